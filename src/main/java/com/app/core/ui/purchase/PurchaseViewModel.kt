/*
 * Keeps one flag, fromSplash, for its callers; it starts false.
 */
package com.app.core.ui.purchase

import androidx.lifecycle.ViewModel

class PurchaseViewModel : ViewModel() {

    private var fromSplash = false

    fun setFromSplash(fromSplash: Boolean) {
        this.fromSplash = fromSplash
    }

    fun isFromSplash() = fromSplash
}
