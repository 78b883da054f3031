/*
 * Pairs a drawable resource id with a timer duration value.
 */
package com.bravalor.presenter.ui.listen.model

data class TimerData(
    val timerIcon: Int,
    val timerTime: Long,
)
