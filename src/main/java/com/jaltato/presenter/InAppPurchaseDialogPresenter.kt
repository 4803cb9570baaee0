/*
 * Receives the buy button click from the purchase dialog.
 */
package com.jaltato.presenter

interface InAppPurchaseDialogPresenter {
    fun onPurchaseClick()
}
