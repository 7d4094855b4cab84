/*
 * Drives the map screen. setup stores the map and the ids visited before it, checks whether its
 * file is already downloaded and loads the suggestions. downloadMap copies the file from the
 * content server to app storage while reporting progress, and onActionClick hands the file to
 * another app. One-time messages and the launch intent go through SingleLiveEvent, so a new
 * observer after a rotation does not get them again. setup must run first, since most methods read
 * map.value with !!.
 */
package com.briderix.beardus.ui.map

import android.app.Application
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.app.core.ui.base.BaseViewModel
import com.app.core.ui.base.SingleLiveEvent
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.model.data.MapItem
import com.briderix.beardus.model.sources.DataSource
import io.reactivex.Observable
import java.io.File

class MapViewModel(application: Application, dataSource: DataSource) :
    BaseViewModel(application, dataSource) {

    val map = MutableLiveData<MapItem>()
    /** The catalogue's other maps, less those visited on the way here. */
    val suggested = MutableLiveData<List<MapItem>>()
    val downloaded = MutableLiveData<Boolean>()
    val errors = SingleLiveEvent<String>()
    val launchIntent = SingleLiveEvent<Intent>()
    private val loading = MutableLiveData<Boolean>()
    private val progress = MutableLiveData<Int>()
    private var selected = ArrayList<Int>()

    fun setup(map: MapItem?, selected: ArrayList<Int>?) {
        this.map.value = map
        this.selected = selected ?: ArrayList()
        downloaded.value = mapFile().exists()
        runDisposable {
            dataSource.maps().subscribeOn(io).observeOn(ui)
                .subscribe { maps -> mapList().let { visited -> suggested.value = maps.filter { it.id !in visited } } }
        }
    }

    /**
     * Example: an images value of "a.png b.png" gives the two paths a.png and b.png.
     */
    fun previewImages(): LiveData<List<String>> = Transformations.map(map) { it.images.split(" ") }

    fun loading(): LiveData<Boolean> = loading

    fun progress(): LiveData<Int> = progress

    /** The maps visited on the way here, this one included. */
    fun mapList() = ArrayList(selected + map.value!!.id)

    private fun mapFile() = File(getApplication<Application>().getExternalFilesDir(null), map.value!!.file.substringAfterLast('/'))

    fun downloadMap() = runDisposable {
        val path = map.value!!.file
        val file = mapFile()
        Observable.create<Int> { emitter ->
            val connection = dataSource.connect(path)
            connection.getInputStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var done = 0
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // Progress in percent. With contentLength 2000 and 500 bytes read, it is
                        // 25. When the length is unknown (-1), done is the divisor, so every step
                        // shows 100.
                        emitter.onNext(done * 100 / maxOf(connection.contentLength, done))
                    }
                }
            }
            emitter.onComplete()
        }.subscribeOn(io).observeOn(ui)
            .doOnSubscribe { loading.value = true }
            .doFinally { loading.value = false }
            .subscribe({ progress.value = it }, {
                // The partial file is deleted, so mapFile().exists() stays false after a failed
                // download.
                file.delete()
                errors.value = getApplication<Application>().getString(R.string.error_download)
            }, { downloaded.value = true })
    }

    /** Opens the downloaded map in the game. */
    fun onActionClick() {
        val app = getApplication<Application>()
        val file = mapFile()
        val intent = Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(app, app.packageName + ".files", file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Checked in order: a missing file, then no app to open the intent; otherwise the intent
        // is posted for the screen to start.
        when {
            !file.exists() -> errors.value = app.getString(R.string.error_not_downloaded)
            intent.resolveActivity(app.packageManager) == null -> errors.value = app.getString(R.string.error_no_game)
            else -> launchIntent.value = intent
        }
    }
}
