// Stand-in for the ad framework, which no registry serves: it starts no ad service.
package com.rayo.adsenseframework

import android.content.Context

object AdManager {
    fun initAds(context: Context) {}
}
