/*
 * Thin wrappers that pass a tag and a message to android.util.Log at error and info level.
 */
package com.bravalor.presenter.utils

import android.util.Log

fun loggerError(tag: String, message: String) {
    Log.e(tag, message)
}

fun loggerInfo(tag: String, message: String) {
    Log.i(tag, message)
}
