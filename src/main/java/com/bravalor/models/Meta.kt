/*
 * Paging metadata for episodes; every field is nullable, so callers must handle absent values.
 */
package com.bravalor.models

data class Meta(
    val nextPage: Int?,
    val totalCount: Int?,
    val before: Boolean?,
    val after: Boolean?,
    val hasMore: Boolean?
)
