package com.bravalor.presenter.ui.home

import android.content.Context
import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.datasource.episodes.models.SeasonModel

private const val TAG = "StickyPlayerStore"
const val LAST_ITEM_KEY = "last.item.key"
const val LAST_SAVED_USER_KEY = "last.saved.user.key"
/**
 * This is a top-level delegate, so the process holds one DataStore for this file. A second
 * instance on the same name fails at runtime.
 */
val Context.stickyPlayerStore: DataStore<Preferences> by preferencesDataStore(name = "sticky.player.store")


fun EpisodeModel.toStickyPlayerItem() : StickyPlayerItem {
    return StickyPlayerItem(
        id = id,
        title = this.name,
        subTitle = this.season.name,
        url = this.url,
        lqUrl = this.lqUrl,
        progress = this.progress,
        duration = this.durationMs,
        artworkUri = this.artworkUri.toString()
    )
}


fun StickyPlayerItem.toEpisodeModel() : EpisodeModel {
    return EpisodeModel(
        id = this.id,
        name = this.title,
        durationMs = this.duration,
        artworkUri = Uri.parse(this.artworkUri),
        season = SeasonModel(name = this.subTitle),
        progress = this.progress,
        lqUrl = this.lqUrl,
        url = this.url
    )
}
