/*
 * Wraps the Google Mobile Ads SDK for one activity behind the AdManager interface, covering a
 * rewarded video, an interstitial and a banner. The constructor creates the rewarded and
 * interstitial ads once, connects their SDK listeners to callback fields, and ties the rewarded ad
 * to the activity lifecycle. Each load or show call stores the caller's callback in the matching
 * field before starting the request. As a result, only the most recent callback for each ad type
 * is invoked.
 */
package com.briderix.beardus.util.ads

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bed.wars.bedwars.maps.survival.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

class AdmobManager(private val activity: AppCompatActivity) : AdManager {

    /**
     * Receives the adShown value when the rewarded video closes.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null
    /**
     * Invoked when the rewarded video fails to load.
     */
    private var loadFailedListener: (() -> Unit)? = null
    // Set once the rewarded video has granted its reward
    private var adShown: Boolean = false
    private val rewardedAd: RewardedVideoAd

    private var interstitialLoadFailedListener: (() -> Unit)? = null
    private var interstitialCloseListener: (() -> Unit)? = null
    private val interstitialAd: InterstitialAd

    init {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(activity).apply {
            setRewardedVideoAdListener(object : RewardedVideoAdListener {
                override fun onRewardedVideoAdLoaded() {}

                override fun onRewardedVideoAdClosed() {
                    // Passes the current adShown value, which stays false until onRewarded has
                    // fired.
                    resultCallback?.invoke(adShown)
                }

                override fun onRewardedVideoAdOpened() {}

                override fun onRewardedVideoStarted() {}

                override fun onRewarded(reward: RewardItem?) {
                    adShown = true
                }

                override fun onRewardedVideoAdLeftApplication() {}

                override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                    loadFailedListener?.invoke()
                }

                override fun onRewardedVideoCompleted() {}

            })
        }

        // Passes the activity's lifecycle on to the rewarded video ad
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                rewardedAd.resume(activity)
            }

            override fun onPause(owner: LifecycleOwner) {
                rewardedAd.pause(activity)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Releases the rewarded ad together with the activity, so it cannot be shown again
                // after this point.
                rewardedAd.destroy(activity)
            }

        })

        interstitialAd = InterstitialAd(activity).apply {
            // The unit id is set once here, and every loadInterstitial call reuses this same
            // InterstitialAd.
            setAdUnitId(activity.getString(R.string.admob_interstitial_key))
            setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    interstitialCloseListener?.invoke()
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    interstitialLoadFailedListener?.invoke()
                }
            })
        }
    }

    override fun loadInterstitial(errorListener: () -> Unit) {
        // Overwrites any earlier error listener, so only the latest caller hears of a load
        // failure.
        interstitialLoadFailedListener = errorListener

        val adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)
    }

    override fun showInterstitial(closeListener: () -> Unit) {
        // The close listener is stored before show() so that onAdClosed can reach it.
        interstitialCloseListener = closeListener

        interstitialAd.show()
    }

    override fun showBanner(fl: FrameLayout, params: FrameLayout.LayoutParams, errorListener: () -> Unit) {
        // Each call creates a new AdView and adds it to fl.
        val adView = AdView(activity)

        // Wider screens get a larger banner size
        val resources = activity.resources
        // Checked widest first: 800 dp takes LEADERBOARD, 650 dp takes FULL_BANNER, and 400 dp falls
        // through to BANNER.
        val adSize: AdSize = when {
            resources.configuration.screenWidthDp >= 720 -> AdSize.LEADERBOARD
            resources.configuration.screenWidthDp >= 600 -> AdSize.FULL_BANNER
            else -> AdSize.BANNER
        }

        adView.setAdSize(adSize)
        adView.setAdUnitId(activity.getString(R.string.admob_banner_key))
        adView.layoutParams = params

        // The container is made visible before the ad loads, and it stays visible even if the load
        // fails.
        fl.visibility = View.VISIBLE
        fl.addView(adView)

        val adRequest: AdRequest = AdRequest.Builder().build()

        // The listener is attached before loadAd, so even an early failure reaches errorListener.
        adView.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                errorListener()
            }
        })

        adView.loadAd(adRequest)
    }
}
