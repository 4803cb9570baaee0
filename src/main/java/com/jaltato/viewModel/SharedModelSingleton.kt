/*
 * Keeps one SharedViewModel per application context; a call with a different application context
 * replaces it with a new one.
 */
package com.jaltato.viewModel

import android.content.Context

object SharedModelSingleton {
    private var instance: Pair<Context, SharedViewModel>? = null

    fun getInstance(context: Context) = instance?.takeIf { it.first == context.applicationContext }?.second
        ?: SharedViewModel().also { instance = context.applicationContext to it }
}
