/*
 * Base of the view models that read the DataSource. Subclasses run their work on the io scheduler,
 * take results on the main thread, and hand each subscription to runDisposable, so that clearing
 * the view model disposes them all.
 */
package com.app.core.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.briderix.beardus.model.sources.DataSource
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class BaseViewModel(application: Application, protected val dataSource: DataSource) :
    AndroidViewModel(application) {

    protected val io: Scheduler = Schedulers.io()
    protected val ui: Scheduler = AndroidSchedulers.mainThread()
    private val disposables = CompositeDisposable()

    /**
     * Keeps the work's Disposable, so that it is disposed with the view model.
     */
    protected fun runDisposable(work: () -> Disposable) {
        disposables.add(work())
    }

    override fun onCleared() {
        // clear disposes every kept subscription but leaves the container usable.
        disposables.clear()
    }
}
