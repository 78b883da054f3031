/*
 * Holds one episode's metadata, access flags, playback progress and download status, and carries
 * it between Android components as a Parcelable. writeToParcel writes every field in a fixed
 * order, and CREATOR.createFromParcel reads them back in exactly that order, so the two must be
 * edited together or every later field is misread. The nested DownloadState hierarchy parcels
 * itself, and its valueOf turns a stored name back into a state. The remaining helpers derive
 * URLs, positions, progress fractions and tier text from the stored fields.
 */
package com.bravalor.data.datasource.episodes.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.bravalor.network.entities.Tier
import java.time.LocalDateTime
import java.util.UUID

/**
 * Every property has a default, so EpisodeModel() builds a placeholder: publishDate is taken from
 * the clock at construction, durationMs is 60000 and played is true. Only id, url and progress are
 * var and can change after construction.
 */
data class EpisodeModel(
    var id: String = "",
    val name: String = "",
    val mediaType: MediaType? = null,
    val episodeTier: Tier = Tier(),
    val episodeTiers: List<Tier> = listOf(),
    val season: SeasonModel = SeasonModel(),
    val lqUrl: String = "",
    var url: String = "",
    val artworkUri: Uri = Uri.parse(""),
    val durationMs: Long = 60000,
    val trailerDurationMs: Long = 60000,
    val publishDate: LocalDateTime = LocalDateTime.now(),
    val description: String = "",
    val viewCount: Int = 0,
    val likesCount: Int = 0,
    val dislikesCount: Int = 0,
    val commentsCount: Int = 0,
    val hasAccess: Boolean = false,
    val hasPremiumAccess: Boolean = false,
    val seen: Boolean = false,
    val liked: Boolean = false,
    val played: Boolean = true,
    val htmlExtras: String = "",
    var progress: Float = 0F,
    val bonusContentsCount: Int = 0,
    val category: Category = Category(),
    val bonusContents: List<BonusContentModel>? = null,
    val downloadState: DownloadState = DownloadState.Idle,
    val workId: UUID? = null,
    val startAt: Long = 0,
    val isBonusContent: Boolean = false,
    val contentWarnings: List<ContentWarning> = emptyList(),
) : Parcelable {
    /**
     * A null argument is handled like false and yields url; only an explicit true selects lqUrl.
     */
    fun audioUrl(isLowQuality: Boolean? = false): String {
        return when (isLowQuality) {
            true -> lqUrl
            else -> url
        }
    }
    /**
     * Idle and Error both count as not downloaded.
     */
    val notDownloaded: Boolean
        get() {
            return downloadState !is DownloadState.Downloading && downloadState !is DownloadState.Finished
        }

    val downloading: Boolean
        get() {
            return downloadState is DownloadState.Downloading
        }

    val downloaded: Boolean get() = downloadState is DownloadState.Finished

    fun isUnlocked(): Boolean {
        return hasPremiumAccess
    }

    fun isPublic(): Boolean {
        return hasAccess
    }

    /**
     * This looks only at the single episodeTier; the episodeTiers list plays no part.
     */
    fun isFree(): Boolean {
        return episodeTier.priority == 0
    }

    /**
     * Multiplies by 1000, so a startAt of 90 gives 90000.
     */
    fun startAtPosition(): Long {
        return startAt * 1000
    }

    /**
     * Returns progress as a fraction of durationMs, e.g. 30000 / 60000 gives 0.5. A durationMs of
     * 0 makes this a float division by zero, which gives NaN or Infinity rather than throwing.
     */
    fun currentProgress(): Float {
        return progress / durationMs
    }

    /**
     * Does the reverse of currentProgress: a fraction of 0.5 with durationMs 60000 gives 30000F.
     * It only returns the value and does not assign the progress field.
     */
    fun updateProgress(progress: Float): Float {
        return durationMs * progress
    }

    /**
     * Both values are truncated to whole seconds and must be equal. With durationMs 60000, a
     * progress of 59999 gives 59 and is not complete, 60400 gives 60 and is complete, and 61000
     * gives 61 and is not complete.
     */
    fun isCompleted(): Boolean {
        val durationSeconds = (durationMs.toFloat() / 1000).toInt()
        val progressSeconds = (progress / 1000).toInt()
        return durationSeconds == progressSeconds
    }

    /**
     * Joins the tier names with " or ", e.g. "Gold or Silver", and returns an empty string for an
     * empty list. The separator is chosen by whether the builder is still empty, so an empty first
     * name leaves the next name without a leading " or ".
     */
    fun tierOptionsDescription(): String {
        val builder = StringBuilder()
        episodeTiers.forEach { tier ->
            if (builder.isEmpty()) {
                builder.append(tier.name)
            } else {
                builder.append(" or ${tier.name}")
            }
        }
        return builder.toString()
    }
    /**
     * Each state is written with writeParcelable and read back through the CREATOR of its own
     * subclass. The name passed to the constructor is the string that valueOf accepts.
     */
    sealed class DownloadState(val name: String): Parcelable {
        class Downloading(val progress: Int): DownloadState(name = "downloading") {
            companion object CREATOR : Parcelable.Creator<Downloading> {
                override fun createFromParcel(parcel: Parcel): Downloading {
                    return Downloading(parcel.readInt())
                }

                override fun newArray(size: Int): Array<Downloading?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Only the progress int is written, and CREATOR reads exactly that one int back.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(progress)
            }
        }

        data object Idle: DownloadState(name = "idle") {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Idle writes one placeholder int so that its CREATOR has something to read. The
             * writer and reader must stay matched for the fields after downloadState to line up.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Idle> = object : Parcelable.Creator<Idle> {

                override fun createFromParcel(parcel: Parcel): Idle {
                    parcel.readInt()
                    return Idle
                }

                override fun newArray(size: Int): Array<Idle?> {
                    return arrayOfNulls(size)
                }
            }
        }
        data object Finished: DownloadState(name = "finished") {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Finished> = object : Parcelable.Creator<Finished> {

                override fun createFromParcel(parcel: Parcel): Finished {
                    // Reads and discards the placeholder int written by writeToParcel.
                    parcel.readInt()
                    return Finished
                }

                override fun newArray(size: Int): Array<Finished?> {
                    return arrayOfNulls(size)
                }
            }
        }
        data object Error: DownloadState(name = "error") {
            @JvmField
            val CREATOR: Parcelable.Creator<Error> = object : Parcelable.Creator<Error> {

                override fun createFromParcel(parcel: Parcel): Error {
                    // Reads and discards the placeholder int written by writeToParcel.
                    parcel.readInt()
                    return Error
                }

                override fun newArray(size: Int): Array<Error?> {
                    return arrayOfNulls(size)
                }
            }
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }
        }
        companion object {
            /**
             * An unknown name falls back to Idle. "downloading" comes back as Downloading(0), so
             * the stored progress is not kept.
             */
            fun valueOf(downloadState: String): DownloadState {
                return when (downloadState) {
                    "idle" -> Idle
                    "error" -> Error
                    "downloading" -> Downloading(0)
                    "finished" -> Finished
                    else -> Idle
                }
            }
        }
    }
    /**
     * The constant name, such as AUDIO, is what goes into a parcel, not the type string.
     */
    enum class MediaType(val type: String) { AUDIO("audio"), VIDEO("video") }

    companion object CREATOR : Parcelable.Creator<EpisodeModel> {
        override fun createFromParcel(parcel: Parcel): EpisodeModel {
            // The !! reads throw a NullPointerException if the parcel holds a null where a value
            // is expected. season and category are read through their CREATOR directly, because
            // writeToParcel writes them inline without a class-name header.
            return EpisodeModel(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                mediaType = if (parcel.readInt() == 0) null else MediaType.valueOf(parcel.readString()!!),
                episodeTier = parcel.readParcelable<Tier>(EpisodeModel::class.java.classLoader)!!,
                // Entries are stored as read, without null checks
                episodeTiers = mutableListOf<Tier?>().also { list ->
                    repeat(parcel.readInt()) {
                        list.add(parcel.readParcelable<Tier>(EpisodeModel::class.java.classLoader))
                    }
                }.toList() as List<Tier>,
                season = SeasonModel.CREATOR.createFromParcel(parcel),
                lqUrl = parcel.readString()!!,
                url = parcel.readString()!!,
                artworkUri = parcel.readParcelable<Uri>(EpisodeModel::class.java.classLoader)!!,
                durationMs = parcel.readLong(),
                trailerDurationMs = parcel.readLong(),
                publishDate = parcel.readSerializable() as LocalDateTime,
                description = parcel.readString()!!,
                viewCount = parcel.readInt(),
                likesCount = parcel.readInt(),
                dislikesCount = parcel.readInt(),
                commentsCount = parcel.readInt(),
                hasAccess = (parcel.readInt() != 0),
                hasPremiumAccess = (parcel.readInt() != 0),
                seen = (parcel.readInt() != 0),
                liked = (parcel.readInt() != 0),
                played = (parcel.readInt() != 0),
                htmlExtras = parcel.readString()!!,
                progress = parcel.readFloat(),
                bonusContentsCount = parcel.readInt(),
                category = Category.CREATOR.createFromParcel(parcel),
                bonusContents = if (parcel.readInt() == 0) null else mutableListOf<BonusContentModel>().also { list ->
                    repeat(parcel.readInt()) {
                        // BonusContentModel items are read inline, after the presence flag and the
                        // count that writeToParcel put in front of them.
                        list.add(BonusContentModel.CREATOR.createFromParcel(parcel))
                    }
                }.toList(),
                downloadState = parcel.readParcelable<DownloadState>(EpisodeModel::class.java.classLoader)!!,
                workId = parcel.readSerializable() as UUID?,
                startAt = parcel.readLong(),
                isBonusContent = (parcel.readInt() != 0),
                contentWarnings = mutableListOf<ContentWarning>().also { list ->
                    repeat(parcel.readInt()) {
                        list.add(ContentWarning.CREATOR.createFromParcel(parcel))
                    }
                }.toList()
            )
        }

        override fun newArray(size: Int): Array<EpisodeModel?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // The int flag lets the reader skip the string when it reads 0, which it maps back to
        // null.
        if (mediaType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(mediaType.name)
        }
        parcel.writeParcelable(episodeTier, flags)
        // The size is written first so that the reader knows how many Tier entries to read with
        // repeat.
        parcel.writeInt(episodeTiers.size)
        episodeTiers.forEach {
            parcel.writeParcelable(it, flags)
        }
        // season is written inline rather than with writeParcelable, so no class name precedes it.
        season.writeToParcel(parcel, flags)
        parcel.writeString(lqUrl)
        parcel.writeString(url)
        parcel.writeParcelable(artworkUri, flags)
        parcel.writeLong(durationMs)
        parcel.writeLong(trailerDurationMs)
        // publishDate goes through Java serialization and is cast back to LocalDateTime on read.
        parcel.writeSerializable(publishDate)
        parcel.writeString(description)
        parcel.writeInt(viewCount)
        parcel.writeInt(likesCount)
        parcel.writeInt(dislikesCount)
        parcel.writeInt(commentsCount)
        // Booleans are stored as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (hasAccess) 1 else 0)
        parcel.writeInt(if (hasPremiumAccess) 1 else 0)
        parcel.writeInt(if (seen) 1 else 0)
        parcel.writeInt(if (liked) 1 else 0)
        parcel.writeInt(if (played) 1 else 0)
        parcel.writeString(htmlExtras)
        parcel.writeFloat(progress)
        parcel.writeInt(bonusContentsCount)
        category.writeToParcel(parcel, flags)
        // A 0 flag stands for a null list. A 1 is followed by the size and then each item, which
        // keeps a null list distinct from an empty one.
        if (bonusContents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bonusContents.size)
            bonusContents.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // writeParcelable records the concrete subclass, so readParcelable can find the matching
        // CREATOR.
        parcel.writeParcelable(downloadState, flags)
        // workId may be null, and the reader casts the result to UUID?.
        parcel.writeSerializable(workId)
        parcel.writeLong(startAt)
        parcel.writeInt(if (isBonusContent) 1 else 0)
        // contentWarnings always has a count even when the list is empty, and the reader repeats
        // that many inline reads.
        parcel.writeInt(contentWarnings.size)
        contentWarnings.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}
