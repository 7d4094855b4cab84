/*
 * Swaps the fragment shown in a container: it detaches whichever fragment is there and adds or
 * re-attaches another, in one transaction committed at once.
 */
package com.briderix.beardus.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

object FragmentUtils {

    /**
     * Shows a new fragment in the container under tag; the one shown before is detached, so that
     * it is found again by its tag.
     */
    fun addFragment(activity: AppCompatActivity, containerId: Int, fragment: Fragment, tag: String) =
        showInstead(activity, containerId) { add(containerId, fragment, tag) }

    fun replaceFragment(activity: AppCompatActivity, containerId: Int, fragment: Fragment) =
        showInstead(activity, containerId) { attach(fragment) }

    private fun showInstead(activity: AppCompatActivity, containerId: Int, show: FragmentTransaction.() -> Unit) {
        val fm = activity.supportFragmentManager
        val transaction = fm.beginTransaction()
        fm.findFragmentById(containerId)?.let { transaction.detach(it) }
        transaction.show()
        // commitNow applies the change before returning; like any commit, it fails once the
        // activity's state is saved.
        transaction.commitNow()
    }
}
