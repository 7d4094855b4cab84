/*
 * Shows one map, received as a MapItem plus a list of selected ints in the launch intent, and
 * hands both to MapViewModel.setup. The view model talks back through two LiveData streams: error
 * texts become snackbars and intents are started as activities. The header's home button closes
 * the screen.
 */
package com.briderix.beardus.ui.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bed.wars.bedwars.maps.survival.R
import com.google.android.material.snackbar.Snackbar
import com.briderix.beardus.model.data.MapItem
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MapActivity : AppCompatActivity() {

    companion object {
        /**
         * Uses request code 303, which the calling fragment must match in its result handling, and
         * sends an empty selection.
         */
        fun startForResult(fragment: Fragment, map: MapItem) {
            fragment.startActivityForResult(createIntent(fragment.requireContext(), map, ArrayList()), 303)
        }

        fun start(context: Context, map: MapItem, selected: ArrayList<Int>) {
            context.startActivity(createIntent(context, map, selected))
        }

        private fun createIntent(context: Context, map: MapItem, selected: ArrayList<Int>): Intent {
            val intent = Intent(context, MapActivity::class.java)

            // Keys "map" and "selected" must match the reads in onCreate.
            intent.putExtra("map", map)
            intent.putIntegerArrayListExtra("selected", selected)
            return intent
        }
    }

    private val viewModel: MapViewModel by lazy { getViewModel(clazz = MapViewModel::class) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setupTitle()
        bindListeners()

        // Either extra is null when the intent lacks it, and the null goes to setup as is.
        viewModel.setup(
            intent.getParcelableExtra("map"),
            intent.getIntegerArrayListExtra("selected")
        )
    }

    private fun bindListeners() {
        // Header bar
        findViewById<ImageView>(R.id.image_home).setOnClickListener {
            finish()
        }

        // Observers are bound to this activity's lifecycle, so events arrive only while it is
        // active.
        viewModel.errors.observe(this, Observer<String> {
            Snackbar.make(findViewById<TextView>(R.id.text_title), it, Snackbar.LENGTH_SHORT)
                .show()
        })

        viewModel.launchIntent.observe(this, Observer<Intent> {
            startActivity(it)
        })
    }

    private fun setupTitle() {
        // The title always reads as the maps title, and the home icon is replaced by a back arrow.
        findViewById<TextView>(R.id.text_title).text = getString(R.string.title_maps)
        findViewById<ImageView>(R.id.image_home).setImageResource(R.drawable.ic_back)
    }
}
