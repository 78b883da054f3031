/*
 * Lists four playback speed steps with their multipliers and display labels. next moves through
 * them in ascending order and wraps from 2x back to 0.5x.
 */
package com.bravalor.presenter.service.video

enum class VideoSpeed(val speed: Float) {
    SPEED0_5X(0.5f),
    SPEED1X(1f),
    SPEED1_5X(1.5f),
    SPEED2X(2f);

    override fun toString(): String {
        return when (this) {
            SPEED0_5X -> "0.5x"
            SPEED1X -> "1x"
            SPEED1_5X -> "1.5x"
            SPEED2X -> "2x"
        }
    }

    companion object {
        fun next(speed: VideoSpeed): VideoSpeed {
            return when (speed) {
                SPEED0_5X -> SPEED1X
                SPEED1X -> SPEED1_5X
                SPEED1_5X -> SPEED2X
                SPEED2X -> SPEED0_5X
            }
        }
    }
}
