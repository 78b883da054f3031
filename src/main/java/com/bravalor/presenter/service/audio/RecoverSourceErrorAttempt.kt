package com.bravalor.presenter.service.audio

import kotlin.jvm.internal.Ref

private suspend fun recoverSourceErrorAttempt(
    count: Int,
    state: PlayBackAudioState,
    episodeId: String,
    categoryId: String,
    failingMediaItem: PlayBackAudioState.CurrentMediaItem,
    isSuccess: Ref.BooleanRef
) {
    // The first attempt skips recovery; later attempts reload the source at the failing position
    if (count > 0) {
        state.recoverFromSourceError(episodeId, categoryId, failingMediaItem.currentPosition)
    }
    // Success is set whenever this returns; if recoverFromSourceError throws, the flag is left
    // unchanged.
    isSuccess.element = true
}
