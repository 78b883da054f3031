/*
 * Declares a file-private log tag constant and nothing else.
 */
package com.bravalor.presenter.ui.profile.viewmodels

private const val TAG = "PublicProfileViewModel"
