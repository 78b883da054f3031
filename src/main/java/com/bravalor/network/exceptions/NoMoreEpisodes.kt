/*
 * An exception whose optional message comes from its constructor property.
 */
package com.bravalor.network.exceptions

data class NoMoreEpisodes(
    override val message: String?
) : Exception()
