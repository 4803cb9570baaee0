/*
 * Hands the data binding library a binding for the main and splash layouts; any other layout id,
 * view arrays, tags and ids all yield null or 0.
 */
package androidx.databinding

import android.view.View
import com.jaltato.R
import com.jaltato.databinding.*

class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = when (layoutId) {
        R.layout.activity_main -> ActivityMainBinding(view)
        R.layout.activity_splash -> ActivitySplashBinding(view)
        else -> null
    }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int) = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(id: Int) = null
}

interface DataBindingComponent
