// Stand-in for the ad framework's banner, which no registry serves: a plain bar that says it is an ad.
package com.rayo.adsenseframework

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView

class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setAppId(activity: Activity, appId: String) {}

    fun showAds() {
        text = "Advertisement"
        setBackgroundColor(Color.LTGRAY)
    }
}
