/*
 * Draws one row of an episode list in a lazy list's item slot, choosing an audio or a video card
 * by the episode's media type. Each card gets small action objects that capture this episode along
 * with the shared view model, context, navigator and callbacks, so a click runs the matching
 * navigation, playback or removal. Both branches derive access the same way and pass the same
 * login and premium flags.
 */
package com.bravalor.presenter.ui.profile.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.components.PodcastCoverItem
import com.bravalor.presenter.ui.home.components.VideoCoverItem
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel

/**
 * items must be the same list the lazy list indexes into, and the two Boolean flags pass unchanged
 * to whichever card is drawn.
 */
class EpisodeItemContent(
    private val items: List<Any>,
    private val userLoggedIn: Boolean,
    private val userHasAccessPremium: Boolean,
    private val audioViewModel: AudioViewModel,
    private val audioServiceHandler: AudioServiceHandler,
    private val context: Context,
    private val navigator: DestinationsNavigator?,
    private val onMarkAsPlayed: (EpisodeModel) -> Unit,
    private val onRemove: (EpisodeModel) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Every index reaching here must hold an EpisodeModel, because any other element type
        // makes this cast throw a ClassCastException.
        val episodeModel = items[index] as EpisodeModel
        // Only AUDIO selects the podcast card, and every other media type falls to the video
        // branch. In the audio card, a card click opens the detail screen with autoPlay set, while
        // the play button loads the episode through the view model in place.
        if (episodeModel.mediaType == EpisodeModel.MediaType.AUDIO) {
            // An episode can be played when it is unlocked or public, for example a locked public
            // episode. The progress callback is a no-op here.
            PodcastCoverItem(
                episodeModel = episodeModel,
                hasAccess = episodeModel.isUnlocked() || episodeModel.isPublic(),
                userLoggedIn = userLoggedIn,
                userHasAccessPremium = userHasAccessPremium,
                onPlay = PlayEpisodeAction(
                    audioViewModel = audioViewModel,
                    episode = episodeModel,
                    context = context
                ),
                onCardClicked = OpenEpisodeDetailAutoPlay(
                    context = context,
                    episode = episodeModel,
                    navigator = navigator
                ),
                onMarkAsPlayed = MarkEpisodeAsPlayedAction(
                    onMarkAsPlayed = onMarkAsPlayed,
                    episode = episodeModel,
                ),
                onAudioProgress = NoOpProgressAction,
                onDownload = RemoveEpisodeAction(onRemove, episodeModel),
                audioViewModel = audioViewModel,
                audioServiceHandler = audioServiceHandler,
            )
        } else {
            // The video card's card and preview clicks both open the detail screen without
            // autoPlay, and onJoinNow starts the subscription activity. Its onDownload removes the
            // episode through onRemove, as the audio card's does.
            VideoCoverItem(
                model = episodeModel,
                userLoggedIn = userLoggedIn,
                userHasPremiumAccess = userHasAccessPremium,
                hasAccess = episodeModel.isUnlocked() || episodeModel.isPublic(),
                onDownload = DeleteEpisodeAction(
                    onRemove = onRemove,
                    episode = episodeModel
                ),
                onJoinNow = OpenSubscriptionsAction(context),
                onCardClicked = OpenEpisodeDetail(context, episodeModel, navigator),
                onPreviewClicked = OpenEpisodeDetailFromVideo(context, episodeModel, navigator),
            )
        }
    }
}
