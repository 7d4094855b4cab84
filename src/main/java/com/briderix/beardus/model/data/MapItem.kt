/*
 * A map of the catalogue, stored as a row of the maps table with id as key and passed between
 * screens as a Parcelable. The parcel constructor and writeToParcel must keep the same field
 * order, with favorite written as 1 or 0.
 */
package com.briderix.beardus.model.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "maps")
data class MapItem(
    @PrimaryKey val id: Int,
    val title: String,
    val description: String,
    /** Paths of the preview images on the content server, separated by spaces. */
    val images: String,
    /** Path of the map file on the content server. */
    val file: String,
    val favorite: Boolean
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!, parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(images)
        parcel.writeString(file)
        parcel.writeInt(if (favorite) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MapItem> {
        override fun createFromParcel(parcel: Parcel) = MapItem(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MapItem>(size)
    }
}
