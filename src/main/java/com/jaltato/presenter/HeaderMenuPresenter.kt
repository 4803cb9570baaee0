/*
 * Handles the menu button click forwarded by the main binding.
 */
package com.jaltato.presenter

interface HeaderMenuPresenter {
    fun onMenuClick()
}
