package com.bravalor.presenter.ui.episodes.viewmodels.comments

/**
 * Public top-level constant that any file can import from this package.
 */
const val TAG = "CommentsListViewModel"
