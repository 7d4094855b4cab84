/*
 * Shows the splash layout and waits for the BillingManager callback, which starts data preparation
 * in the view model. Once the view model reports that the data is ready, the screen routes the
 * user. Users without a purchase get the three ad SDKs initialized and are sent to the purchase
 * screen, while purchased users go straight to MainActivity. The splash finishes in either case.
 */
package com.briderix.beardus.ui.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.applovin.sdk.AppLovinSdk
import com.bed.wars.bedwars.maps.survival.R
import com.google.android.gms.ads.MobileAds
import com.startapp.android.publish.adsCommon.StartAppSDK
import com.briderix.beardus.ui.main.MainActivity
import com.briderix.beardus.ui.purchase.PurchaseActivity
import com.briderix.beardus.util.billing.BillingManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by viewModel()
    private lateinit var billingManager: BillingManager

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_splash)
        observeSplash()
        billingManager = BillingManager(this) {
            viewModel.prepareData(packageName)
        }
    }

    private fun observeSplash() {
        viewModel.dataReady.observe(this, Observer {
            // This runs only after dataReady fires, and by then the billing callback that started
            // data preparation has already run.
            if (!billingManager.isPurchased()) {
                MobileAds.initialize(this, getString(R.string.admob_app_key))
                StartAppSDK.init(this, getString(R.string.start_app_key), false)
                AppLovinSdk.initializeSdk(this)
                PurchaseActivity.launchFromActivity(this)
            } else MainActivity.start(this)
            finish()
        })
    }
}
