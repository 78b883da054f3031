package com.bravalor.presenter.service.audio

/**
 * File-private, so only this file's notification code sees these values.
 */
private const val NOTIFICATION_CHANNEL_ID = "sword_and_scale"
private const val NOTIFICATION_CHANNEL_NAME = "EXAMPLE AUDIO"
private const val NOTIFICATION_ID = 69
