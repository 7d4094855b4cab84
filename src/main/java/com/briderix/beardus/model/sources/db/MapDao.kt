/*
 * Room queries on the maps table: all rows ordered by id, the ids marked favourite, a favourite
 * update by id and a batch insert.
 */
package com.briderix.beardus.model.sources.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.briderix.beardus.model.data.MapItem

@Dao
interface MapDao {

    @Query("SELECT * FROM maps ORDER BY id")
    fun all(): List<MapItem>

    @Query("SELECT id FROM maps WHERE favorite")
    fun favoriteIds(): List<Int>

    @Query("UPDATE maps SET favorite = :favorite WHERE id = :id")
    fun setFavorite(id: Int, favorite: Boolean)

    /**
     * A row with an existing id is replaced whole, favorite included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(maps: List<MapItem>)
}
