/*
 * Checks the two Settings rows that open screens. Help lists the usage pages with an ad below
 * them. Privacy policy opens the web screen on its address. On each screen, the home arrow
 * finishes it.
 */
package com.briderix.beardus

import android.webkit.WebView
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.ui.usage.UsageActivity
import com.briderix.beardus.ui.web.WebActivity
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class UsageTest : HostTest() {

    /**
     * Opens the Settings tab, clicks the given row, and returns whatever activity that click
     * started.
     */
    private fun settingsRow(row: Int) = mainScreen().let {
        click(it, R.id.navigation_settings)
        click(it, row)
        next()
    }

    @Test
    fun helpListsTheCataloguesPagesAndItsArrowClosesIt() {
        val help = settingsRow(R.id.text_help) as UsageActivity
        // Waits until the usage list has laid out both of its pages.
        until { help.findViewById<RecyclerView>(R.id.recycler_usages).childCount == 2 }
        assertTrue(texts(help).containsAll(listOf("Help", "Download", "Tap Open in the game once the map is downloaded.")))
        assertTrue(help.findViewById<FrameLayout>(R.id.ad_container).getChildAt(0) is AdView)
        click(help, R.id.image_home)
        assertTrue(help.isFinishing)
    }

    @Test
    fun privacyPolicyOpensTheWebScreenWithItsTitleAndAddress() {
        val web = settingsRow(R.id.text_privacy) as WebActivity
        assertTrue(texts(web).contains("Privacy policy"))
        // The address is read from the WebView's shadow, which records the last URL loaded.
        assertEquals("https://example.com/privacy-policy", shadowOf(web.findViewById<WebView>(R.id.web)).lastLoadedUrl)
        click(web, R.id.image_home)
        assertTrue(web.isFinishing)
    }
}
