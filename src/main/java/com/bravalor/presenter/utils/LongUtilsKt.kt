/*
 * Formats millisecond durations as text. Division truncates, so 119_999 ms gives "1 min", and a
 * negative input gives negative parts, which the clock formats clamp to zero for minutes and
 * seconds only.
 */
package com.bravalor.presenter.utils

/**
 * Example: 3_725_000 ms is 3725 s, which gives 1 h, 2 min and 5 s, so the result is "01:02:05";
 * 59_999 ms gives "00:59".
 */
fun Long.millisecondsToHHMMSS(): String {
    var seconds = this / 1000
    val hours = seconds / 3600
    var minutes = (seconds % 3600) / 60
    seconds %= 60
    if (minutes < 0)
        minutes = 0
    if (seconds < 0)
        seconds = 0

    return if (hours > 0) {
        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}

fun Long.msToMinutes(): String {
    val seconds = this / 1000
    val totalMinutes = seconds / 60
    return "$totalMinutes min"
}

fun Long.toTimeLeft(): String {
    var seconds = this / 1000
    val hours = seconds / 3600
    var minutes = (seconds % 3600) / 60
    seconds %= 60

    val builder = StringBuilder()

    // Cambia la etiqueta si llevamos horas
    if (hours > 0) {
        builder.append(String.format("%02d:", hours))
    }

    // Control de valores negativos
    if (minutes < 0) minutes = 0
    if (seconds < 0) seconds = 0

    builder.append(String.format("%02d:%02d left", minutes, seconds))

    return builder.toString()
}
