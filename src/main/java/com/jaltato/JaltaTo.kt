/*
 * Application class that sets up process-wide state when the app starts. It publishes itself
 * through the companion instance, initializes preferences and ads, and registers the billing
 * helper to observe the whole process lifecycle. Activities later read the purchase flag and the
 * billing helper through that instance.
 */
package com.jaltato

import android.os.Environment
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.jaltato.billing.BillingClientHelper
import com.jaltato.utils.PreferenceManager
import com.rayo.adsenseframework.AdManager
import java.io.File

class JaltaTo : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        // Set before anything else so activities can read JaltaTo.instance, since they are
        // created after this runs.
        instance = this
        PreferenceManager.init(this)
        AdManager.initAds(this)
        // Observing ProcessLifecycleOwner ties the helper to app-wide foreground and background
        // events rather than to any single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(billingClientHelper)

    }

    fun getPrivateAlbumStorageDir(): String {
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "GIF to Video")
        // mkdirs also returns false when the folder already exists, and the path is returned
        // either way.
        if (!file.mkdirs()) {
            Log.e("Directory", "Root Directory not created")
        }
        return file.absolutePath
    }

    fun isPurchased():Boolean{
        // Reads the same "isPurchased" key that MainActivity writes after each billing status
        // result, and defaults to false.
        return PreferenceManager.getPref("isPurchased",false)
    }

    companion object {
        lateinit var instance: JaltaTo
    }

    /**
     * This is not a stored field: each read calls BillingClientHelper.getInstance(this).
     */
    val billingClientHelper : BillingClientHelper
        get() = BillingClientHelper.getInstance(this)

}
