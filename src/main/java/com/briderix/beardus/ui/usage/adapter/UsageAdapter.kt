/*
 * Fills an item_usage row with a help page's title and text, using the row handling of
 * ItemsAdapter.
 */
package com.briderix.beardus.ui.usage.adapter

import android.view.View
import android.widget.TextView
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.model.data.Page
import com.briderix.beardus.ui.common.ItemsAdapter

class UsageAdapter : ItemsAdapter<Page>(R.layout.item_usage) {

    override fun bind(view: View, item: Page) {
        view.findViewById<TextView>(R.id.text_name).text = item.title
        view.findViewById<TextView>(R.id.text_description).text = item.text
    }
}
