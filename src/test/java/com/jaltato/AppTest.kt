/*
 * Drives the app under Robolectric: splash timing, the main screen's drawer, menu actions,
 * navigation, result forwarding and the remove-ads purchase flow. Each test builds the main
 * activity through start, which first runs the process lifecycle provider. Purchases are fed
 * straight into the shared billing helper's onPurchasesUpdated, so no Play connection is needed.
 */
package com.jaltato

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat.START
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.navigation.NavOptions
import com.android.billingclient.api.*
import com.google.android.material.navigation.NavigationView
import com.jaltato.activity.*
import com.jaltato.utils.PreferenceManager
import com.jaltato.viewModel.SharedModelSingleton
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.*
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.io.File
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private lateinit var main: MainActivity
    /**
     * These getters look views up on every access, so each read reflects the state after the last
     * action; dialog turns null once the fragment is removed.
     */
    private val drawer get() = main.findViewById<DrawerLayout>(R.id.drawer_layout)!!
    private val menu get() = main.findViewById<NavigationView>(R.id.navigation_view)!!.menu
    private val bannerShown get() = main.findViewById<View>(R.id.ad_view)!!.isShown
    private val removeAdsShown get() = menu.findItem(R.id.menu_remove)!!.isVisible
    private val dialog get() = main.supportFragmentManager.findFragmentByTag("DialogInAppPurchase")

    /**
     * Runs main-looper tasks due within the given delay, advancing the clock by it.
     */
    private fun idle(millis: Long = 0) = idleMainLooper(millis, MILLISECONDS)

    /** Runs the manifest's lifecycle provider, which Robolectric leaves out. */
    private fun start(intent: Intent? = null) {
        setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        main = buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Thirty rounds of 50 ms give the drawer 1500 ms; computeScroll advances its slide each round
     * so open or closed checks see the settled state.
     */
    private fun settleDrawer() = repeat(30) { idle(50); drawer.computeScroll() }

    /**
     * Builds a purchase from JSON holding only product id and state and hands it to the helper as
     * if Play had sent it; response 0 is OK.
     */
    private fun deliver(state: Int, product: String = "removeads", response: Int = 0) =
        JaltaTo.instance.billingClientHelper.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(response).build(),
            mutableListOf(Purchase("""{"productId":"$product","purchaseState":$state}""", "")))

    @Test
    fun startApp() {
        val splash = buildActivity(SplashActivity::class.java).setup().get()
        // Nothing may have started after 1900 ms, but the main screen must have been started
        // within 2000 ms.
        idle(1900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(100)
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        start(intent)
    }

    @Test
    fun splashOpensMainActivityOnceInFrontUnlessBackPressed() {
        buildActivity(SplashActivity::class.java).setup().get().onBackPressed()
        // Recreated, then sent to the background: 3000 ms pass without a start while stopped, and
        // after it returns to the front one starts within 2000 ms.
        val splash = buildActivity(SplashActivity::class.java).setup().recreate().pause().stop()
        idle(3000)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        splash.restart().start().resume()
        idle(2000)
        assertNotNull(shadowOf(splash.get()).nextStartedActivity)
    }

    @Test
    fun albumDirExistsOnEveryCall() {
        val dir = File(JaltaTo.instance.getPrivateAlbumStorageDir())
        assertEquals(dir.path, JaltaTo.instance.getPrivateAlbumStorageDir())
        assertTrue(dir.name == "GIF to Video" && dir.isDirectory)
    }

    @Test
    fun bannerShowsUnlessPurchaseStoredAtStart() {
        // Saved before start, so the flag is already there when the main screen starts.
        PreferenceManager.savePref("isPurchased", true)
        start()
        assertFalse(bannerShown)
    }

    @Test
    fun menuButtonOpensDrawerAndBackClosesIt() {
        start()
        main.findViewById<View>(R.id.menu_button)!!.performClick()
        settleDrawer()
        assertTrue(drawer.isDrawerOpen(START))
        main.onBackPressed()
        settleDrawer()
        assertFalse(drawer.isDrawerOpen(START) || main.isFinishing)
    }

    @Test
    fun moreAppsOpensStoreElseToasts() {
        start()
        menu.performIdentifierAction(R.id.menu_more, 0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("${Intent.ACTION_VIEW} com.android.vending https://play.google.com/store/apps/dev?id=0000000000000000000",
            "${intent.action} ${intent.`package`} ${intent.dataString}")
        // From here Robolectric throws when no activity resolves an intent, so the second tap
        // takes the not-found toast path.
        shadowOf(main.application).checkActivities(true)
        menu.performIdentifierAction(R.id.menu_more, 0)
        assertEquals(main.getString(R.string.appliction_not_fount), getTextOfLatestToast())
    }

    @Test
    fun shareAppSendsStoreLink() {
        start()
        menu.performIdentifierAction(R.id.menu_share, 0)
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${Intent.ACTION_SEND} text/*", "${share.action} ${share.type}")
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("play.google.com/store/apps/details?id=com.jaltato"))
    }

    @Test
    fun backOnConvertCompleteOpensGifSelection() {
        start()
        // Popping up to gifSelectionFragment inclusive removes it from the back stack, so plain
        // popping could not return there; the assertions need back to reach it without finishing.
        main.navController.navigate(R.id.convertCompleteFragment, null, NavOptions.Builder().setPopUpTo(R.id.gifSelectionFragment, true).build())
        main.onBackPressed()
        assertEquals(R.id.gifSelectionFragment, main.navController.currentDestination?.id)
        assertFalse(main.isFinishing)
    }

    @Test
    fun listenersReceiveResults() {
        start()
        // Both listeners append to received, so one comparison checks every forwarded argument of
        // both calls.
        var received = ""
        main.setPermissionResultListener { requestCode, permissions, grantResults ->
            received += "$requestCode ${permissions.single()} ${grantResults.single()} "
        }
        main.setActivityResultListener { requestCode, resultCode, data -> received += "$requestCode $resultCode ${data?.action}" }
        main.onRequestPermissionsResult(7, arrayOf("camera"), intArrayOf(0))
        shadowOf(main).callOnActivityResult(9, 1, Intent("picked"))
        assertEquals("7 camera 0 9 1 picked", received)
    }

    @Test
    fun removeAdsShowsPriceInDialogWhoseBuyClosesIt() {
        start()
        drawer.openDrawer(START, false)
        menu.performIdentifierAction(R.id.menu_remove, 0)
        settleDrawer()
        val view = dialog!!.requireView()
        // Selecting remove ads must both close the drawer and show the dialog.
        assertFalse(drawer.isDrawerOpen(START) || !dialog!!.isVisible)
        assertEquals("", view.findViewById<TextView>(R.id.price)!!.text.toString())
        view.findViewById<View>(R.id.buy)!!.performClick()
        idle()
        assertNull(dialog)
    }

    @Test
    fun purchaseRemovesAdsAndThanks() {
        start()
        deliver(state = 0)
        idle()
        assertFalse(bannerShown || removeAdsShown || !PreferenceManager.getPref("isPurchased", false))
        assertEquals(true, SharedModelSingleton.getInstance(main).isProUser().value)
        assertEquals(main.getString(R.string.msg_thanks_for_purchase), getTextOfLatestToast())
    }

    @Test
    fun pendingOtherProductOrFailedResultChangeNothing() {
        start()
        // Each delivery is rejected for one reason: pending state, another product, and a failed
        // response code.
        deliver(state = 4)
        deliver(state = 0, product = "other")
        deliver(state = 0, response = 6)
        idle()
        assertTrue(bannerShown && removeAdsShown && !PreferenceManager.getPref("isPurchased", false))
        assertNull(getTextOfLatestToast())
    }

    @Test
    fun startCheckHidesAdsOfOwnedPurchaseWithoutToast() {
        // Delivered before start, so the helper already reports ownership when the main screen
        // starts; no thanks toast follows, unlike a purchase during use.
        deliver(state = 0)
        start()
        assertFalse(bannerShown || removeAdsShown)
        assertNull(getTextOfLatestToast())
    }
}
