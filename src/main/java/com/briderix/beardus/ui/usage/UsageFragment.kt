/*
 * Lists usage entries in a RecyclerView backed by a view model shared with the host activity, and
 * shows a banner ad unless a purchase is recorded. onCreateView inflates the data-binding layout
 * and hands it the view model. onViewCreated then attaches the adapter, asks the view model to
 * load entries, and builds the billing and ad helpers, in that order.
 */
package com.briderix.beardus.ui.usage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.briderix.beardus.databinding.FragmentUsageBinding
import com.briderix.beardus.ui.usage.adapter.UsageAdapter
import com.briderix.beardus.util.AdsManagers
import com.briderix.beardus.util.ads.AdsManager
import com.briderix.beardus.util.billing.BillingManager
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class UsageFragment : Fragment() {
    private lateinit var binding: FragmentUsageBinding
    /**
     * sharedViewModel scopes the instance to the hosting activity, so other fragments in that
     * activity get the same view model.
     */
    private val viewModel by sharedViewModel<UsageViewModel>()

    private var adHelper: AdsManager? = null
    private lateinit var billingManager: BillingManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentUsageBinding.inflate(inflater, container, false).apply {
            viewModel = this@UsageFragment.viewModel
        }

        return binding.root
    }

    private fun setupRecyclerView() {
        binding.recyclerUsages.apply {
            adapter = UsageAdapter()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        viewModel.loadUsages()

        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here and again at the ad setup below.
        billingManager = BillingManager(activity as AppCompatActivity, null)

        // Ads are only set up when the billing manager reports no purchase
        if (!billingManager.isPurchased()) {
            adHelper = AdsManagers.create(activity as AppCompatActivity)
        }

        // After a purchase adHelper stays null, and the safe call skips the banner entirely.
        adHelper?.showBanner(binding.adContainer)
    }
}
