/*
 * Room queries on the pages table: all pages ordered by id, and a batch insert that replaces any
 * page with the same id.
 */
package com.briderix.beardus.model.sources.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.briderix.beardus.model.data.Page

@Dao
interface PageDao {

    @Query("SELECT * FROM pages ORDER BY id")
    fun all(): List<Page>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pages: List<Page>)
}
