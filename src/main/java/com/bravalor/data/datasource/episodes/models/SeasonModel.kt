/*
 * Holds a season's id, name, description, position and active flag, and flattens them into an
 * Android Parcel in a fixed order that CREATOR reads back.
 */
package com.bravalor.data.datasource.episodes.models

import android.os.Parcel
import android.os.Parcelable

data class SeasonModel(
    val id: Int = 1,
    val name: String = "",
    val description: String = "",
    val position: Int = 0,
    val active: Boolean = true
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.run {
            writeInt(id)
            writeString(name)
            writeString(description)
            writeInt(position)
            // active travels as an int, 1 or 0, and the reader treats any nonzero value as true.
            writeInt(if (active) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeasonModel> = object : Parcelable.Creator<SeasonModel> {
            override fun createFromParcel(parcel: Parcel): SeasonModel {
                // Reads must match the write order exactly. readString()!! throws on a null
                // string, which writeToParcel never writes here because name and description are
                // non-null.
                return SeasonModel( id = parcel.run {readInt()}, name = parcel.run { readString()!! }, description = parcel.run { readString()!! },position = parcel.run { readInt() }, active = parcel.run { readInt() != 0 })
            }

            override fun newArray(size: Int): Array<SeasonModel?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }
}
