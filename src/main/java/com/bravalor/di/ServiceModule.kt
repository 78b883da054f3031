/*
 * Builds the media playback stack as singletons: shared audio attributes, a track selector, two
 * separately qualified ExoPlayer instances, and a MediaExoPlayer wrapping the video-qualified
 * player. The media session, the notification manager and AudioServiceHandler all take their
 * player from mediaExoPlayer.audioExoPlayer, so they share that one instance. The cast manager is
 * built with or without a CastContext, depending on whether the shared instance can be obtained.
 */
package com.bravalor.di

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.session.MediaSession
import com.google.android.gms.cast.framework.CastContext
import com.bravalor.domain.episodes.GetSupportedVideoResolutionsUseCase
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.audio.MusicPlayerNotificationManager
import com.bravalor.presenter.service.cast.CastManager
import com.bravalor.presenter.service.cast.CastManagerImpl
import com.bravalor.presenter.utils.MediaExoPlayer
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Qualifier
import javax.inject.Singleton

@Module
object ServiceModule {

    /**
     * Marks playback as music content for media usage; consumers resolve this binding by its type
     * alone.
     */
    @Provides
    @Singleton
    fun provideAudioAttributes(): AudioAttributes =
        AudioAttributes.Builder()
            .setContentType(C.CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()

    @Provides
    @Singleton
    fun trackSelector(@ApplicationContext context: Context) = DefaultTrackSelector(context)

    /**
     * The qualifier is what separates this binding from provideAudioExoPlayer. Both return
     * ExoPlayer, and without the two qualifiers Dagger would report a duplicate binding.
     */
    @VideoExoPlayer
    @Provides
    @Singleton
    fun provideVideoExoPlayer(
        @ApplicationContext context: Context,
        trackSelector: DefaultTrackSelector
    )= ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .build().apply {
                // ExoPlayer pauses playback when audio output becomes noisy, for example when
                // headphones are unplugged.
                setHandleAudioBecomingNoisy(true)
            }

    @AudioExoPlayer
    @Provides
    @Singleton
    fun provideAudioExoPlayer(@ApplicationContext context: Context) = ExoPlayer
        .Builder(context)
        .build().apply {
            // Prepared media stays paused until playWhenReady is set to true by a caller.
            playWhenReady = false
            setHandleAudioBecomingNoisy(true)
        }

    @Provides
    @Singleton
    fun provideMediaExoPlayer(
        @VideoExoPlayer
        exoPlayer: ExoPlayer,
    ) = MediaExoPlayer(exoPlayer)

    @Provides
    @Singleton
    fun provideMediaSession(
        @ApplicationContext context: Context,
        mediaExoPlayer: MediaExoPlayer
    ): MediaSession = MediaSession
        .Builder(context, mediaExoPlayer.audioExoPlayer)
        .build()

    @Provides
    @Singleton
    fun provideNotificationManager(
        @ApplicationContext context: Context,
        mediaExoPlayer: MediaExoPlayer
    ) = MusicPlayerNotificationManager(
        context,
        mediaExoPlayer.audioExoPlayer
    )

    @Provides
    @Singleton
    fun provideAudioServiceHandler(
        @ApplicationContext context: Context,
        mediaExoPlayer: MediaExoPlayer
    ): AudioServiceHandler = AudioServiceHandler(
        mediaExoPlayer.audioExoPlayer,
        context
    )

    @Provides
    @Singleton
    fun provideCastManager(
        @ApplicationContext context: Context,
        useCase: GetSupportedVideoResolutionsUseCase
    ) : CastManager {
        // Catches every Exception from getSharedInstance, not only a specific type, so failing to
        // get the shared CastContext does not abort injection.
        return try {
            val castContext = CastContext.getSharedInstance(context)
            CastManagerImpl(castContext, context, useCase)
        } catch (exception : Exception) {
            // Cast is unavailable on this device; fall back to a manager without a cast context
            CastManagerImpl(castContext = null, context, useCase)
        }
    }

    /**
     * Binary retention keeps these qualifiers in class files for Dagger's build-time processing
     * but hides them from runtime reflection.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class VideoExoPlayer

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AudioExoPlayer
}
