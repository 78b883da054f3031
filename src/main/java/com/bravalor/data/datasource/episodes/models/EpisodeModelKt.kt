/*
 * Decides whether a string carrying an Expires=<epoch seconds> field has passed that moment.
 */
package com.bravalor.data.datasource.episodes.models

import android.util.Log

fun String.isExpiredTime(): Boolean {
    val pattern = "Expires=(\\d+)".toRegex()
    val matchResult = pattern.find(this)
    // A string with no Expires field counts as expired, while digits too large for a Long count as
    // not expired.
    return if (matchResult != null) {
        val expiryTime = matchResult.groups[1]?.value?.toLongOrNull()
        if (expiryTime != null) {
            // Current time in epoch seconds, compared against the Expires value
            val currentTime = System.currentTimeMillis().toString().substring(startIndex = 0, endIndex = 10).toLong()
            Log.e("ExpiredTime", "currentTime $currentTime expiryTime $expiryTime")
            // Strictly later only: with Expires=1700000000, a current time of 1700000005 gives
            // true and an equal time gives false.
            currentTime > expiryTime
        } else {
            false
        }
    } else {
        true
    }
}
