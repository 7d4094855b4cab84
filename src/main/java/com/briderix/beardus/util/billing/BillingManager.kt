/*
 * Checks and buys the one product through the store's billing client. Building it connects at
 * once; when setup succeeds, the owned purchases set the purchased flag, which all instances share
 * through the companion. purchase asks the store for the product's details and starts the store's
 * flow. onPurchasesUpdated then receives the outcome, acknowledges new purchases and reports to
 * the callback. Until some instance finishes setup, isPurchased returns false.
 */
package com.briderix.beardus.util.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.bed.wars.bedwars.maps.survival.R

/**
 * The one product of the store (product_id). onReady is called once the connection attempt ends,
 * whatever its result.
 */
class BillingManager(private val activity: Activity, onReady: (() -> Unit)? = null) : PurchasesUpdatedListener {

    companion object {
        /** What the store said of the product, kept across screens. */
        private var purchased = false
    }

    private val productId = activity.getString(R.string.product_id)
    private var onPurchase: ((Boolean) -> Unit)? = null
    private val client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()

    init {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingResponseCode.OK)
                    // A null purchase list counts as none; a failed setup leaves purchased as it
                    // was.
                    purchased = client.queryPurchases(SkuType.INAPP).purchasesList.orEmpty().any(::isOwned)
                onReady?.invoke()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    fun isPurchased() = purchased

    /**
     * Starts the store's flow; callback gets its outcome, on the main thread.
     */
    fun purchase(callback: (Boolean) -> Unit) {
        // Only the latest callback is kept, so an earlier purchase call still under way reports to
        // the newer callback.
        onPurchase = callback
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(productId)).setType(SkuType.INAPP).build()
        client.querySkuDetailsAsync(params) { result, details ->
            val sku = details?.firstOrNull()
            // With no details for the product, the flow ends at once: onPurchasesUpdated gets no
            // purchases, and the callback gets false.
            if (sku == null) onPurchasesUpdated(result, null)
            else client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(sku).build())
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Nothing counts as owned unless the response was OK. A pending purchase is not owned
        // either, so the callback gets false.
        val owned = purchases.orEmpty().filter { result.responseCode == BillingResponseCode.OK && isOwned(it) }
        if (owned.isNotEmpty()) purchased = true
        // An unacknowledged purchase is refunded by the store.
        owned.filter { !it.isAcknowledged }.forEach {
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()) {}
        }
        // The callback is posted to the main thread, whichever thread the store calls back on.
        activity.runOnUiThread { onPurchase?.invoke(owned.isNotEmpty()) }
    }

    private fun isOwned(purchase: Purchase) =
        productId in purchase.skus && purchase.purchaseState == Purchase.PurchaseState.PURCHASED
}
