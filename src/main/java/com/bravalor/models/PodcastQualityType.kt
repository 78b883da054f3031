/*
 * Two podcast quality tiers, each with a display-name string.
 */
package com.bravalor.models

enum class PodcastQualityType(val qualityName: String) {
    SQ("SQ/Commercial-Free"),
    HQ("HQ/Commercial-Free")
}
