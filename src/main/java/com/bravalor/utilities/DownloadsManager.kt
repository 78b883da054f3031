/*
 * Queues episode downloads and runs at most ten at once on the IO dispatcher. download enqueues an
 * episode and then drains the queue, and each job's completion drains it again, so waiting
 * episodes start as slots free up. Every state a download reports passes through updatePromise,
 * which emits the latest entry per episode id.
 */
package com.bravalor.utilities

import android.content.Context
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.episodes.DownloadEpisodeUseCase
import java.util.LinkedList
import java.util.Queue
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DownloadsManager @Inject constructor(
    private val downloadEpisodeUseCase: DownloadEpisodeUseCase
) {
    /**
     * The supervisor job keeps one failed download from cancelling the other downloads in
     * downloadsScope.
     */
    private val job = SupervisorJob()
    private val downloadsScope = CoroutineScope(Dispatchers.IO + job)
    private val queue: Queue<EpisodeModel> = LinkedList()
    private val jobs: MutableList<Job> = mutableListOf()
    private val promises: MutableList<DownloadEpisodeState> = mutableListOf()

    /**
     * This flow has no replay, so a list emitted while nothing collects is lost.
     */
    private val _episodesState: MutableSharedFlow<List<DownloadEpisodeState>> =
        MutableSharedFlow()
    val episodesState: SharedFlow<List<DownloadEpisodeState>>
        get() = _episodesState

    companion object {
        private const val MAX_PARALLEL_DOWNLOADS: Int = 10
    }

    @Synchronized
    fun download(episode: EpisodeModel, context: Context) {
        queue.add(episode)
        drainQueue(context)
    }

    /**
     * Starts queued episodes while fewer than MAX_PARALLEL_DOWNLOADS run; each download that ends
     * starts the next one. Every state a download reports replaces that episode's entry in
     * promises, and the whole list is emitted.
     */
    @Synchronized
    private fun drainQueue(context: Context) {
        // Completed jobs are pruned so they stop counting toward the limit; while ten are still
        // running, new episodes wait in the queue.
        jobs.removeAll { it.isCompleted }
        while (jobs.size < MAX_PARALLEL_DOWNLOADS) {
            val episode = queue.poll() ?: return
            val job = downloadsScope.launch {
                downloadEpisodeUseCase(context, episode).collect { state ->
                    updatePromise(DownloadEpisodeState(state, episode))
                }
            }
            jobs.add(job)
            // This fires on success, failure or cancellation, so each ended job frees its slot.
            job.invokeOnCompletion { drainQueue(context) }
        }
    }

    private suspend fun updatePromise(downloadEpisodeState: DownloadEpisodeState) {
        val states = synchronized(promises) {
            // Replacing the entry by id keeps a single entry for each episode.
            promises.removeAll { it.episode.id == downloadEpisodeState.episode.id }
            promises.add(downloadEpisodeState)
            promises.toList()
        }
        _episodesState.emit(states)
    }
}
