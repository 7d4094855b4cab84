/*
 * Loads the catalogue JSON from the content server into the maps and pages tables, then serves
 * those tables as Rx sources that run their queries when subscribed. It also opens server
 * connections for map files and images. prepareData must run before the other requests, since it
 * sets the header that connect adds to every later connection.
 */
package com.briderix.beardus.model.sources

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.model.data.MapItem
import com.briderix.beardus.model.data.Page
import com.briderix.beardus.model.sources.db.DataBase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import java.net.URL
import java.net.URLConnection

/**
 * The catalogue: fetched from the content server (its address is the server_url setting) and
 * kept in maps.db.
 */
class DataSource(private val context: Context, private val dataBase: DataBase) {

    /** The access pair that the content server asks of every request, as a header. */
    private var access: Pair<String, String>? = null

    fun prepareData(key: String, value: String): Completable = Completable.fromAction {
        access = key to value
        // The body must be a JSON object with maps and pages arrays. A missing key or field
        // throws, and the Completable ends in error before anything is written.
        val catalogue = JSONObject(connect("catalogue.json").getInputStream().use { String(it.readBytes()) })
        // Refreshing the catalogue keeps the maps marked favourite.
        val favorites = dataBase.mapDao.favoriteIds()
        val maps = catalogue.getJSONArray("maps").objects().map {
            MapItem(
                it.getInt("id"), it.getString("title"), it.getString("description"),
                it.getString("images"), it.getString("file"), it.getInt("id") in favorites
            )
        }
        val pages = catalogue.getJSONArray("pages").objects()
            .map { Page(it.getInt("id"), it.getString("title"), it.getString("text")) }
        // One transaction, so a failure leaves neither table half-updated. REPLACE overwrites rows
        // by id, and maps absent from the new catalogue stay in the table.
        dataBase.runInTransaction {
            dataBase.mapDao.insert(maps)
            dataBase.pageDao.insert(pages)
        }
    }

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    fun maps(): Single<List<MapItem>> = Single.fromCallable { dataBase.mapDao.all() }

    fun pages(): Single<List<Page>> = Single.fromCallable { dataBase.pageDao.all() }

    fun setFavorite(map: MapItem, favorite: Boolean): Completable =
        Completable.fromAction { dataBase.mapDao.setFavorite(map.id, favorite) }

    fun connect(path: String): URLConnection =
        URL(URL(context.getString(R.string.server_url)), path).openConnection().apply {
            access?.let { setRequestProperty(it.first, it.second) }
        }

    /**
     * Shows the image at a path of the content server in view, unless the view was given another
     * path in the meantime.
     */
    fun loadImage(view: ImageView, path: String) {
        view.tag = path
        // A stream that does not decode gives null, which Single.fromCallable turns into an error.
        // Errors are ignored, so the view keeps its image.
        Single.fromCallable { connect(path).getInputStream().use(BitmapFactory::decodeStream) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (view.tag == path) view.setImageBitmap(it) }, {})
    }
}
