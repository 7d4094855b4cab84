/*
 * Counts the interstitials the main screen shows while a user opens the first map and comes back,
 * once for a non-buyer and once for a buyer. The counting AdManager is wrapped in AdsManager and
 * set on MainActivity only after the screen is up, so every ad shown passes through it.
 */
package com.briderix.beardus

import android.app.Activity
import android.widget.FrameLayout
import com.briderix.beardus.ui.main.MainActivity
import com.briderix.beardus.util.ads.AdManager
import com.briderix.beardus.util.ads.AdsManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class AdsTest : HostTest() {

    private var shown = 0

    /** The ad network's part, counting the interstitials that the main screen shows. */
    private val network = object : AdManager {
        override fun loadInterstitial(errorListener: () -> Unit) {}

        override fun showInterstitial(closeListener: () -> Unit) {
            shown++
        }

        override fun showBanner(fl: FrameLayout, params: FrameLayout.LayoutParams, errorListener: () -> Unit) {}
    }

    /** Opens the first map from the Maps tab and closes it, twice: the interstitials shown after each. */
    private fun interstitialsAfterTwoMaps(buyer: Boolean): List<Int> {
        val main: MainActivity = mainScreen(buyer)
        // A buyer's main screen must start with no interstitial at all.
        assertEquals(buyer, main.interstitialAd == null)
        main.interstitialAd = AdsManager(network)
        val row = main.list().getChildAt(0)
        return (1..2).map {
            row.performClick()
            // Answers the map screen's start as if the user had backed out, which returns control
            // to the main screen.
            shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
            shadowOf(main.mainLooper).idleFor(Duration.ofMillis(500))
            // A running total: [0, 1] means no ad after the first map and one after the second.
            shown
        }
    }

    @Test
    fun aNonBuyerGetsAnInterstitialOnEverySecondMapClosed() = assertEquals(listOf(0, 1), interstitialsAfterTwoMaps(false))

    @Test
    fun aBuyerGetsNoInterstitial() = assertEquals(listOf(0, 0), interstitialsAfterTwoMaps(true))
}
