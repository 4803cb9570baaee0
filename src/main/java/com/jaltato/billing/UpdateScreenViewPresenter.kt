/*
 * Reports ownership to a presenter, passing the caller's flag through, with false when the helper
 * is null or owns nothing.
 */
package com.jaltato.billing

interface UpdateScreenViewPresenter {
    fun successfullySaveSubscriptionStatus(flag: Int, purchaseStatus: Boolean)
}

fun saveSubscriptionStatus(billingClientHelper: BillingClientHelper?, presenter: UpdateScreenViewPresenter, flag: Int) =
    presenter.successfullySaveSubscriptionStatus(flag, billingClientHelper?.isPurchased() == true)
