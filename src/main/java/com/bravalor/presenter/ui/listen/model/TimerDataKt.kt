/*
 * Defines a fixed, ordered list of timer choices, each pairing an icon with a time value.
 */
@file:JvmName("TimerDataKt")

package com.bravalor.presenter.ui.listen.model

import com.bravalor.presenter.R

/**
 * After the -1 and 0 entries, the values rise from 900000 to 7200000; 900000 is 15 × 60 × 1000,
 * fifteen minutes in milliseconds.
 */
val timerList = listOf(
    TimerData(
        R.drawable.ic_timer,
        -1,
    ),
    TimerData(
        R.drawable.ic_timer_dot,
        0L,
    ),
    TimerData(
        R.drawable.ic_timer_15,
        900000L,
    ),
    TimerData(
        R.drawable.ic_timer_30,
        1800000L,
    ),
    TimerData(
        R.drawable.ic_timer_45,
        2700000L,
    ),
    TimerData(
        R.drawable.ic_timer_60,
        3600000L,
    ),
    TimerData(
        R.drawable.ic_timer_120,
        7200000L,
    ),
)
