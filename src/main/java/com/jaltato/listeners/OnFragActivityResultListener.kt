/*
 * Single-method callback for an activity result's request code, result code and data.
 */
package com.jaltato.listeners

import android.content.Intent

fun interface OnFragActivityResultListener {
    fun onFragActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
