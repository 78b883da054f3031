package com.bravalor.presenter.ui.home.viewmodels

/**
 * Log tag, private to this file.
 */
private const val TAG = "ListenListViewModel"
