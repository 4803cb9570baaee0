/*
 * Base for hand-written bindings: hands ViewDataBinding the root with no component and zero local
 * fields, and makes every binding hook a no-op.
 */
package com.jaltato.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

abstract class PlainBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    override fun executeBindings() {}
    override fun hasPendingBindings() = false
    override fun invalidateAll() {}
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
}
