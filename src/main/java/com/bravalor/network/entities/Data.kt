/*
 * Wraps one payload of any type T in a single data property.
 */
package com.bravalor.network.entities

/**
 * This is a plain class rather than a data class, so equality compares references.
 */
class Data<T>(
    val data: T
)
