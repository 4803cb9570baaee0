/*
 * Shows the product price and a buy button in a dialog; show sets price and presenter on a new
 * fragment before displaying it, and onViewCreated copies them into the views.
 */
package com.jaltato.dialogs

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jaltato.R
import com.jaltato.presenter.InAppPurchaseDialogPresenter

class DialogInAppPurchase : DialogFragment(R.layout.dialog_in_app_purchase) {
    private var price = ""
    private var presenter: InAppPurchaseDialogPresenter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.price)!!.text = price
        view.findViewById<View>(R.id.buy)!!.setOnClickListener { presenter?.onPurchaseClick() }
    }

    companion object {
        fun show(price: String, presenter: InAppPurchaseDialogPresenter, fragmentManager: FragmentManager) =
            DialogInAppPurchase().also {
                it.price = price
                it.presenter = presenter
                // Under this tag the fragment manager finds the open dialog.
                it.show(fragmentManager, "DialogInAppPurchase")
            }
    }
}
