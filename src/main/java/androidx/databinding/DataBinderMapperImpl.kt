/*
 * Tells data binding which binding class goes with a layout: only activity_purchase gets one, a
 * PurchaseBinding over its root view, and every other layout, view array, tag or variable id
 * yields null or 0.
 */
package androidx.databinding

import android.view.View
import com.app.core.databinding.PurchaseBinding
import com.bed.wars.bedwars.maps.survival.R

/**
 * Written by hand in place of the data binding compiler's output, which DataBindingUtil loads by
 * this name: activity_purchase is the one layout that it binds.
 */
class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) =
        if (layoutId == R.layout.activity_purchase) PurchaseBinding(view) else null

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?) = 0

    override fun convertBrIdToString(id: Int): String? = null
}

interface DataBindingComponent
