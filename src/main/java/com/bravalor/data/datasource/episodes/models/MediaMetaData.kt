/*
 * Carries media width, height and duration plus a nullable identified flag, and writes them into
 * an Android Parcel by hand. CREATOR must read the values in the same order they are written.
 */
package com.bravalor.data.datasource.episodes.models

import android.os.Parcel
import android.os.Parcelable

data class MediaMetaData(
    val identified: Boolean? = false,
    val width: Float = 0.0f,
    val height: Float = 0.0f,
    val duration: Float = 0.0f
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.run {
            // This presence marker of 0 means null, so no value int follows and the reader skips
            // its second read.
            writeInt(if (identified == null) 0 else 1)
            identified?.let { writeInt(if (it) 1 else 0) }
            writeFloat(width)
            writeFloat(height)
            writeFloat(duration)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaMetaData> = object : Parcelable.Creator<MediaMetaData> {
            override fun createFromParcel(parcel: Parcel): MediaMetaData {
                // Named arguments are evaluated left to right, so the reads follow write order.
                // For example, ints 1, 0 and then three floats give identified=false.
                return MediaMetaData(identified = if (parcel.readInt() == 0) null else parcel.readInt() != 0, width =parcel.readFloat(), height = parcel.readFloat(), duration = parcel.readFloat())
            }

            override fun newArray(size: Int): Array<MediaMetaData?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }
}
