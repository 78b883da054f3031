/*
 * Builds the shared AuthenticationRedirection navigation type, whose route strings come from a
 * Parcelable serializer bound to AuthenticationRedirection's class.
 */
@file:JvmName("AuthenticationRedirectionNavTypeKt")

package com.bravalor.presenter.ui.navtype

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.bravalor.presenter.ui.authentication.AuthenticationRedirection

val authenticationRedirectionNavType = AuthenticationRedirectionNavType(
    DefaultParcelableNavTypeSerializer(
        AuthenticationRedirection::class.java,
    ),
)
