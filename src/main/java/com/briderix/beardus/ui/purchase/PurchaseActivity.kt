/*
 * Shows the purchase screen, opened either from the splash flow or from a fragment, and stores
 * that origin in the view model through the from_splash intent extra. Taps on close or access then
 * decide where the user goes. When the screen was opened from the splash, both paths start
 * MainActivity before finishing, because the splash has already finished and nothing sits beneath
 * this screen. Otherwise finishing simply returns to the caller. A successful purchase also sets
 * RESULT_OK for request code 202.
 */
package com.briderix.beardus.ui.purchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.app.core.databinding.PurchaseBinding
import com.app.core.ui.purchase.PurchaseViewModel
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.ui.main.MainActivity
import com.briderix.beardus.util.AdsManagers
import com.briderix.beardus.util.ads.AdsManager
import com.briderix.beardus.util.billing.BillingManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class PurchaseActivity : AppCompatActivity() {

    companion object {

        /**
         * Sets from_splash to false and uses request code 202, so the result is delivered to the
         * fragment's onActivityResult.
         */
        fun launchFromFragment(fragment: Fragment) {
            val intent = Intent(fragment.activity, PurchaseActivity::class.java)
            intent.putExtra("from_splash", false)
            fragment.startActivityForResult(intent, 202)
        }

        /**
         * SplashActivity calls this and then finishes right away, which is why from_splash is true
         * here.
         */
        fun launchFromActivity(activity: Activity) {
            val intent = Intent(activity, PurchaseActivity::class.java)
            intent.putExtra("from_splash", true)
            activity.startActivityForResult(intent, 202)
        }
    }

    private val viewModel: PurchaseViewModel by viewModel()
    private lateinit var binding: PurchaseBinding
    private lateinit var billingManager: BillingManager
    private lateinit var adsManager: AdsManager

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_purchase)
        binding.setViewModel(viewModel)
        // If the extra is missing it defaults to false, so the screen behaves as if it was opened
        // from a fragment.
        viewModel.setFromSplash(intent.getBooleanExtra("from_splash", false))
        // Passes null where SplashActivity passes a callback that starts data preparation.
        billingManager = BillingManager(this, null)
        bindListeners()
        adsManager = AdsManagers.create(this)
        adsManager.showBanner(binding.frameBanner)
    }

    private fun bindListeners() {
        binding.btClose.setOnClickListener {
            if (viewModel.isFromSplash()) MainActivity.start(this)
            finish()
        }
        binding.btAccess.setOnClickListener {
            // Stays disabled until the purchase callback runs, so repeated taps cannot start
            // overlapping purchases.
            binding.btAccess.isEnabled = false
            billingManager.purchase { success ->
                if (success) {
                    if (viewModel.isFromSplash()) MainActivity.start(this)
                    setResult(RESULT_OK)
                    finish()
                }
                // Runs on failure too, so the user can try again; after a success the activity is
                // already finishing.
                binding.btAccess.isEnabled = true
            }
        }
    }
}
