/*
 * Immutable state for a public profile screen: the viewed profile, the logged-in user, profile
 * options, report flags, and a default report-reason list of four ReportReasonModel entries, each
 * built from a key and a label.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.widget.comments.ReportReasonModel

data class PublicProfileUiState(
    val isLoading: Boolean = false,
    val userProfile: UserProfile? = null,
    val loggedUser: UserProfile? = null,
    val profileOptions: ProfileOptions? = null,
    val isReportCommentSendSuccess: Boolean? = false,
    val enableProfileReport: Boolean? = false,
    val reportReasons: List<ReportReasonModel> = listOf(
        ReportReasonModel("inappropiate_profile_picture", "Inappropriate profile picture"),
        ReportReasonModel("impersonation", "Impersonation"),
        ReportReasonModel("offensive_username", "Offensive username"),
        ReportReasonModel("other", "Other")
    )
)
