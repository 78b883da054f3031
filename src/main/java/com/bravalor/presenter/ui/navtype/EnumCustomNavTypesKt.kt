/*
 * Exposes enum navigation types for CommentNotificationType and the ORIGIN enum nested in
 * BonusContentDetailScreenActivity, each built from that enum's Java class.
 */
@file:JvmName("EnumCustomNavTypesKt")

package com.bravalor.presenter.ui.navtype

import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType
import com.bravalor.presenter.ui.episodes.activities.BonusContentDetailScreenActivity
import com.bravalor.presenter.ui.episodes.screens.CommentNotificationType

val commentNotificationTypeEnumNavType = DestinationsEnumNavType(CommentNotificationType::class.java)

val oRIGINEnumNavType = DestinationsEnumNavType(BonusContentDetailScreenActivity.ORIGIN::class.java)
