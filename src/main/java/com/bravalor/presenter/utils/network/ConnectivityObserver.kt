/*
 * Network-monitoring contract: a Flow of status updates, plus the latest status and a bitrate
 * reading.
 */
package com.bravalor.presenter.utils.network

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {
    fun observe(): Flow<NetworkStatus>

    val connectionStatus:NetworkStatus;
    val bitrate:Int;

    enum class NetworkStatus {
        Available, Unavailable, Losing, Lost
    }
}
