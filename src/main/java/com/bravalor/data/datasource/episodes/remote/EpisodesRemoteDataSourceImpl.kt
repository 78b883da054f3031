package com.bravalor.data.datasource.episodes.remote

/**
 * The tag reads EpisodeRemoteDataSource, without the plural, so log filters must use that
 * spelling.
 */
private const val TAG = "EpisodeRemoteDataSource"
