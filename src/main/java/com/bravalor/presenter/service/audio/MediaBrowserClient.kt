package com.bravalor.presenter.service.audio

import android.content.ComponentName
import android.content.Context

import androidx.media3.session.MediaBrowser
import androidx.media3.session.SessionToken

import com.google.common.util.concurrent.ListenableFuture

/**
 * Client class used to communicate with media player service [PlayBackService]
 */
class MediaBrowserClient(private val context: Context) {

    /**
     * Future of the [MediaBrowser] used to communicate with the background service.
     */
    private lateinit var browserFuture: ListenableFuture<MediaBrowser>

    /**
     * Browser in nullable state.
     */
    private val browser: MediaBrowser?
        get() = if (browserFuture.isDone && !browserFuture.isCancelled) {
            // isDone is checked first, so get() returns without blocking the caller.
            browserFuture.get()
        } else {
            // Null while the connection is still pending or was cancelled.
            null
        }

    /**
     * Initializes the browser client asynchronously with [MediaBrowser.Builder.buildAsync]
     */
    fun initializeBrowser() {
        // Must run before releaseBrowser, since browserFuture is lateinit and reading it earlier
        // throws.
        browserFuture = MediaBrowser.Builder(
            context,
            SessionToken(
                context,
                ComponentName(this.context, PlayBackService::class.java)
            )
        ).buildAsync()
    }

    /**
     * Releases the [browser] and [browserFuture]
     */
    fun releaseBrowser() {
        browser?.release()
        MediaBrowser.releaseFuture(browserFuture)
    }
}
