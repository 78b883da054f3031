/*
 * Holds one mutable user, which starts as a default-constructed User.
 */
package com.bravalor.network.entities

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor.
 */
data class DeleteResponse (
    var user: User = User()
)
