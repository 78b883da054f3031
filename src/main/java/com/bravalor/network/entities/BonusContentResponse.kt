/*
 * Wraps a non-null list of bonus entities with optional Meta.
 */
package com.bravalor.network.entities

data class BonusContentResponse(
    val data:List<BonusContentEntity>,
    val meta: Meta?=null
)
