/*
 * Cast playback states. Every subtype passes its bonusContent flag to isBonus, so it can be read
 * without matching the subtype. Only Playing carries progress, and Playing and Finished carry a
 * duration.
 */
package com.bravalor.presenter.service.cast

sealed class CastMediaState(val isBonus: Boolean) {
    data class Playing(val progress: Long, val duration: Long, val bonusContent: Boolean) :
        CastMediaState(bonusContent)

    data class Paused(val bonusContent: Boolean) : CastMediaState(bonusContent)

    data class Loading(val bonusContent: Boolean) : CastMediaState(bonusContent)

    data class Idle(val bonusContent: Boolean, val idleReason: Int) : CastMediaState(bonusContent)

    data class Finished(val duration: Long, val bonusContent: Boolean) : CastMediaState(bonusContent)
}
