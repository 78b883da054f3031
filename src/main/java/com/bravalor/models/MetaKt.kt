/*
 * Copies a network-layer Meta into the model Meta, field for field.
 */
@file:JvmName("MetaKt")

package com.bravalor.models

fun com.bravalor.network.entities.Meta.toEpisodeMeta(): Meta {
    return Meta(nextPage, totalCount, before, after, hasMore)
}
