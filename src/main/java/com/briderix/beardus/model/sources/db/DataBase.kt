/*
 * Room database over MapItem and Page tables, stored in the file maps.db and reached through
 * mapDao and pageDao.
 */
package com.briderix.beardus.model.sources.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.briderix.beardus.model.data.MapItem
import com.briderix.beardus.model.data.Page

@Database(entities = [MapItem::class, Page::class], version = 1, exportSchema = false)
abstract class DataBase : RoomDatabase() {

    abstract val mapDao: MapDao

    abstract val pageDao: PageDao

    companion object {
        /**
         * Builds a new instance on every call, and a version change without a migration drops the
         * stored tables instead of failing.
         */
        fun getDatabase(context: Context): DataBase {
            return Room.databaseBuilder(context, DataBase::class.java, "maps.db")
                .fallbackToDestructiveMigration()
                .build()
        }

    }

}
