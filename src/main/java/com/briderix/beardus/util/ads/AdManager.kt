/*
 * The calls AdsManager makes on an ad network: load and show interstitials and place a banner,
 * each with a callback.
 */
package com.briderix.beardus.util.ads

import android.widget.FrameLayout

/**
 * An ad network's banners and interstitials.
 */
interface AdManager {
    fun loadInterstitial(errorListener: () -> Unit)

    fun showInterstitial(closeListener: () -> Unit)

    fun showBanner(fl: FrameLayout, params: FrameLayout.LayoutParams, errorListener: () -> Unit)
}
