/*
 * Parcelable category with a nullable id and a name. writeToParcel puts an int presence flag
 * before the id and then the name, and the Parcel constructor reads them back in that order.
 */
package com.bravalor.data.datasource.episodes.models

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val id: Int? = -1,
    val name: String? = ""
) : Parcelable {
    /**
     * A flag of 0 restores a null id rather than the -1 default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is preceded by a presence flag
        if (this.id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.id)
        }
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel) =
            Category(parcel)

        override fun newArray(size: Int): Array<Category?> =
            arrayOfNulls(size)
    }
}
