/*
 * Binding for the splash layout that exposes no views or variables.
 */
package com.jaltato.databinding

import android.view.View

class ActivitySplashBinding(root: View) : PlainBinding(root)
