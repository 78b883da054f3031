/*
 * A user mention spanning start to end in text, with a mutable username and flags.
 */
package com.bravalor.models

import java.util.UUID

data class Mention(
    val id: UUID? = null,
    val start: Int,
    val end: Int,
    val userId: String,
    val userUrl: String = "",
    var username: String? = null,
    var spacesIndexes: List<Int>? = null,
    var cancelled: Boolean? = null
) {
    fun tag(): String = "@${username ?: ""}"
    fun tagWithNoSpaces(): String = "@${username ?: ""}".replace(" ", "")
}
