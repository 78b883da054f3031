@file:JvmName("BravaLorAuthenticatorKt")

package com.bravalor.data.base

/**
 * JvmName fixes the Java class as BravaLorAuthenticatorKt.
 */
const val REFRESH_TOKEN = "Refresh-Token"
