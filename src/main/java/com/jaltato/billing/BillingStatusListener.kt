/*
 * Receives each purchase the billing helper accepts from an update.
 */
package com.jaltato.billing

import com.android.billingclient.api.Purchase

interface BillingStatusListener {
    fun onProductPurchased(purchase: Purchase)
}
