/*
 * Wraps a JSON body whose data field is a list of strings.
 */
package com.bravalor.network.entities

data class EpisodeBonusContentTagsResponse(val data: List<String>)
