package com.briderix.beardus.model.sources.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class DataBase : RoomDatabase() {

    abstract val mapDao: MapDao

    abstract val pageDao: PageDao

    companion object {
        fun getDatabase(context: Context): DataBase {
            val builder = Room.databaseBuilder(context, DataBase::class.java, "maps.db")
            // With no migration defined, a schema version change drops and recreates every table
            // in maps.db, losing stored rows.
            builder.fallbackToDestructiveMigration()
            return builder.build()
        }

    }

}
