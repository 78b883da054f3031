/*
 * Holds one bonus media item, passes it between Android components as a Parcelable and maps it to
 * an EpisodeModel. writeToParcel and the Parcel constructor share one field order: six strings, a
 * flagged count, flagged metadata, then the tags. CREATOR sends every unparcel through that
 * constructor.
 */
package com.bravalor.data.datasource.episodes.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class BonusContentModel(
    val mediaUrl: String? = null,
    val thumbnailUrl: String? = null,
    val mediaType: String? = null,
    val description: String? = null,
    val title: String? = null,
    val id: String? = null,
    val commentsCount: Int? = 0,
    val mediaMetaData: MediaMetaData? = null,
    val tags: List<String> = emptyList()
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes. A flag of 0 yields null without reading further,
     * and any other flag reads the value that follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it != 0) MediaMetaData.CREATOR.createFromParcel(parcel) else null },
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaUrl)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(mediaType)
        parcel.writeString(description)
        parcel.writeString(title)
        parcel.writeString(id)
        // Nullable values are preceded by a presence flag
        if (commentsCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(commentsCount)
        }
        if (mediaMetaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mediaMetaData.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(tags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * True only when mediaUrl, thumbnailUrl, title and id are all non-null and non-empty.
     */
    fun canCast(): Boolean =
        mediaUrl.isNullOrEmpty().not() && thumbnailUrl.isNullOrEmpty().not() && title.isNullOrEmpty().not() && id.isNullOrEmpty().not()

    /**
     * Null strings become empty ones, and a null thumbnail becomes Uri.parse(""). Duration is
     * multiplied by 1000 and truncated, so 90.5 gives 90500, and missing metadata gives 0.
     */
    fun toEpisodeModel(): EpisodeModel {
        return EpisodeModel(
            id = this.id ?: "",
            url = this.mediaUrl ?: "",
            name = this.title ?: "",
            durationMs = ((mediaMetaData?.duration ?: 0f) * 1000).toLong(),
            artworkUri = this.thumbnailUrl?.let { Uri.parse(it) } ?: Uri.parse(""),
            hasPremiumAccess = true
        )
    }

    companion object CREATOR : Parcelable.Creator<BonusContentModel> {

        override fun createFromParcel(parcel: Parcel): BonusContentModel {
            return BonusContentModel(parcel)
        }

        override fun newArray(size: Int): Array<BonusContentModel?> {
            return arrayOfNulls(size)
        }
    }
}
