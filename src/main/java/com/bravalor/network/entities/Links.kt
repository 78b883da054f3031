/*
 * Holds media and thumbnail URLs and makes them Parcelable, so a Links value can be passed through
 * Android Parcels. writeToParcel and Creator form a matched pair that must agree on field order.
 */
package com.bravalor.network.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Links (
	@SerializedName("trailer_url")
	val freeMediaUrl: String? = null,
	@SerializedName("media_url")
	val mediaUrl: String? = null,
	@SerializedName("media_lq_url")
	val mediaLqUrl: String? = null,
	@SerializedName("thumbnail_url")
	val thumbnailUrl: String? = null
): Parcelable {

	/**
	 * Writes the four strings in constructor order. createFromParcel reads them back positionally,
	 * so any reordering here must be mirrored there.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(freeMediaUrl)
		parcel.writeString(mediaUrl)
		parcel.writeString(mediaLqUrl)
		parcel.writeString(thumbnailUrl)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<Links> {
		override fun createFromParcel(parcel: Parcel): Links {
			// Each readString call consumes the next written string, so the arguments fill
			// freeMediaUrl, mediaUrl, mediaLqUrl and thumbnailUrl in that order.
			return Links(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Links?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Links> = Creator()
	}
}
