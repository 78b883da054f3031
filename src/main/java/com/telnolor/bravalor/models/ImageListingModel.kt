/*
 * Holds one podcast list entry built from values the caller has already extracted; setData copies
 * them in and turns the raw view count into a display label.
 */
package com.telnolor.bravalor.models

class ImageListingModel {
    var audioImageThumb: String?=null
    var audioTitle: String?=null
    var audioDate: String?=null
    var audioHTML: String?=null
    var audioUrl: String?=null
    var audioViewsCount: String?=null
    var podcastId: String?=null
    var isUrl: Int = 0
    var urlHandle: String?=null
    var tier: String?=null

    fun setData(thumb_url:String, title: String, date: String, html: String,url: String, audioViewsCount: String, podcastId: String, isUrl: Int, postUrl: String, postTier:String
    ){
        audioImageThumb = thumb_url
        audioTitle = title
        audioDate = date
        audioHTML = html
        audioUrl = url
        this.audioViewsCount = audioViewsCount

        // Only the exact text "1" gets the singular label; "0" becomes "0 views", "12" becomes "12
        // views", and any other text, numeric or not, also gets " views" appended.
        if (this.audioViewsCount == "1"){
            this.audioViewsCount = this.audioViewsCount + " view"
        }
        else if (this.audioViewsCount == "0"){
            this.audioViewsCount = this.audioViewsCount + " views"
        }
        else{
            this.audioViewsCount = this.audioViewsCount + " views"
        }
        this.podcastId = podcastId
        this.isUrl = isUrl
        this.urlHandle = postUrl
        this.tier = postTier
    }
}
