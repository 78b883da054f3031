package com.bravalor.utilities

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

class DownloadsManager @Inject constructor(
    private val downloadEpisodeUseCase: DownloadEpisodeUseCase
) {
    /**
     * SupervisorJob keeps one failed download from cancelling the other children of
     * downloadsScope.
     */
    private val job = SupervisorJob()
    private val downloadsScope = CoroutineScope(Dispatchers.IO + job)
    private val queue: Queue<EpisodeModel> = LinkedList()
    private val jobs: MutableList<Job> = mutableListOf()
    private val promises: MutableList<DownloadEpisodeState> = mutableListOf()

    /**
     * Created with no replay, so a collector sees only lists emitted after it subscribes.
     */
    private val _episodesState: MutableSharedFlow<List<DownloadEpisodeState>> =
        MutableSharedFlow()
    /**
     * Exposed read-only, so only this class can emit.
     */
    val episodesState: SharedFlow<List<DownloadEpisodeState>>
        get() = _episodesState

    companion object {
        private const val MAX_PARALLEL_DOWNLOADS: Int = 10
    }

    fun download(episode: EpisodeModel) {
        queue.add(episode)
    }
}
