/*
 * Permission checks for fragments: whether all listed permissions are granted, and whether a
 * request's results grant them all.
 */
package com.briderix.beardus.util

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object PermissionUtils {

    /**
     * An empty array counts as all granted.
     */
    fun hasPermissions(fragment: Fragment, permissions: Array<String>) = permissions.all {
        ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    fun isAllGranted(grantResults: IntArray) =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
