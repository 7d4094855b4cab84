/*
 * Checks the app's start. The splash stores the catalogue and hands over to the purchase screen. A
 * refused access pair keeps the app on the splash with nothing stored. Fixed resource ids must
 * still name their resources.
 */
package com.briderix.beardus

import app.res.DrawableRes
import app.res.LayoutRes
import com.briderix.beardus.model.sources.DataSource
import com.briderix.beardus.ui.purchase.PurchaseActivity
import com.briderix.beardus.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import io.reactivex.schedulers.Schedulers
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

class StartTest : HostTest() {

    /**
     * Reads the maps from Koin's DataSource on the io scheduler and blocks until the single result
     * arrives.
     */
    private fun storedMaps() = GlobalContext.get().get<DataSource>().maps().subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun splashPreparesTheCatalogueThenOpensThePurchaseScreen() {
        val splash = launch()
        assertTrue(splash is SplashActivity)
        val purchase = next()
        assertTrue(purchase is PurchaseActivity)
        assertTrue(purchase.intent.getBooleanExtra("from_splash", false))
        assertTrue(splash.isFinishing)
        // The maps must be stored in the catalogue's order.
        assertEquals(listOf("Sky Islands", "Desert Temple", "Castle Siege"), storedMaps().map { it.title })
    }

    @Test
    fun aRefusedAccessPairLeavesTheSplash() {
        serve("X-Maps-Access", "another pair")
        val splash = launch()
        // Real time passes so the refused request can come back, then one idle runs whatever it
        // posted; after that, nothing may have been started.
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(splash.isFinishing)
        assertTrue(storedMaps().isEmpty())
    }

    @Test
    fun pinnedIdsResolveToTheirNames() {
        // DrawableRes and LayoutRes hold fixed ints, and each must still resolve to its own
        // resource name.
        assertEquals("abc_ab_share_pack_mtrl_alpha", app.resources.getResourceEntryName(DrawableRes.abc_ab_share_pack_mtrl_alpha))
        assertEquals("custom_dialog", app.resources.getResourceEntryName(LayoutRes.custom_dialog))
    }
}
