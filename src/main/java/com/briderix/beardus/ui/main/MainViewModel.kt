/*
 * Holds the catalogue's maps for the main screen's tabs, loaded from the database on io and posted
 * on the main thread. favorites follows maps, filtered to the favourite ones.
 */
package com.briderix.beardus.ui.main

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.app.core.ui.base.BaseViewModel
import com.briderix.beardus.model.data.MapItem
import com.briderix.beardus.model.sources.DataSource

class MainViewModel(application: Application, dataSource: DataSource) :
    BaseViewModel(application, dataSource) {

    val maps = MutableLiveData<List<MapItem>>()
    val favorites: LiveData<List<MapItem>> = Transformations.map(maps) { it.filter(MapItem::favorite) }

    fun load() = runDisposable {
        dataSource.maps().subscribeOn(io).observeOn(ui).subscribe { list -> maps.value = list }
    }

    fun setFavorite(map: MapItem, favorite: Boolean) = runDisposable {
        // The whole list is reloaded after the change, so both maps and favorites show it.
        dataSource.setFavorite(map, favorite).subscribeOn(io).observeOn(ui).subscribe { load() }
    }
}
