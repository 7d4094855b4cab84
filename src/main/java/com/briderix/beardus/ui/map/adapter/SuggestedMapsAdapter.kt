/*
 * Fills an item_map row with the map's title and first preview image, loaded through the
 * DataSource taken from Koin. A tap calls onClick. The check box is shown only when onFavorite is
 * given and reports each toggle to it.
 */
package com.briderix.beardus.ui.map.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.model.data.MapItem
import com.briderix.beardus.model.sources.DataSource
import com.briderix.beardus.ui.common.ItemsAdapter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Maps, each with its first preview image; with onFavorite, a row's check box marks it favourite.
 */
class SuggestedMapsAdapter(
    private val onFavorite: ((MapItem, Boolean) -> Unit)? = null,
    private val onClick: (MapItem) -> Unit
) : ItemsAdapter<MapItem>(R.layout.item_map), KoinComponent {

    private val dataSource: DataSource by inject()

    override fun bind(view: View, item: MapItem) {
        view.findViewById<TextView>(R.id.text_name).text = item.title
        // Takes the path before the first space: "a.png b.png" gives a.png, and a value with no
        // space is used whole.
        dataSource.loadImage(view.findViewById(R.id.image_preview), item.images.substringBefore(' '))
        view.findViewById<CheckBox>(R.id.check_favorite).apply {
            visibility = if (onFavorite == null) View.GONE else View.VISIBLE
            // Cleared before isChecked is set, so that rebinding a recycled row does not call the
            // old item's listener with the new state.
            setOnCheckedChangeListener(null)
            isChecked = item.favorite
            setOnCheckedChangeListener { _, checked -> onFavorite?.invoke(item, checked) }
        }
        view.setOnClickListener { onClick(item) }
    }
}
