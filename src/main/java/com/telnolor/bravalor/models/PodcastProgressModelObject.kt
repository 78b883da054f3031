/*
 * Wraps a single PodcastProgressModel reference, null until setData assigns it.
 */
package com.telnolor.bravalor.models

class PodcastProgressModelObject {
    var podcastModel : PodcastProgressModel?=null

    fun setData(model: PodcastProgressModel){
        podcastModel = model
    }
}
