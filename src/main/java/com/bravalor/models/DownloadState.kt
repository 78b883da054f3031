/*
 * Closed set of download states: only Downloading carries progress, and Failed may carry an error.
 */
package com.bravalor.models

sealed class DownloadState {
    data object Finished : DownloadState()
    data class Failed(val error: Throwable? = null) : DownloadState()
    data object NoFreeSpace : DownloadState()
    data class Downloading(val progress: Int) : DownloadState()
}
