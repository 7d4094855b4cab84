/*
 * Hosts three bottom-navigation tabs (favorites, maps, settings), each shown as a fragment that is
 * reused by tag. Every tab change, whether tapped or set in code, runs through navigationListener,
 * which shows the fragment, moves the tab to the head of backStack and sets the title. The
 * selected tab and the stack survive recreation through onSaveInstanceState and are restored in
 * onCreate before the selection is applied again. Ads are loaded only when BillingManager reports
 * no purchase, and showInterstitialIfDue shows one on every second call.
 */
package com.briderix.beardus.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bed.wars.bedwars.maps.survival.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.briderix.beardus.ui.main.favorites.FavoritesFragment
import com.briderix.beardus.ui.main.maps.MapsFragment
import com.briderix.beardus.ui.main.settings.SettingsFragment
import com.briderix.beardus.util.AdsManagers
import com.briderix.beardus.util.FragmentUtils
import com.briderix.beardus.util.ads.AdsManager
import com.briderix.beardus.util.billing.BillingManager
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.ArrayDeque

class MainActivity : AppCompatActivity(), MainHost {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, MainActivity::class.java))
    }

    override lateinit var billingManager: BillingManager
    override var interstitialAd: AdsManager? = null
    /**
     * Counts showInterstitialIfDue calls since the last reset and goes back to 0 once it reaches
     * 2.
     */
    private var interstitialCount = 0
    private val viewModel: MainViewModel by lazy {
        getViewModel(clazz = MainViewModel::class)
    }

    private var selectedItemId = R.id.navigation_maps
    /**
     * Tab ids, most recent at the head, because push adds to the front; each id appears at most
     * once.
     */
    private val backStack = ArrayDeque<Int>()
    /**
     * Also runs when selectedItemId is assigned in code, so onCreate and onBackPressed reuse this
     * path; returning true lets the view mark the item as selected.
     */
    private val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        selectedItemId = item.itemId

        showFragment(item.itemId)

        // Remove, then push, keeps ids unique, e.g. [settings, maps] becomes [maps, settings] when
        // maps is selected.
        backStack.remove(item.itemId)
        backStack.push(item.itemId)
        findViewById<TextView>(R.id.text_title)
            .setText(titleResFor(item.itemId))
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Created first because isPurchased decides whether an interstitial is created and loaded.
        billingManager = BillingManager(this)

        if (!billingManager.isPurchased()) {
            interstitialAd = AdsManagers.create(this@MainActivity)
            interstitialAd?.load()
        }

        savedInstanceState?.let {
            selectedItemId = it.getInt("selected")

            // addAll appends in saved order, and the saved list was copied head first, so the
            // restored stack keeps its order.
            it.getIntegerArrayList("back_stack")?.let { stack -> backStack.addAll(stack) }
        }

        // A null tint list draws the icons in their own colours.
        findViewById<BottomNavigationView>(R.id.navigation).itemIconTintList = null

        findViewById<BottomNavigationView>(R.id.navigation)
            .setOnNavigationItemSelectedListener(navigationListener)
        // Set after the listener is attached, so the first fragment and title are shown and the
        // restored tab returns to the head of the stack.
        findViewById<BottomNavigationView>(R.id.navigation)
            .selectedItemId = selectedItemId

        viewModel.load()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selected", selectedItemId)

        // The copy follows the deque's head-first iteration, so the most recent tab is stored
        // first.
        outState.putIntegerArrayList("back_stack", ArrayList(backStack))
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // With one tab or none recorded, Back closes the activity.
        if (backStack.size <= 1) finish()
        else {
            // Pops the current tab; selecting the new head re-runs the listener, which moves it
            // back to the head, so [favorites, maps] ends as [maps].
            backStack.pop()
            if (backStack.peek() != null) findViewById<BottomNavigationView>(R.id.navigation)
                .selectedItemId = backStack.peek() ?: R.id.navigation_maps
        }
    }

    /**
     * Shows an ad only on the second call: call 1 sets the count to 1, call 2 posts the ad 500 ms
     * later and resets it. The reset also happens after a purchase.
     */
    override fun showInterstitialIfDue() {
        interstitialCount++

        if (interstitialCount >= 2) {
            if (!billingManager.isPurchased())
                Handler().postDelayed({
                    interstitialAd?.showInterstitial()
                }, 500)
            interstitialCount = 0
        }
    }

    /**
     * Any id other than favorites or maps gets a settings fragment.
     */
    private fun createFragment(id: Int) = when (id) {
        R.id.navigation_favorites -> FavoritesFragment.newInstance()
        R.id.navigation_maps -> MapsFragment.newInstance()
        else -> SettingsFragment.newInstance()
    }

    private fun showFragment(id: Int) {
        // Find or construct a sub fragment for given id
        val fm = supportFragmentManager
        // Tags are the tab id as text, so a fragment added once is found again on later switches.
        val fragByTag = fm.findFragmentByTag(id.toString())

        if (fragByTag == null) {
            // Create and add a new fragment tagged with the id if none exists yet
            FragmentUtils.addFragment(
                this,
                R.id.frame_container,
                createFragment(id),
                id.toString()
            )
        } else if (fragByTag != fm.findFragmentById(R.id.frame_container)) {
            // Attach only if different from current
            FragmentUtils.replaceFragment(
                this,
                R.id.frame_container,
                fragByTag
            )
        }
    }

    /**
     * Matches createFragment, so any id other than favorites or maps gets the settings title.
     */
    private fun titleResFor(id: Int): Int {
        return when (id) {
            R.id.navigation_favorites -> R.string.title_favorites
            R.id.navigation_maps -> R.string.title_maps
            else -> R.string.title_settings
        }
    }

}
