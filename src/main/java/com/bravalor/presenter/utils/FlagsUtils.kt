/*
 * Holds app-wide on/off switches as mutable booleans in a companion object, so every caller reads
 * and writes the same static values for the life of the process. Each switch starts with the
 * default set here and keeps any value assigned at runtime. Nothing here reads the switches; other
 * code decides what each one controls.
 */
package com.bravalor.presenter.utils

class FlagsUtils {
    companion object {
        var singlePurchase = false
        var stickyPlayerOptions = false
        var latestFirst = false
        var listenItemDownload = true
        var settingsMyPreferences = true
        var myProfileShowComments = true
        var audioDownloads = true
        var accountProfileInformation = true
        var playbackAudioTimer = true
        var videoScreenCasting = false
        var audioCasting = false
        var socialShare = false
        var socialShareX = false
        var socialShareFacebook = false
        var sAndSTV = false
        var playbackAudioPrevious = true
        var playbackAudioNext = true
        var homeSearch = true
        var accountOptionDownloads = true
        var myProfileLikedEpisode = true
        var accountNotification = true
        var accountOptionPrivacyPolicy = true
        var accountOptionTerms = true
        var accountDeactivate = false
        var settingsPaymentsOptions = false
        var settingsMySubscriptions = true
        var settingsPurchaseHistory = true
    }
}
