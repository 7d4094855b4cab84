/*
 * Shows custom_dialog with its progress bar. Back and outside taps do not dismiss it, so only the
 * caller can close it.
 */
package com.briderix.beardus.ui.common.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.bed.wars.bedwars.maps.survival.R

/**
 * Shows the progress of a download, in percent.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    init {
        setContentView(R.layout.custom_dialog)
        setCancelable(false)
    }

    fun setProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.progress).progress = progress
    }
}
