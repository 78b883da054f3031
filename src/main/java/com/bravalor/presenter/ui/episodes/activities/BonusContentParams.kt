/*
 * Carries an episode id, a position and a tag list across a Parcel, writing and reading the three
 * fields in one fixed order.
 */
package com.bravalor.presenter.ui.episodes.activities

import android.os.Parcel
import android.os.Parcelable

data class BonusContentParams(
    val episodeId: String,
    val position: Int,
    val tags: List<String>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(episodeId)
        parcel.writeInt(position)
        parcel.writeStringList(tags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BonusContentParams> {
        override fun createFromParcel(parcel: Parcel): BonusContentParams {
            // Reads must follow the order in writeToParcel exactly; a null string or list read
            // here throws through !! instead of building the object.
            return BonusContentParams(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<BonusContentParams?> {
            return arrayOfNulls(size)
        }
    }
}
