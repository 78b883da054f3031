/*
 * Holds whether Android Auto is connected; it defaults to disconnected.
 */
package com.bravalor.utilities

data class AppAutoUIState(
    val isAndroidAutoConnected: Boolean = false
)
