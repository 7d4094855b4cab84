/*
 * Finds the help list and the ad container of fragment_usage. Assigning a UsageViewModel observes
 * its pages, with the inflating context as lifecycle owner, and hands each new list to the list's
 * UsageAdapter.
 */
package com.briderix.beardus.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.ui.usage.UsageViewModel
import com.briderix.beardus.ui.usage.adapter.UsageAdapter

/**
 * Written by hand, since aapt can't compile binding layouts: the views of fragment_usage, the
 * help pages handed to the list's adapter as they arrive.
 */
class FragmentUsageBinding(val root: View) {

    val recyclerUsages: RecyclerView = root.findViewById(R.id.recycler_usages)
    val adContainer: FrameLayout = root.findViewById(R.id.ad_container)

    var viewModel: UsageViewModel? = null
        set(value) {
            field = value
            // A list that arrives while the RecyclerView has no adapter is dropped. The context
            // must be the LifecycleOwner itself, or the cast fails.
            value?.usages?.observe(root.context as LifecycleOwner, Observer { (recyclerUsages.adapter as UsageAdapter?)?.items = it })
        }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentUsageBinding(inflater.inflate(R.layout.fragment_usage, parent, attachToParent))
    }
}
