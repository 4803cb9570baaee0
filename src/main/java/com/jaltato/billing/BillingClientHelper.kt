/*
 * Keeps one Play Billing client per application context and tracks whether the single in-app
 * product is owned. The lifecycle onCreate builds the client and connects; after a successful
 * setup, product details and existing purchases are both queried asynchronously. Every purchase,
 * whether found at setup or delivered later, passes through keep, which checks product and state,
 * acknowledges it if needed and records it; only later deliveries reach the listener.
 */
package com.jaltato.billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.*
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.ProductType.INAPP

/** Connects to Play Billing when the process starts, then loads "removeads" and owned purchases. */
class BillingClientHelper private constructor(private val context: Context) : DefaultLifecycleObserver,
    BillingClientStateListener, PurchasesUpdatedListener {

    private var billingClient: BillingClient? = null
    private var billingStatusListener: BillingStatusListener? = null
    /**
     * Stays empty until a details query succeeds; a failed query keeps the previous list.
     */
    private var productDetails = listOf<ProductDetails>()
    /**
     * Only keep sets this and nothing here clears it, so isPurchased stays true for the process
     * once one purchase is kept.
     */
    private var ownedPurchase: Purchase? = null

    fun setBillingStatusListener(listener: BillingStatusListener) {
        billingStatusListener = listener
    }

    fun getSkuDetails(productId: String) = productDetails.firstOrNull { it.productId == productId }

    fun isPurchased() = ownedPurchase != null

    override fun onCreate(owner: LifecycleOwner) {
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        billingClient?.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode != OK) return
        val product = QueryProductDetailsParams.Product.newBuilder().setProductId(PRODUCT_ID).setProductType(INAPP).build()
        billingClient?.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { detailsResult, details ->
            if (detailsResult.responseCode == OK) productDetails = details
        }
        billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(INAPP).build()) { purchasesResult, purchases ->
            if (purchasesResult.responseCode == OK) purchases.forEach { keep(it) }
        }
    }

    override fun onBillingServiceDisconnected() {}

    fun buy(activity: Activity) {
        val details = getSkuDetails(PRODUCT_ID) ?: return
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()
        billingClient?.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams)).build())
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // filter calls keep for its side effects, so each accepted purchase is acknowledged and
        // recorded before the listener hears of it; a non-OK result or null list changes nothing.
        if (result.responseCode == OK) purchases?.filter { keep(it) }?.forEach { billingStatusListener?.onProductPurchased(it) }
    }

    private fun keep(purchase: Purchase): Boolean {
        if (PRODUCT_ID !in purchase.products || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return false
        if (!purchase.isAcknowledged) {
            billingClient?.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) {}
        }
        ownedPurchase = purchase
        return true
    }

    companion object {
        private const val PRODUCT_ID = "removeads"
        private var instance: BillingClientHelper? = null

        /**
         * Reuses the stored helper only if it wraps this caller's application context; otherwise
         * builds one around the new application context and replaces the stored one.
         */
        fun getInstance(context: Context) = instance?.takeIf { it.context == context.applicationContext }
            ?: BillingClientHelper(context.applicationContext).also { instance = it }
    }
}
