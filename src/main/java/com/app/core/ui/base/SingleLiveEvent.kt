/*
 * Wraps each observer so that a value set through setValue reaches it only while the pending flag
 * is up. The first delivery takes the flag down, so each value is delivered once, to one observer.
 */
package com.app.core.ui.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData that delivers each value once, so that an event is not repeated to a new observer.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // With several observers, only the first to run gets a given value.
        super.observe(owner, Observer { if (pending.compareAndSet(true, false)) observer.onChanged(it) })
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    fun call() {
        // Sends null as the event, for callers that need only the signal.
        value = null
    }
}
