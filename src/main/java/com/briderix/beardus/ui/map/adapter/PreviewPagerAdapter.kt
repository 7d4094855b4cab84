/*
 * Makes a cropped ImageView for each preview path, starts its load through the DataSource taken
 * from Koin, and adds it to the pager. The view itself is the page key, so isViewFromObject
 * compares by identity and destroyItem removes that view.
 */
package com.briderix.beardus.ui.map.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.briderix.beardus.model.sources.DataSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A page for each preview image, given by its path on the content server.
 */
class PreviewPagerAdapter(private val images: List<String>, private val context: Context) :
    PagerAdapter(), KoinComponent {

    private val dataSource: DataSource by inject()

    override fun getCount() = images.size

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any = ImageView(context).also {
        it.scaleType = ImageView.ScaleType.CENTER_CROP
        // The view is added at once and filled when the image arrives; a failed load leaves it
        // empty.
        dataSource.loadImage(it, images[position])
        container.addView(it)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)
}
