/*
 * Holds one downloaded podcast episode built from its stored JSON text and the local file and
 * image paths. setData must run before any lateinit field, or isSubscribed, is read; otherwise
 * Kotlin throws UninitializedPropertyAccessException.
 */
package com.telnolor.bravalor.models

import org.json.JSONObject

class DownloadedPodcastModel {

    private lateinit var isSubscribed : String


    lateinit var audioId : String
    lateinit var audioName : String
    lateinit var audioDate : String
    lateinit var audioURL : String
    lateinit var audioQuality : String
    lateinit var audioSize : String
    lateinit var audioDuration : String
    lateinit var audioImageThumb : String
    lateinit var audioHighlight : String
    lateinit var audioImage : String
    lateinit var podcastId : String
    lateinit var podcastImageLocation : String
    lateinit var podcastFileLocation: String
    lateinit var podcastData : String

    fun isSubscribed (): String {

        return isSubscribed
    }
    fun setSubscribed (isSubscribed:String) {
        this.isSubscribed=isSubscribed
    }


    fun setData(data: String, fileLocation: String, imageLocation: String, id: String){

        // A malformed string makes JSONObject throw before any field is set. A missing key makes
        // getString throw, and the fields assigned before that key stay set.
        val dataObject = JSONObject(data)

        this.podcastData=data
        this.podcastFileLocation=fileLocation
        this.podcastImageLocation=imageLocation
        this.podcastId=id


        this.audioId=dataObject.getString("id")
        this.audioName=dataObject.getString("title")
        this.audioDate=dataObject.getString("regular_episode_public_release_date")
        // Quality, size and duration are not part of the stored data; fixed labels are used
        this.audioQuality="Quality"
        this.audioSize="Size"
        this.audioDuration="Duration"
        // The thumbnail and the full image both read profile_photo, so they always hold the same
        // value.
        this.audioImageThumb=dataObject.getString("profile_photo")
        this.audioHighlight=dataObject.getString("description")
        this.audioImage=dataObject.getString("profile_photo")
        this.audioURL=dataObject.getString("media_url")
        // is_subscribed is read from the JSON as well, so it overwrites any value given earlier
        // through setSubscribed.
        this.isSubscribed=dataObject.getString("is_subscribed")


    }
}
