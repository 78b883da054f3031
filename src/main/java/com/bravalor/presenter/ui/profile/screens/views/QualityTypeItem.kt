/*
 * Immutable value pairing a podcast quality type with a title and a message string.
 */
package com.bravalor.presenter.ui.profile.screens.views

import com.bravalor.models.PodcastQualityType

data class QualityTypeItem(
    val qualityType: PodcastQualityType,
    val title: String,
    val message: String,
)
