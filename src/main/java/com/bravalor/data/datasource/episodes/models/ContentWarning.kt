/*
 * Parcelable pair of a warning name and a description, written as two strings and read back in the
 * same order.
 */
package com.bravalor.data.datasource.episodes.models

import android.os.Parcel
import android.os.Parcelable

data class ContentWarning(
    val name: String,
    val description: String
) : Parcelable {
    /**
     * Both reads are asserted non-null, matching the two non-null fields that writeToParcel
     * writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<ContentWarning> {
        override fun createFromParcel(parcel: Parcel) =
            ContentWarning(parcel)

        override fun newArray(size: Int): Array<ContentWarning?> =
            arrayOfNulls(size)
    }
}
