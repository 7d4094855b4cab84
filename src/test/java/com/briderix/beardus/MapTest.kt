/*
 * Checks the map screen opened from the first row of the Maps tab: what it shows, the info slide,
 * and the download paths. A non-buyer's download asks for storage, then opens the purchase screen,
 * and proceeds on its OK result. A buyer's download runs at once and fails on a refused access
 * pair. The finished file then opens in any app that resolves its content URI.
 */
package com.briderix.beardus

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.ui.common.dialog.LoadingDialog
import com.briderix.beardus.ui.map.MapActivity
import com.briderix.beardus.ui.purchase.PurchaseActivity
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

class MapTest : HostTest() {

    /** The map screen of the catalogue's first map, opened from the Maps tab. */
    private fun mapScreen(buyer: Boolean = false): MapActivity {
        // The first row is Sky Islands, whose file mapFile names.
        mainScreen(buyer).list().getChildAt(0).performClick()
        return next() as MapActivity
    }

    private fun suggested(map: Activity) = until { map.findViewById<RecyclerView>(R.id.recycler_suggested).takeIf { it.childCount > 0 } }

    /**
     * The download must land in the app's own external files folder, with no folder type given.
     */
    private fun mapFile(map: Activity) = File(map.getExternalFilesDir(null), "sky-islands.mcworld")

    @Test
    fun theMapScreenShowsTheMapItsPreviewsAndOtherMaps() {
        val map = mapScreen()
        // Besides its own title, the screen must show the names of the other two maps.
        assertTrue(texts(map).containsAll(listOf("Maps", "Sky Islands", "Desert Temple", "Castle Siege")))
        assertEquals(2, map.findViewById<ViewPager>(R.id.pager_preview).adapter!!.count)
        // The page control has one child per preview page.
        assertEquals(2, map.findViewById<ViewGroup>(R.id.page_control).childCount)
        assertTrue(map.findViewById<FrameLayout>(R.id.include_banner).getChildAt(0) is AdView)
        suggested(map).getChildAt(0).performClick()
        val next = next()
        // The suggested map's screen carries [1] under "selected" and then suggests one map, where
        // this screen suggests two.
        assertEquals(listOf(1), next.intent.getIntegerArrayListExtra("selected"))
        assertEquals(1, suggested(next).childCount)
    }

    @Test
    fun theInfoButtonSlidesTheDescriptionInAndOut() {
        val map = mapScreen()
        val description = map.findViewById<View>(R.id.scroll_description)
        click(map, R.id.image_info)
        assertEquals(View.VISIBLE, description.visibility)
        assertTrue(texts(map).contains("Four islands and a bridge of wool."))
        click(map, R.id.image_info)
        // Hiding is animated. idleFor moves the looper clock on by 300 ms, and by then the view
        // must be INVISIBLE rather than GONE.
        shadowOf(map.mainLooper).idleFor(Duration.ofMillis(300))
        assertEquals(View.INVISIBLE, description.visibility)
    }

    @Test
    fun aNonBuyerIsAskedForStorageThenSentToPurchaseWhoseOkDownloads() {
        val map = mapScreen()
        click(map, R.id.button_download)
        val request = shadowOf(map).lastRequestedPermission
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        // Robolectric records the permission request but never answers it, so the grant is set on
        // the app and the result is delivered by hand.
        map.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        val purchase = shadowOf(app).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, purchase.component!!.className)
        // The default given is true, so this check passes only if the extra is present and false.
        assertEquals(false, purchase.getBooleanExtra("from_splash", true))
        // The purchase screen's OK result starts the download. Once the file exists, the banner
        // must be gone.
        shadowOf(map).receiveResult(purchase, Activity.RESULT_OK, null)
        until { mapFile(map).exists() }
        assertEquals(View.GONE, map.findViewById<View>(R.id.include_banner).visibility)
    }

    @Test
    fun aBuyerDownloadsWithProgressThenOpensTheMapInTheGame() {
        val map = mapScreen(buyer = true)
        assertEquals(0, map.findViewById<FrameLayout>(R.id.include_banner).childCount)
        click(map, R.id.button_action)
        assertTrue(texts(map).contains("Download the map first"))
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        // With the wrong pair the server answers 403, so the download must report failure and
        // leave no file behind. serveContent then restores the right pair.
        serve("X-Maps-Access", "another pair")
        click(map, R.id.button_download)
        until { texts(map).contains("The download failed") }
        assertFalse(mapFile(map).exists())
        serveContent()
        click(map, R.id.button_download)
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog)
        // The download button must disappear once the file is in place.
        until { map.findViewById<View>(R.id.button_download).visibility == View.GONE }
        assertEquals("sky islands\n", mapFile(map).readText())
        click(map, R.id.button_action)
        assertTrue(texts(map).contains("No app can open this map"))
        // The game is a host program: a stand-in activity takes its intent.
        val game = Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(app, app.packageName + ".files", mapFile(map)))
        // The resolve info matches only an intent with this action and data, so the URI's
        // authority, the package name plus .files, must match the one the app builds.
        shadowOf(app.packageManager).addResolveInfoForIntent(game, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "game"; name = "Game" }
        })
        click(map, R.id.button_action)
        assertEquals(game.data, shadowOf(app).nextStartedActivity.data)
    }
}
