/*
 * Enumerates two fixed choices, AUDIO and VIDEO, in that declaration order.
 */
package com.bravalor.presenter.ui.profile.screens.views

enum class DownloadsPage { AUDIO, VIDEO }
