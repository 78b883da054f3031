/*
 * Nests a User under the JSON key user for request bodies.
 */
package com.bravalor.network.entities

data class UserBody(val user: User)
