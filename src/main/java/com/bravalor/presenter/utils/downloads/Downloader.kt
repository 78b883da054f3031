/*
 * Starts, cancels and tracks episode downloads through WorkManager. download either cancels a
 * running download or saves the episode with a new work id and enqueues a DownloadEpisodeWorker
 * under that same id. registerForWorkInfo then follows that work's status and sends progress,
 * finished or idle copies of the episode to every registered DownloadListener, and toast states to
 * AppState. episodesState polls stored downloaded episodes, and updateEpisodesStates merges them
 * into a UI list and starts tracking for each entry whose state changed. The listeners and the set
 * of tracked work ids are plain shared lists held by the instance.
 */
package com.bravalor.presenter.utils.downloads

import android.content.Context
import android.util.Log
import androidx.lifecycle.asFlow
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.episodes.DeleteEpisodeUseCase
import com.bravalor.domain.episodes.GetDownloadedEpisodesUseCase
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.domain.episodes.SaveEpisodeUseCase
import com.bravalor.utilities.AppState
import com.bravalor.utilities.AppUIState
import com.bravalor.utilities.EpisodeToastState
import com.bravalor.workers.DownloadEpisodeWorker
import java.util.UUID
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class Downloader @Inject constructor(
    private val deleteEpisodeUseCase: DeleteEpisodeUseCase,
    private val saveEpisodeUseCase: SaveEpisodeUseCase,
    private val getEpisodeUseCase: GetEpisodeUseCase,
    private val getDownloadedEpisodesUseCase: GetDownloadedEpisodesUseCase,
    private val context: Context,
    private val appState: AppState,
) {
    /**
     * Work ids, as strings, that already have an observer; a second registerForWorkInfo call for
     * an id in this list returns at once.
     */
    private val registeredWorkInfo = mutableListOf<String>()
    private val listeners = mutableListOf<DownloadListener>()

    fun registerListener(listener: DownloadListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: DownloadListener) {
        listeners.remove(listener)
    }

    /**
     * Sends the copy to each listener in registration order.
     */
    private fun onUpdateEpisode(episode: EpisodeModel) {
        listeners.forEach { it.onUpdateEpisode(episode) }
    }

    suspend fun download(
        episode: EpisodeModel,
        onDownloadStarted: (EpisodeModel) -> Unit
    ) {
        val wm = WorkManager.getInstance(context)
        when {
            // A call on an episode that is already downloading acts as cancel: the work is
            // cancelled when an id exists, the stored download is deleted, and listeners receive
            // an Idle copy.
            episode.downloading -> {
                episode.workId?.let { wm.cancelWorkById(it) }

                deleteEpisodeUseCase(episode,context)

                onUpdateEpisode(episode.copy(downloadState = EpisodeModel.DownloadState.Idle))
                updateAppState(EpisodeToastState.cancel(episode.name))
            }

            episode.notDownloaded -> {
                // At most 10 downloads may run at the same time
                val currentDownloading = currentDownloadingCount()
                // The count is the number of stored episodes in the Downloading state, so with 10
                // of them the request is refused and only a toast is shown.
                if (currentDownloading >= 10) {
                    updateAppState(EpisodeToastState.maxDownloadsReached(episode.name))
                    return
                }

                // The same random id is stored on the episode and set as the request id, which
                // lets registerForWorkInfo later find this work from episode.workId alone.
                val workId = UUID.randomUUID()

                val updated = episode.copy(
                    downloadState = EpisodeModel.DownloadState.Downloading(0),
                    workId = workId
                )
                // Saving comes before enqueuing; if the save is not a Success or returns null
                // data, no work is enqueued and no toast is shown.
                val newOpResult = saveEpisodeUseCase(updated)

                when (newOpResult) {
                    is OperationResult.Success -> {
                        newOpResult.data?.let { it ->
                            onUpdateEpisode(it)
                            updateAppState(EpisodeToastState.downloading(episode.name))

                            val input = Data.Builder().apply {
                                // The worker receives only the episode id as input.
                                putString("key_episode_id", episode.id)
                            }.build()

                            val constraints = Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()

                            val workRequest =
                                OneTimeWorkRequestBuilder<DownloadEpisodeWorker>()
                                    .setId(it.workId!!)
                                    .setInputData(input)
                                    .setConstraints(constraints)
                                    .build()

                            wm.enqueue(workRequest)

                            onDownloadStarted(it)
                            // Collecting a flow made from LiveData does not complete by itself, so
                            // download keeps suspending here after onDownloadStarted until its
                            // coroutine is cancelled.
                            registerForWorkInfo(it,context)
                        }
                    }

                    else -> return
                }
            }
        }
    }

    // Polls the downloaded episodes every two seconds
    val episodesState: Flow<List<EpisodeModel>> get() = flow {
        // Loops until the collector is cancelled; failed or null results emit nothing for that
        // round.
        while (true) {
            when (val episodesOp =
                getDownloadedEpisodesUseCase.invoke(null, null)) {
                is OperationResult.Success -> episodesOp.data?.also { emit(it) }
                else -> Unit
            }
            delay(2.seconds)
        }
    }

    suspend fun updateEpisodesStates(
        uiEpisodes: List<EpisodeModel>,
        dbEpisodes: List<EpisodeModel>
    ): Pair<List<EpisodeModel>, Int> {
        var count = 0

        val merged = uiEpisodes.map { ui ->
            val db = dbEpisodes.find { it.id == ui.id }
            // Only UI entries with a matching stored id and a different state name are replaced,
            // taking the stored state and work id. For example, UI Idle against stored Downloading
            // gives one replaced entry and count 1, while UI entries missing from the store stay
            // as they are.
            if (db != null && ui.downloadState.name != db.downloadState.name) {
                ui.copy(downloadState = db.downloadState, workId = db.workId).also {
                    // The scope is built from the caller's context, so each launched observer is a
                    // child of the caller's job and ends when it is cancelled.
                    CoroutineScope(currentCoroutineContext()).launch { registerForWorkInfo(it,context) }
                    count++
                }
            } else {
                ui
            }
        }

        return merged to count
    }

    suspend fun registerForWorkInfo(
        episode: EpisodeModel,
        context: Context
    ) {
        // Tracking starts only when there is a work id, no observer exists yet for it, and the
        // episode has not already finished.
        val shouldRegister = episode.workId != null &&
                episode.workId.toString() !in registeredWorkInfo &&
                episode.downloadState != EpisodeModel.DownloadState.Finished

        if (!shouldRegister) {
            return
        }

        // The id is recorded before collection begins, so later calls for it return even while
        // this one is still suspended.
        registeredWorkInfo.add(episode.workId.toString())

        WorkManager.getInstance(context)
            .getWorkInfoByIdLiveData(episode.workId!!)
            .asFlow()
            .collect { workInfo ->
                val errorMessage = workInfo.progress.getString("no_space")
                val progress = workInfo.progress.getInt("progress", 0)

                val isNoSpace = errorMessage == "no_space"
                if (isNoSpace) {
                    updateAppState(EpisodeToastState.noFreeSpace(episode.name))
                }

                // played is re-read from the local store on every update, so the copies sent to
                // listeners do not overwrite a played change made since registration; on failure
                // or null data the captured value is used.
                val played =
                    when (val result =
                        getEpisodeUseCase.invoke(
                            episodeId = episode.id,
                            remote = false
                        )) {
                        is OperationResult.Success -> {
                            Log.d("WorkInfo2", "played: ${episode.id}:${result.data?.played}")
                            result.data?.played ?: episode.played
                        }

                        else -> {
                            Log.d("WorkInfo2", "played: error")
                            episode.played
                        }
                    }

                Log.d(
                    "WorkInfo",
                    "episode: ${episode.id}:${progress}%:${workInfo.state}"
                )

                when (workInfo.state) {
                    WorkInfo.State.SUCCEEDED -> {
                        delay(2.seconds)
                        updateAppState(EpisodeToastState.success(episode.name))

                        // Copies are built from the episode captured at registration, so only
                        // downloadState and played differ from that earlier snapshot.
                        onUpdateEpisode(
                            episode.copy(
                                downloadState = EpisodeModel.DownloadState.Finished,
                                played = played
                            )
                        )
                    }

                    // A failed download is reset to not downloaded, as the worker resets the store.
                    WorkInfo.State.CANCELLED, WorkInfo.State.FAILED -> {
                        // The listeners are set to Idle here.
                        onUpdateEpisode(
                            episode.copy(
                                downloadState = EpisodeModel.DownloadState.Idle,
                                played = played
                            )
                        )
                    }

                    else -> {
                        // Every other state, such as enqueued, running or blocked, becomes
                        // Downloading with the reported progress, which is 0 when the worker has
                        // not set it.
                        onUpdateEpisode(
                            episode.copy(
                                downloadState = (EpisodeModel.DownloadState.Downloading(
                                    progress
                                )),
                                played = played
                            )
                        )
                    }
                }
            }
    }

    private suspend fun updateAppState(episodeToastState: EpisodeToastState) {
        // Each call builds a new AppUIState from the toast state argument alone.
        appState.updateAppState(
            AppUIState(
                episodeToastState = episodeToastState
            )
        )
    }

    /**
     * Errors and null data count as 0, so a failing store never blocks a new download.
     */
    private suspend fun currentDownloadingCount(): Int =
        when (val result = getDownloadedEpisodesUseCase.invoke(
            EpisodeModel.DownloadState.Downloading(0),
            null
        )) {
            is OperationResult.Success -> result.data?.size ?: 0
            else -> 0
        }

}
