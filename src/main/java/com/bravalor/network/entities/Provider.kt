/*
 * Pairs a provider type string with its token; both are required.
 */
package com.bravalor.network.entities

data class Provider(val type: String, val token: String)
