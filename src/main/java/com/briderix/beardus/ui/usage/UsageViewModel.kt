/*
 * Loads the help pages from the database on the io scheduler and posts them to usages on the main
 * thread; loadUsages can be called again to refresh them.
 */
package com.briderix.beardus.ui.usage

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.core.ui.base.BaseViewModel
import com.briderix.beardus.model.data.Page
import com.briderix.beardus.model.sources.DataSource

class UsageViewModel(application: Application, dataSource: DataSource) :
    BaseViewModel(application, dataSource) {

    val usages = MutableLiveData<List<Page>>()

    fun loadUsages() = runDisposable {
        dataSource.pages().subscribeOn(io).observeOn(ui).subscribe { pages -> usages.value = pages }
    }
}
