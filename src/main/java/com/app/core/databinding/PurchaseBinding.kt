/*
 * Finds the close button, access button and banner frame of activity_purchase once, when the
 * binding is built, and keeps them for the screen. It holds no variables and never has bindings to
 * run, so every binding hook reports nothing.
 */
package com.app.core.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.app.core.ui.purchase.PurchaseViewModel
import com.bed.wars.bedwars.maps.survival.R

/**
 * Written by hand, since aapt can't compile binding layouts: the views of activity_purchase.
 */
class PurchaseBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {

    /**
     * Each field is non-null, so a layout missing any of these three ids fails here, at
     * construction.
     */
    val btClose: View = root.findViewById(R.id.bt_close)
    val btAccess: View = root.findViewById(R.id.bt_access)
    val frameBanner: FrameLayout = root.findViewById(R.id.frame_banner)

    init {
        setRootTag(root)
    }

    // The layout binds nothing from the view model.
    fun setViewModel(viewModel: PurchaseViewModel) {}

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings() = false
}
