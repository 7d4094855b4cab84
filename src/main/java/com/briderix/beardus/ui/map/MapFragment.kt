/*
 * Shows one map's details: a preview image pager, a description panel that slides in and out, a
 * horizontal list of suggested maps and a download button. Data comes from a view model shared
 * with the host activity and arrives through LiveData observers. onViewCreated creates billing
 * first, then ads only for non-purchasers, then runs the setup methods. A download needs storage
 * permission (request 201), then a purchase check, and either starts the download or opens the
 * purchase screen; a result with code 202 and RESULT_OK also starts it.
 */
package com.briderix.beardus.ui.map

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.briderix.beardus.databinding.FragmentMapBinding
import com.briderix.beardus.ui.common.dialog.LoadingDialog
import com.briderix.beardus.ui.map.adapter.PreviewPagerAdapter
import com.briderix.beardus.ui.map.adapter.SuggestedMapsAdapter
import com.briderix.beardus.ui.purchase.PurchaseActivity
import com.briderix.beardus.util.AdsManagers
import com.briderix.beardus.util.PermissionUtils
import com.briderix.beardus.util.ads.AdsManager
import com.briderix.beardus.util.billing.BillingManager
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MapFragment: Fragment() {

    /**
     * Scoped to the host activity through Koin, so other fragments of that activity see the same
     * instance.
     */
    private val viewModel by sharedViewModel<MapViewModel>()
    private lateinit var binding: FragmentMapBinding
    /**
     * Stays null until setupDescriptionAndPreview runs; the observers use safe calls, so earlier
     * updates are dropped.
     */
    private var progressView: LoadingDialog? = null
    /**
     * Assigned in onViewCreated, so checkPurchase must not run before that.
     */
    private lateinit var billingManager: BillingManager
    /**
     * Stays null for purchasers, which makes the banner call at the end of onViewCreated a no-op.
     */
    private var adsManager: AdsManager? = null

    /**
     * Reached only after storage permission is confirmed, either straight from the download click
     * or from the permission result.
     */
    fun checkPurchase() {
        if(billingManager.isPurchased()) {
            viewModel.downloadMap()
        }else{
            PurchaseActivity.launchFromFragment(this)
        }
    }

    fun setupListeners() {
        // LiveData
        viewModel.previewImages().observe(this, Observer {
            // Each emission reattaches the page control and replaces the adapter with the new
            // image list.
            binding.pageControl.setupPageControlWithPager(binding.pagerPreview)
            binding.pagerPreview.adapter = PreviewPagerAdapter(it, context!!)
        })

        // Click Listeners
        binding.imageInfo.setOnClickListener {
            binding.imageInfo.isSelected = !binding.imageInfo.isSelected
            // Clears a pending delayed hide so that quickly reopening the panel is not undone by
            // an earlier toggle.
            handler.removeCallbacksAndMessages(null)
            if (binding.imageInfo.isSelected) {
                binding.scrollDescription.apply {
                    visibility = View.VISIBLE
                    binding.scrollDescription.animate().translationY(0f).setDuration(250).alpha(1f).setInterpolator(
                        FastOutSlowInInterpolator()
                    ).start()
                }
            } else {
                // The 250 ms delay matches the slide-up duration, so the panel becomes invisible
                // only after the animation ends.
                handler.postDelayed({
                    binding.scrollDescription.visibility = View.INVISIBLE
                }, 250)
                // Moves the panel up by its own height, for example 300 px gives translationY
                // -300, which is the same hidden offset set in setupDescriptionAndPreview.
                binding.scrollDescription.animate().translationY(-binding.scrollDescription.height.toFloat()).alpha(0f)
                    .setDuration(250).setInterpolator(
                        FastOutSlowInInterpolator()
                    ).start()
            }
        }

        binding.buttonDownload.setOnClickListener {
            if(PermissionUtils.hasPermissions(this, storagePermissions)) {
                checkPurchase()
            }else{
                // Code 201 is matched in onRequestPermissionsResult.
                requestPermissions(storagePermissions, 201)
            }
        }

        binding.buttonAction.setOnClickListener {
            viewModel.onActionClick()
        }

        // Observables
        viewModel.loading().observe(this, Observer {
            if(it) progressView?.show() else progressView?.dismiss()
        })

        viewModel.progress().observe(this, Observer {
            progressView?.setProgress(it)
        })
    }

    fun setupSuggestedList() {
        binding.recyclerSuggested.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Tapping an item opens MapActivity for that map and passes the current map list.
        binding.recyclerSuggested.adapter = SuggestedMapsAdapter {
            MapActivity.start(context!!,it,viewModel.mapList())
        }
    }

    fun setupDescriptionAndPreview() {
        // Posting waits until layout has run, because before that the height is 0 and the panel
        // would not be moved out of view.
        binding.scrollDescription.post {
            binding.scrollDescription.translationY = -binding.scrollDescription.height.toFloat()
        }

        progressView = LoadingDialog(context!!)
    }


    // ====================================
    //
    //      Override
    //
    // ====================================
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMapBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before the ads decision, which depends on the purchase state.
        billingManager = BillingManager(activity as AppCompatActivity, null)
        if(!billingManager.isPurchased()) {
            adsManager = AdsManagers.create(activity as AppCompatActivity) // Only load ads if not pro-user
        }

        // Runs before setupListeners so the loading dialog exists when the loading and progress
        // observers are attached.
        setupDescriptionAndPreview()
        setupListeners()
        setupSuggestedList()

        adsManager?.showBanner(binding.includeBanner)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only when every permission was granted; any denial leaves the download unstarted.
        if(PermissionUtils.isAllGranted(grantResults)) {
            when(requestCode) {
                201 -> checkPurchase()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 202 && resultCode == Activity.RESULT_OK) {
            viewModel.downloadMap()
            // Hides the banner once the download starts after a successful result.
            binding.includeBanner.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Used only for the delayed hide of the description panel.
     */
    private val handler = Handler()
    companion object {
        // Both storage permissions must be held before a download can begin.
        private val storagePermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
    }

}
