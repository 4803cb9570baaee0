/*
 * Main screen that hosts the navigation graph, the drawer menu, the banner ad and the remove-ads
 * purchase flow. onCreate shows ads unless a purchase is stored, wires up navigation, registers
 * itself as the billing status listener and then asks for the price and a status check. Purchases
 * reported through onProductPurchased also go to saveSubscriptionStatus. The listener callback
 * successfullySaveSubscriptionStatus stores the result and, when it is purchased, hides the ads.
 * Fragments register listeners through the setters so that permission and activity results
 * received here are forwarded to them.
 */
package com.jaltato.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.android.billingclient.api.Purchase
import com.jaltato.JaltaTo
import com.jaltato.R
import com.jaltato.billing.BillingClientHelper
import com.jaltato.billing.BillingStatusListener
import com.jaltato.billing.UpdateScreenViewPresenter
import com.jaltato.billing.saveSubscriptionStatus
import com.jaltato.databinding.ActivityMainBinding
import com.jaltato.dialogs.DialogInAppPurchase
import com.jaltato.listeners.OnFragActivityResultListener
import com.jaltato.listeners.OnProductPurchasedListener
import com.jaltato.presenter.GifSelectionFragmentPresenter
import com.jaltato.presenter.HeaderMenuPresenter
import com.jaltato.presenter.InAppPurchaseDialogPresenter
import com.jaltato.utils.PermissionChecker
import com.jaltato.utils.PreferenceManager
import com.jaltato.viewModel.SharedModelSingleton
import com.jaltato.viewModel.SharedViewModel
import com.google.android.material.navigation.NavigationView

