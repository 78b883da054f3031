/*
 * Holds an audio URL, its image URL and HTML content, all assigned together by setData and null
 * until then.
 */
package com.telnolor.bravalor.models

class AudioModel {
    var audioUrl: String? = null
    var audioImageUrl: String? = null
    var audioHTMLContent: String? = null

    fun setData(audioUrl: String, audioImageUrl: String, audioHTMLContent: String) {
        this.audioUrl = audioUrl
        this.audioImageUrl = audioImageUrl
        this.audioHTMLContent = audioHTMLContent
    }
}
