/*
 * Holds the screen state for browsing an episode's bonus contents one at a time and exposes it as
 * a StateFlow that every method updates by copying. A load first resolves the episode, reusing it
 * from state once held. It then fetches the ten-item page holding the requested index, picks the
 * item within that page and appends the page to the cached list. nextBonusContent serves positions
 * from that cached list and otherwise fetches with the tags of the last load, so it needs an
 * earlier load to have set the episode. Image save and share turn a URL into a bitmap, write it
 * out on the IO dispatcher and publish the resulting URI or an error message in the same state.
 */
package com.bravalor.presenter.ui.home.viewmodels

import android.content.Context
import android.os.Build

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.episodes.GetBonusContentsUseCase
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.presenter.utils.ImageUtils
import com.bravalor.utilities.AppState
import com.bravalor.utilities.AppUIState

import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.LocalDateTime

import javax.inject.Inject

import kotlin.math.ceil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class BonusContentViewModel @Inject constructor(
    val appState: AppState,
    private val getBonusContentsUseCase: GetBonusContentsUseCase,
    private val getEpisodeUseCase: GetEpisodeUseCase
): ViewModel() {

    /**
     * Each update replaces this with a copy, so collectors of bonusContentState always see a new
     * value.
     */
    private val _bonusContentState = MutableStateFlow(
        BonusContentState()
    )

    val bonusContentState: StateFlow<BonusContentState> = _bonusContentState

    /**
     * Tags from the most recent load, reused when nextBonusContent must fetch a page that is not
     * cached yet.
     */
    private var currentTags: List<String>? = null

    /**
     * onSuccess gets the picked item, or null on a failed page fetch; it is not called if the
     * episode lookup fails or a successful page has no data.
     */
    fun getEpisodeBonusContent(episodeId: String, index: Int, tags: List<String>? = null, onSuccess: ((BonusContentModel?) -> Unit)? = null) {
        currentTags = tags
        viewModelScope.launch {
            _bonusContentState.value = _bonusContentState.value.copy(isLoading = true)
            getEpisode(episodeId) { episode ->
                // Bonus contents are loaded in pages of 10
                val page = ceil(((index + 1) /  10f)).toInt()
                // The page above is ceil((index + 1) / 10): index 9 gives 1, index 10 gives 2 and
                // index 25 gives 3.
                when(val result = getBonusContentsUseCase(episodeId, tags, page)) {
                    is OperationResult.Success -> {
                        val bonusContentData = result.data
                        if (bonusContentData != null) {
                            // Offset within the fetched page: index 25 on page 3 gives 25 - 20 =
                            // 5; below 10 the index is already the offset.
                            val i = if (index >= 10) {
                                index - (page - 1) * 10
                            } else {
                                index
                            }
                            // If the page holds fewer items than the offset, its last item is
                            // shown instead; an empty page gives null.
                            val bonusContent = bonusContentData.bonusContents.getOrNull(i) ?: bonusContentData.bonusContents.lastOrNull()
                            // A fetched page is appended only where it continues the loaded
                            // list, so an item's list index stays its position.
                            val allBonusContents =
                                (_bonusContentState.value.allBonusContent ?: emptyList()).toMutableList().apply {
                                    if (size == (page - 1) * 10) addAll(bonusContentData.bonusContents)
                                }
                            // totalBonusContent takes the page's totalCount, not the size of the
                            // cached list.
                            _bonusContentState.value = _bonusContentState.value.copy(isLoading = false, episode = episode, bonusContent = bonusContent, allBonusContent = allBonusContents, totalBonusContent = bonusContentData.totalCount)
                            onSuccess?.invoke(bonusContent)
                        }
                    }

                    is OperationResult.Error -> {
                        // A failed page fetch clears the shown item and the total but keeps the
                        // cached list and the episode.
                        _bonusContentState.value = _bonusContentState.value.copy(isLoading = false, bonusContent = null, totalBonusContent = 0)
                        onSuccess?.invoke(null)
                    }
                }
            }
        }
    }

    fun updateCommentsCount(count: Int) {
        // Only the displayed item gets the new count; its entry in allBonusContent keeps the old
        // one.
        _bonusContentState.value = _bonusContentState.value.copy(bonusContent = _bonusContentState.value.bonusContent?.copy(commentsCount = count))
    }

    fun notifyMediaContentPlay() {
        // Posts a fresh timestamp to the shared AppState on the IO dispatcher, so each call
        // publishes a new value.
        viewModelScope.launch(Dispatchers.IO) {
            appState.updateAppState(
                AppUIState(playBonusContentMedia = LocalDateTime.now())
            )
        }
    }

    /**
     * position indexes the whole list, not a page; on a cache miss with no episode held, nothing
     * happens.
     */
    fun nextBonusContent(position: Int) {
        val bonusContent = _bonusContentState.value.allBonusContent?.getOrNull(position)
        if (bonusContent != null) {
            _bonusContentState.value = _bonusContentState.value.copy(bonusContent = bonusContent)
        } else {
            val episode = _bonusContentState.value.episode
            if (episode != null) {
                getEpisodeBonusContent(episode.id, position, currentTags)
            }
        }
    }

    fun saveImage(bonusContentImage: String?, scope: CoroutineScope, context: Context) {
        // urlToBitmap is given the caller's scope, while the save itself runs in viewModelScope on
        // the IO dispatcher.
        ImageUtils.urlToBitmap(scope, bonusContentImage, context, {
            viewModelScope.launch(Dispatchers.IO) {
                // Android Q and later save through the ContentResolver; older versions use the
                // helper that does not take it.
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ImageUtils.saveImageOnAboveAndroidQ(it, context.contentResolver)
                } else {
                    ImageUtils.saveImageOnUnderAndroidQ(it)
                }
                _bonusContentState.value = _bonusContentState.value.copy(imageSavedUri = uri)
            }
        }, {
            // The second callback reports the error message.
            _bonusContentState.value = _bonusContentState.value.copy(errorMessage = it)
        })
    }

    fun shareImage(bonusContentImage: String?, scope: CoroutineScope, context: Context) {
        ImageUtils.urlToBitmap(scope, bonusContentImage, context, {
            viewModelScope.launch(Dispatchers.IO) {
                // Sharing writes the bitmap through saveBitmapAndGetUri and publishes shareUri
                // instead of imageSavedUri.
                val uri = ImageUtils.saveBitmapAndGetUri(context, it)
                _bonusContentState.value = _bonusContentState.value.copy(shareUri = uri)
            }
        }, {
            _bonusContentState.value = _bonusContentState.value.copy(errorMessage = it)
        })
    }

    /**
     * Runs onEpisode in its own coroutine, so the caller's launch ends before the page fetch. Any
     * held episode is reused whatever episodeId is given.
     */
    private fun getEpisode(episodeId: String, onEpisode: suspend (EpisodeModel?) -> Unit) {
        viewModelScope.launch {
            val episode = _bonusContentState.value.episode
            if (episode != null) {
                onEpisode(episode)
            } else {
                // A successful lookup with null data still passes null on, and that null is stored
                // if the page load succeeds.
                when (val result = getEpisodeUseCase(episodeId, true)) {
                    is OperationResult.Success -> {
                        val episode = result.data
                        onEpisode(episode)
                    }

                    is OperationResult.Error -> {
                        // On error onEpisode is skipped, so no page is fetched and onSuccess is
                        // never called.
                        _bonusContentState.value = _bonusContentState.value.copy(isLoading = false)
                    }
                }
            }
        }
    }
}
