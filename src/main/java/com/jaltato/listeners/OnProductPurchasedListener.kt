/*
 * Marker interface with no members; implementing it requires nothing.
 */
package com.jaltato.listeners

interface OnProductPurchasedListener
