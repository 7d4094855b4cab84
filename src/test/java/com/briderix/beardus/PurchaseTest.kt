/*
 * Checks the purchase screen reached from the splash. Closing it opens the main screen. A purchase
 * with no store answer fails and the screen stays. A purchase the store confirms returns OK and
 * opens the main screen.
 */
package com.briderix.beardus

import android.app.Activity
import android.widget.FrameLayout
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.ui.main.MainActivity
import com.briderix.beardus.ui.purchase.PurchaseActivity
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PurchaseTest : HostTest() {

    private fun purchaseScreen(): PurchaseActivity {
        launch()
        return next() as PurchaseActivity
    }

    @Test
    fun closeFromTheSplashOpensTheMainScreen() {
        val purchase = purchaseScreen()
        click(purchase, R.id.bt_close)
        assertTrue(purchase.isFinishing)
        assertTrue(next() is MainActivity)
    }

    @Test
    fun aPurchaseThatFailsEnablesBuyAgainAndStays() {
        val purchase = purchaseScreen()
        assertTrue(purchase.findViewById<FrameLayout>(R.id.frame_banner).getChildAt(0) is AdView)
        click(purchase, R.id.bt_access)
        // No store answer is supplied, so the attempt ends in failure. The test waits for
        // bt_access to be enabled again, then checks that the screen stays and starts nothing.
        until { purchase.findViewById<android.view.View>(R.id.bt_access).isEnabled }
        assertFalse(purchase.isFinishing)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPurchaseThatSucceedsReturnsOkAndOpensTheMainScreen() {
        val purchase = purchaseScreen()
        click(purchase, R.id.bt_access)
        storeSells(purchase)
        until { purchase.isFinishing }
        // Besides opening the main screen, success must finish with RESULT_OK for whoever started
        // the screen for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).resultCode)
        assertTrue(next() is MainActivity)
    }
}
