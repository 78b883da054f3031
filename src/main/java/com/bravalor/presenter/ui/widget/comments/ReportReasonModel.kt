package com.bravalor.presenter.ui.widget.comments

/** A reason offered when reporting a comment or a profile: id is what is sent, title what is shown. */
data class ReportReasonModel(val id: String, val title: String)
