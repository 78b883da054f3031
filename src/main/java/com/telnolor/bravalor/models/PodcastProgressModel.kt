/*
 * Carries one post's playback progress, with post id, watched percentage and media duration stored
 * as given text by setData.
 */
package com.telnolor.bravalor.models

class PodcastProgressModel {
    var post_id: String?=null
    var watched_percentage: String?=null
    var media_duration: String?=null
    fun setData(podcastId:String, percentage: String, duration: String){
        post_id = podcastId
        watched_percentage = percentage
        media_duration = duration
    }
}
