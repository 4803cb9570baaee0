/*
 * Exposes a mutable pro-user flag that starts with no value.
 */
package com.jaltato.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedViewModel : ViewModel() {
    private val proUser = MutableLiveData<Boolean>()

    fun isProUser() = proUser
}
