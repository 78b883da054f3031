package com.bravalor.presenter.ui.home.viewmodels.audio

/**
 * Log tag for everything declared in this file; being private, it is visible only here.
 */
private const val TAG = "AudioManagerImp"
