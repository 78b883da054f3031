/*
 * One user's reaction, stored as a string alongside their ID and name.
 */
package com.bravalor.models

data class Reaction(
    val userId: String,
    val userName: String,
    val reaction: String
)
