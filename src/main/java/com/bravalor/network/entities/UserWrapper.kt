/*
 * Wraps a payload that is nested under a JSON user key.
 */
package com.bravalor.network.entities

data class UserWrapper<T>(val user: T)
