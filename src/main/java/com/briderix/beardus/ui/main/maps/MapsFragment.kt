/*
 * Builds a plain RecyclerView of maps for a tab of the main screen. It is fed from a MainViewModel
 * shared through the activity, so all tabs see the same lists, and subclasses choose the list by
 * overriding maps(). A result that comes back under request code 303 asks the host activity to
 * show an interstitial if one is due.
 */
package com.briderix.beardus.ui.main.maps

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briderix.beardus.model.data.MapItem
import com.briderix.beardus.ui.main.MainHost
import com.briderix.beardus.ui.main.MainViewModel
import com.briderix.beardus.ui.map.MapActivity
import com.briderix.beardus.ui.map.adapter.SuggestedMapsAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The catalogue's maps; a tap opens the map screen, a row's check box marks the map favourite.
 */
open class MapsFragment : Fragment() {

    companion object {
        fun newInstance() = MapsFragment()
    }

    protected val viewModel by sharedViewModel<MainViewModel>()

    protected open fun maps(): LiveData<List<MapItem>> = viewModel.maps

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = SuggestedMapsAdapter(viewModel::setFavorite) { MapActivity.startForResult(this, it) }
        // The observer follows the view's lifecycle, so it is dropped when the view is destroyed
        // and a new one is added with the next view.
        maps().observe(viewLifecycleOwner, Observer { adapter.items = it })
        return RecyclerView(requireContext()).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity must implement MainHost, or the cast fails.
        if (requestCode == 303) (activity as MainHost).showInterstitialIfDue()
    }
}
