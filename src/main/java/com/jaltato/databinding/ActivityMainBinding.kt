/*
 * Binds the main layout by hand; construction throws unless the root is a DrawerLayout holding the
 * ad, navigation and menu views. The menu click reads headerPresenter when it fires, so it may be
 * set afterwards.
 */
package com.jaltato.databinding

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.jaltato.R
import com.jaltato.presenter.HeaderMenuPresenter
import com.rayo.adsenseframework.AdView

class ActivityMainBinding(root: View) : PlainBinding(root) {
    val drawerLayout = root as DrawerLayout
    val adView = root.findViewById<AdView>(R.id.ad_view)!!
    val navigationView = root.findViewById<NavigationView>(R.id.navigation_view)!!
    var headerPresenter: HeaderMenuPresenter? = null

    init {
        root.findViewById<View>(R.id.menu_button)!!.setOnClickListener { headerPresenter?.onMenuClick() }
    }
}
