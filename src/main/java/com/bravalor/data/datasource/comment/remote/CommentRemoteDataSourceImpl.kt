package com.bravalor.data.datasource.comment.remote

/**
 * Private to this file; the value matches the implementing class name.
 */
private const val TAG = "CommentRemoteDataSourceImpl"
