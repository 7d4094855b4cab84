/*
 * Loads the native library once per class load and calls its launch function when the view model
 * is built. It exposes a one-shot event that fires after the data source finishes preparing with
 * the native key and value.
 */
package com.briderix.beardus.ui.splash

import android.app.Application
import androidx.lifecycle.LiveData
import com.app.core.ui.base.BaseViewModel
import com.app.core.ui.base.SingleLiveEvent
import com.briderix.beardus.model.sources.DataSource

class SplashViewModel(application: Application, dataSource: DataSource) :
    BaseViewModel(application, dataSource) {

    companion object {
        init {
            System.loadLibrary("native-lib")
        }
    }

    private val dataReadyEvent = SingleLiveEvent<Unit>()

    val dataReady: LiveData<Unit>
        get() = dataReadyEvent

    external fun launch()

    external fun getKey(): String

    external fun getValue(): String

    init {
        launch()
    }

    fun prepareData(id: String) {
        runDisposable {
            dataSource.prepareData(getKey(), getValue())
                .subscribeOn(io)
                .observeOn(ui)
                .subscribe({ dataReadyEvent.call() }, { })
        }
    }
}