class MainActivity : AppCompatActivity() , HeaderMenuPresenter ,
    NavigationView.OnNavigationItemSelectedListener,InAppPurchaseDialogPresenter, BillingStatusListener,
    UpdateScreenViewPresenter {

    private lateinit var binding: ActivityMainBinding
    /**
     * Formatted one-time price of the "removeads" product, filled in by onBillingInitialized. It
     * stays null if those details are not available, and the purchase dialog then gets an empty
     * string.
     */
    var subscriptionPrice: String? = null
    private lateinit var sharedViewModel:SharedViewModel
    /**
     * Updated by the destination listener, and 0 until the first destination is set.
     */
    private var currentFragmentId=0
    lateinit var navController: NavController
    /**
     * Only one listener of each kind is held, so a new setter call replaces the previous one, and
     * results that arrive while none is set are dropped.
     */
    private var activityResultListener: OnFragActivityResultListener? = null
    private var permissionsResultListener: PermissionChecker.PermissionsResultListener? = null
    private var productPurchasedListener: OnProductPurchasedListener? = null
    private var callBackGifSelection: GifSelectionFragmentPresenter?=null
    private var billingClientHelper: BillingClientHelper? = null
    /**
     * Kept so that onPurchaseClick can dismiss the dialog before it starts the billing flow.
     */
    private var purchaseDialog:DialogInAppPurchase?=null


    fun setActivityResultListener(onFragActivityResultListener: OnFragActivityResultListener) {
        this.activityResultListener = onFragActivityResultListener
    }

    fun setPermissionResultListener(permissionsResultListener: PermissionChecker.PermissionsResultListener) {
        this.permissionsResultListener = permissionsResultListener
    }

    fun setProductPurchasedListener(productPurchasedListener: OnProductPurchasedListener) {
        this.productPurchasedListener = productPurchasedListener
    }
    fun setGifSelectionCallBack(callBackGifSelection: GifSelectionFragmentPresenter) {
        this.callBackGifSelection = callBackGifSelection
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // Lets content draw behind the status bar, which the next line makes transparent.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor=Color.TRANSPARENT
        // Ads are only started here when no purchase is stored. A later purchased status hides the
        // view, but a non-purchased status never starts it.
        val isPurchased = PreferenceManager.getPref("isPurchased",false)
        if (!isPurchased) {
            binding.adView.setAppId(this, "com.jaltato")
            binding.adView.visibility = View.VISIBLE
            binding.adView.showAds()
        }

        sharedViewModel= SharedModelSingleton.getInstance(this)

        binding.headerPresenter=this

        // If the nav host fragment is missing, onCreate returns here, before navigation, the
        // drawer listener and billing are wired up.
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment? ?: return

        navController = navHostFragment.navController
        navController.addOnDestinationChangedListener { _, destination, _ ->
          currentFragmentId = destination.id
        }
        binding.navigationView.setNavigationItemSelectedListener(this)

        // The listener is set before onBillingInitialized runs, and that method passes flag 2 to
        // mark a startup check rather than a fresh purchase.
        billingClientHelper = JaltaTo.instance.billingClientHelper
        billingClientHelper?.setBillingStatusListener(this)
        onBillingInitialized()
    }

    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(binding.navigationView)) {
            binding.drawerLayout.closeDrawer(binding.navigationView)
        } else {
            // On the conversion-complete screen, back pops that destination inclusively and opens
            // the GIF selection screen instead of returning to earlier steps. Navigation errors
            // are only printed.
            if (navController.currentDestination?.id == R.id.convertCompleteFragment) {
                try {
                    findNavController(R.id.nav_host_fragment).popBackStack(R.id.convertCompleteFragment, true)
                    findNavController(R.id.nav_host_fragment).navigate(R.id.gifSelectionFragment)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }else{
                super.onBackPressed()
            }
        }
    }


    private fun onBillingInitialized(){
        // The nullable chain leaves the price null when no details or no one-time offer are
        // returned.
        val sku = billingClientHelper?.getSkuDetails("removeads")
        subscriptionPrice = sku?.oneTimePurchaseOfferDetails?.formattedPrice
        saveSubscriptionStatus(billingClientHelper,this,2)

    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded after the framework handling, to whichever fragment last registered.
        permissionsResultListener?.onPermissionsResultReceived(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultListener?.onFragActivityResult(requestCode, resultCode, data)
    }


    override fun onMenuClick() {
        // Called from the header layout through binding.headerPresenter.
        binding.drawerLayout.openDrawer(Gravity.START)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_remove -> {
                binding.drawerLayout.closeDrawer(binding.navigationView)
                // An empty price string is passed when the details were never loaded.
                purchaseDialog = DialogInAppPurchase.show(subscriptionPrice?:"" , this, supportFragmentManager)
            }

            R.id.menu_more -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The explicit store package makes startActivity throw when that app is
                    // absent, and this is shown as a toast.
                    intent.data = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")
                    intent.setPackage("com.android.vending")
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this,getString(R.string.appliction_not_fount), Toast.LENGTH_SHORT).show()
                }
            }

            R.id.menu_share -> {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/*"
                share.putExtra(Intent.EXTRA_TEXT, "Checkout this app for GIF to Video: " +"https://play.google.com/store/apps/details?id="+"com.jaltato")
                startActivity(Intent.createChooser(share, "Share App"))
            }
        }
        // Returning true for every item, including unknown ids, marks each selection as handled.
        return true
    }


    override fun onPurchaseClick() {
        // The dialog is dismissed only if it is showing, and the purchase flow then starts with
        // this activity as host.
        if (purchaseDialog?.isVisible == true) {
            purchaseDialog?.dismiss()
        }
        billingClientHelper?.buy(this)
    }

    override fun onProductPurchased(purchase: Purchase) {
      // Flag 1 marks a fresh purchase, so a purchased result also shows the thank-you toast.
      saveSubscriptionStatus(billingClientHelper,this,1)
    }

    /**
     * Stores purchaseStatus and then re-reads the same key through JaltaTo.instance.isPurchased().
     * When it is true, this hides the ad view and the remove-ads menu item and posts true to the
     * shared pro-user data, which is safe from any thread. For example, flag 2 with true hides the
     * ads without a toast, while flag 1 with true also thanks the user. A false status only
     * changes the stored flag.
     */
    override fun successfullySaveSubscriptionStatus(flag: Int, purchaseStatus: Boolean) {
        PreferenceManager.savePref("isPurchased", purchaseStatus)
        Log.d("TAG", "successfullySaveSubscriptionStatus: ${purchaseStatus}")
        if ( JaltaTo.instance.isPurchased() ) {
            binding.adView.visibility = View.GONE
            binding.navigationView.menu.findItem(R.id.menu_remove).isVisible = false
            sharedViewModel.isProUser().postValue(true)
            if (flag==1) {
                Toast.makeText(this,getString(R.string.msg_thanks_for_purchase), Toast.LENGTH_LONG).show()
            }
        }
    }



}
