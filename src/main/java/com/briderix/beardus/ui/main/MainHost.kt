/*
 * What the tab fragments need of their activity: its BillingManager, an interstitial AdsManager
 * that may be null, and a due check.
 */
package com.briderix.beardus.ui.main

import com.briderix.beardus.util.ads.AdsManager
import com.briderix.beardus.util.billing.BillingManager

/**
 * The main screen, as its tab fragments reach it.
 */
interface MainHost {
    val billingManager: BillingManager
    var interstitialAd: AdsManager?

    fun showInterstitialIfDue()
}
