/*
 * Holds one episode's data, with a default for every field, and copies it to and from Android
 * Parcels by hand. writeToParcel writes the fields in a fixed order, and Creator.createFromParcel
 * reads them back in that same order. Any field that is added, removed or moved must change both
 * methods together. SeasonModel, Category and BonusContentModel values are written with their own
 * writeToParcel and read straight from their CREATOR objects, with no class header.
 */
package com.bravalor.data.datasource.episodes.models

import android.os.Parcel
import android.os.Parcelable
import com.bravalor.network.entities.Tier
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The default publishDate is read from the clock each time an instance is built without one. Going
 * through the system zone and back to an Instant gives the plain epoch milliseconds for that
 * moment.
 */
data class EpisodeLocalModel(
    var id: String = "",
    var userId: String = "",
    val name: String = "",
    val mediaType: String = "",
    val episodeTier: Tier = Tier(),
    val season: SeasonModel = SeasonModel(),
    val lqUrl: String = "",
    var url: String = "",
    val artworkUri : String = "",
    val durationMs: Long = 60000,
    val publishDate: Long = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant()
        .toEpochMilli(),
    val description: String = "",
    val viewCount: Int = 0,
    val likesCount: Int = 0,
    val dislikesCount: Int = 0,
    val commentsCount: Int = 0,
    val hasAccess: Boolean = false,
    val hasPremiumAccess: Boolean = false,
    val seen : Boolean = false,
    val liked : Boolean = false,
    val played : Boolean = true,
    val htmlExtras : String = "",
    var progress : Float = 0f,
    val bonusContentsCount: Int = 0,
    val category: Category = Category(),
    val bonusContents: List<BonusContentModel>? = null,
    val downloadState: String = EpisodeModel.DownloadState.Idle.name,
    val workId : String = ""
) : Parcelable {

    /**
     * The order of writes here is the parcel format, and it must match the argument order in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(name)
        parcel.writeString(mediaType)
        // Only episodeTier is written with writeParcelable, so only this value carries the type
        // information that readParcelable needs.
        parcel.writeParcelable(episodeTier, flags)
        // This is written without a type header, so the reader must call SeasonModel.CREATOR at
        // exactly this position.
        season.writeToParcel(parcel, flags)
        parcel.writeString(lqUrl)
        parcel.writeString(url)
        parcel.writeString(artworkUri)
        parcel.writeLong(durationMs)
        parcel.writeLong(publishDate)
        parcel.writeString(description)
        parcel.writeInt(viewCount)
        parcel.writeInt(likesCount)
        parcel.writeInt(dislikesCount)
        parcel.writeInt(commentsCount)
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (hasAccess) 1 else 0)
        parcel.writeInt(if (hasPremiumAccess) 1 else 0)
        parcel.writeInt(if (seen) 1 else 0)
        parcel.writeInt(if (liked) 1 else 0)
        parcel.writeInt(if (played) 1 else 0)
        parcel.writeString(htmlExtras)
        parcel.writeFloat(progress)
        parcel.writeInt(bonusContentsCount)
        category.writeToParcel(parcel, flags)
        // Presence flag first, then the size and the items
        if (bonusContents == null) {
            // This keeps null apart from an empty list. Null writes only 0, an empty list writes 1
            // then 0, and a two-item list writes 1, 2, then both items.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bonusContents.size)
            bonusContents.map {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(downloadState)
        parcel.writeString(workId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<EpisodeLocalModel> {
        /**
         * Each readString is forced non-null with !!, so a null string in the parcel throws
         * instead of falling back to a default.
         */
        override fun createFromParcel(parcel: Parcel): EpisodeLocalModel {
            return EpisodeLocalModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(EpisodeLocalModel::class.java.classLoader)!!,
                SeasonModel.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readInt(),
                Category.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The count read from the parcel sets how many items are read and also sets
                    // the list's initial capacity.
                    val size = parcel.readInt()
                    val arrayList = ArrayList<BonusContentModel>(size)
                    for (i in 0 until size) {
                        arrayList.add(BonusContentModel.CREATOR.createFromParcel(parcel))
                    }
                    arrayList
                },
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<EpisodeLocalModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpisodeLocalModel> = Creator()
    }

}
