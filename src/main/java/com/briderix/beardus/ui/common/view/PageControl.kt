/*
 * Draws one 16-pixel square per page of a ViewPager and redraws them when the pager's adapter
 * changes or another page is selected. setupPageControlWithPager must run before the pager gets
 * its adapter, since only an adapter change gives the count. Example: three pages with the second
 * selected give light, dark, light.
 */
package com.briderix.beardus.ui.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * A dot for each page of a ViewPager, the current one darker.
 */
class PageControl(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setupPageControlWithPager(pager: ViewPager) {
        pager.addOnAdapterChangeListener { _, _, adapter -> showDots(adapter?.count ?: 0, pager.currentItem) }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // The dot count is taken from the dots already shown, so a change in page count needs
            // a new adapter.
            override fun onPageSelected(position: Int) = showDots(childCount, position)
        })
    }

    private fun showDots(count: Int, selected: Int) {
        removeAllViews()
        repeat(count) {
            addView(View(context).apply {
                layoutParams = LayoutParams(16, 16).apply { setMargins(6, 8, 6, 8) }
                setBackgroundColor(if (it == selected) Color.DKGRAY else Color.LTGRAY)
            })
        }
    }
}
