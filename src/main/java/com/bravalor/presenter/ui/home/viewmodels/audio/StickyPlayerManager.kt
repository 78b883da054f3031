/*
 * Declares the operations that switch the sticky player's episode, change its quality and load
 * neighbouring episodes, plus a sleep timer.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import android.content.Context
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.models.PodcastQualityType

interface StickyPlayerManager {
    fun changeAudioSelected(goToNextAudio: Boolean, context: Context, episode: EpisodeModel?)
    fun changeUrlQuality(podCastQuality: PodcastQualityType?, context: Context)
    fun getNextAndPrevious(before: String?, after: String?, categoryId: Int, isLowQuality: Boolean, context: Context, retry: Boolean = false)
    /**
     * startTimer and resetTimer have empty default bodies, so implementers that don't override
     * them ignore timer requests.
     */
    fun startTimer(time: Long, fadeOut: Boolean = false) {}
    fun resetTimer() {}
}
