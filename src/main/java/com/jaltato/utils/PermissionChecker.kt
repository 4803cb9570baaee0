/*
 * Wraps a single-method callback for permission request results; the class itself is empty.
 */
package com.jaltato.utils

class PermissionChecker {
    fun interface PermissionsResultListener {
        fun onPermissionsResultReceived(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    }
}
