/*
 * Three plain enum constants naming error cases; they carry no data.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

enum class ToastError {
    UNLOCK_EPISODE,
    PLAYER_ERROR,
    COMMENT_DOES_NOT_EXIST
}
