/*
 * Refreshes an episode's media URL in the background and retries while the use case returns null.
 * refreshUrl reads the episode id and the resume position from the Bundle, then runs the lookup on
 * a coroutine scope backed by the IO dispatcher. When a lookup fails, refreshUrl calls itself
 * again. The shared retry counter decides when it gives up and calls onTryAgain instead.
 */
package com.bravalor.presenter.ui.home.viewmodels.video

import android.os.Bundle
import com.bravalor.domain.episodes.RefreshMediaUrlUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EpisodeSessionUrlInterceptor @Inject constructor(
    private val refreshMediaUrlUseCase: RefreshMediaUrlUseCase
) : SessionUrlInterceptor {

    val scope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * Counts failed refreshes across every call on this instance; it is reset to 0 when the
     * limit is reached or a refresh succeeds.
     */
    @Volatile
    private var totalRetry = 0

    override fun refreshUrl(
        bundle:Bundle,
        onRefresh: (String,Long) -> Unit,
        onTryAgain: (() -> Unit)?
    ) {
        val episodeId = bundle.getString("key")
        // getLong returns 0 when the Bundle has no lastPlayerPosition, so a successful refresh
        // then reports position 0.
        val lastPlayerPosition = bundle.getLong("lastPlayerPosition")

        // After three failed lookups the counter reaches 3, so the fourth call takes the else
        // branch, resets the counter and calls onTryAgain. Callbacks run on the IO scope's thread,
        // not on the caller's thread.
        if (totalRetry < 3) {
            scope.launch {
                val data = refreshMediaUrlUseCase.invoke(episodeId.orEmpty())
                if (data == null) {
                    totalRetry += 1
                    refreshUrl(
                        bundle = bundle,
                        onRefresh = onRefresh,
                        onTryAgain = onTryAgain
                    )
                } else {
                    totalRetry = 0
                    onRefresh.invoke(data.url,lastPlayerPosition)
                }
            }
        } else {
            totalRetry = 0
            onTryAgain?.invoke()
        }

    }


}
