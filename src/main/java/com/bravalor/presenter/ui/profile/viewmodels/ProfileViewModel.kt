package com.bravalor.presenter.ui.profile.viewmodels

/**
 * File-private, so only code in this file sees this tag.
 */
private const val TAG = "ProfileViewModel"
