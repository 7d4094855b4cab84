package com.briderix.beardus.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A help page.
 */
@Entity(tableName = "pages")
data class Page(@PrimaryKey val id: Int, val title: String, val text: String)
