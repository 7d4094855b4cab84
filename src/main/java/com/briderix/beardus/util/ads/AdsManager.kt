/*
 * Wraps one AdManager with the callbacks the screens need: interstitial load errors are ignored,
 * and a banner is placed centred, at its own size, in the given frame.
 */
package com.briderix.beardus.util.ads

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

/**
 * The ads that the screens ask for. A failed load leaves the screen as it is.
 */
class AdsManager(private val adManager: AdManager) {

    fun load() = adManager.loadInterstitial {}

    /** An interstitial shows once: the next one is loaded when it closes. */
    fun showInterstitial() = adManager.showInterstitial { load() }

    fun showBanner(frameLayout: FrameLayout) =
        adManager.showBanner(frameLayout, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)) {}
}
