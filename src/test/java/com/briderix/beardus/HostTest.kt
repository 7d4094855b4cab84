/*
 * Base for the Robolectric screen tests. Before each test, content is served on the port of
 * R.string.server_url under the MAPS_KEY and MAPS_VALUE header. After each test, that server, Koin
 * and the remembered purchase are cleared. Subclasses drive the app as a user would: launch, then
 * next for each screen the app asks for, with until polling the main looper in between.
 */
package com.briderix.beardus

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.ui.main.MainActivity
import com.briderix.beardus.ui.purchase.PurchaseActivity
import com.briderix.beardus.util.billing.BillingManager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.ContentServer
import java.io.File
import java.net.URL

/**
 * The host's part of a run: the content server's stand-in, the device's sourceDir, and a user's
 * way through the screens, from the launcher on.
 */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {

    companion object {
        /**
         * Kept in the companion because JUnit builds a new instance for every test. serve stops
         * the running server before binding the same port again, which would otherwise fail.
         */
        private var server: HttpServer? = null
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Both variables must be set: serve's parameters are non-null, so a missing one fails the test
     * before its body runs.
     */
    @Before
    fun serveContent() = serve(System.getenv("MAPS_KEY"), System.getenv("MAPS_VALUE"))

    @After
    fun stopApp() {
        server?.stop(0)
        // Koin's context is global to the process, so it is stopped here and the next test starts
        // with none.
        stopKoin()
        // A purchase made by a test's own call is kept by the app for the process: forget it.
        BillingManager::class.java.getDeclaredField("purchased").apply { isAccessible = true }.setBoolean(null, false)
    }

    fun serve(key: String, value: String) {
        server?.stop(0)
        // The URL in R.string.server_url must name a port explicitly, because URL.port gives -1
        // when it has none.
        server = ContentServer.start(URL(app.getString(R.string.server_url)).port, key, value)
    }

    /** Starts the manifest's launcher activity as a device does. */
    fun launch(): Activity {
        app.applicationInfo.sourceDir = File.createTempFile("app", ".apk").path
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /**
     * Every start replaces it, so it always controls the activity started last; MainTest recreates
     * through it.
     */
    lateinit var controller: ActivityController<Activity>

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        // The intent must be explicit, because the class is taken from its component. setup()
        // takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        return controller.setup().get()
    }

    /** Starts the activity that the app asked for next. */
    fun next(): Activity = start(until { shadowOf(app).nextStartedActivity })

    /** The main screen, reached from the launcher: a buyer through the store, others by closing the offer. */
    fun mainScreen(buyer: Boolean = false): MainActivity {
        launch()
        val purchase = next() as PurchaseActivity
        if (buyer) {
            click(purchase, R.id.bt_access)
            storeSells(purchase)
        } else click(purchase, R.id.bt_close)
        return next() as MainActivity
    }

    /** The list of the tab shown, once it has rows. */
    fun MainActivity.list() =
        until { (findViewById<ViewGroup>(R.id.frame_container).getChildAt(0) as RecyclerView?)?.takeIf { it.childCount > 0 } }

    /** Runs the main looper until check gives something other than null or false. */
    fun <T> until(check: () -> T?): T {
        // Allows about ten seconds in all. Each try first runs the main looper's due work, and the
        // sleep leaves background threads time to finish.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            // false counts as "not yet", so Boolean checks work here; return leaves until itself,
            // since repeat is inline.
            check()?.takeIf { it != false }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The texts that the screen shows. */
    fun texts(activity: Activity) = views(activity.window.decorView)
        .filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    private fun views(view: View): List<View> =
        listOf(view) + (0 until ((view as? ViewGroup)?.childCount ?: 0)).flatMap { views((view as ViewGroup).getChildAt(it)) }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Only work that is already due runs here, so delayed or background results need until or
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The store's answer to a purchase of the product, handed over by the test's own call. */
    fun storeSells(screen: PurchaseActivity) {
        val manager = PurchaseActivity::class.java.getDeclaredField("billingManager")
            .apply { isAccessible = true }.get(screen) as BillingManager
        // Delivers an OK result with one purchase of premium, in the shape the billing library's
        // listener receives; the signature is left empty.
        manager.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase("""{"productId":"premium","purchaseToken":"token"}""", ""))
        )
    }
}
