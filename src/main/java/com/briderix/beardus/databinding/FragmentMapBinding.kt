/*
 * Finds the views of fragment_map once. When a MapViewModel is assigned, it observes the model's
 * map, download state and suggestions with the activity as lifecycle owner. The map fills the name
 * and description texts, a finished download hides the download button, and new suggestions
 * replace the list adapter's items. inflate builds it from the layout.
 */
package com.briderix.beardus.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.ui.common.view.PageControl
import com.briderix.beardus.ui.map.MapViewModel
import com.briderix.beardus.ui.map.adapter.SuggestedMapsAdapter

/**
 * Written by hand, since aapt can't compile binding layouts: the views of fragment_map, showing
 * what the view model holds and following its changes.
 */
class FragmentMapBinding(val root: View) {

    val pageControl: PageControl = root.findViewById(R.id.page_control)
    val pagerPreview: ViewPager = root.findViewById(R.id.pager_preview)
    val imageInfo: ImageView = root.findViewById(R.id.image_info)
    val scrollDescription: View = root.findViewById(R.id.scroll_description)
    val buttonDownload: View = root.findViewById(R.id.button_download)
    val buttonAction: View = root.findViewById(R.id.button_action)
    val recyclerSuggested: RecyclerView = root.findViewById(R.id.recycler_suggested)
    val includeBanner: FrameLayout = root.findViewById(R.id.include_banner)

    /** The activity, whose lifecycle the views follow. */
    private val owner = root.context as LifecycleOwner

    var viewModel: MapViewModel? = null
        set(value) {
            // Each assignment adds new observers and removes none; assigning null adds nothing.
            field = value
            value?.map?.observe(owner, Observer {
                root.findViewById<TextView>(R.id.text_name).text = it.title
                root.findViewById<TextView>(R.id.text_description).text = it.description
            })
            value?.downloaded?.observe(owner, Observer { buttonDownload.visibility = if (it) View.GONE else View.VISIBLE })
            // The adapter must be set before the list arrives. With no adapter the value is
            // dropped, and the observer gets it again only when suggested changes.
            value?.suggested?.observe(owner, Observer { (recyclerSuggested.adapter as SuggestedMapsAdapter?)?.items = it })
        }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentMapBinding(inflater.inflate(R.layout.fragment_map, parent, attachToParent))
    }
}
