/*
 * Reads a typed `Parcelable` from an `Intent` or a `Bundle` on any API level. From API 33 it uses
 * the class-typed getter. Below that it uses the untyped getter with `as?`, so a value of another
 * type gives null.
 */
@file:JvmName("BonusContentDetailScreenActivityKt")

package com.bravalor.presenter.ui.episodes.activities

import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Parcelable

inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
    SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelableExtra(key, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
}

/**
 * The reified `T` provides `T::class.java`. `onCreate` uses this to read `BonusContentParams`.
 */
inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
    SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelable(key, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelable(key) as? T
}
