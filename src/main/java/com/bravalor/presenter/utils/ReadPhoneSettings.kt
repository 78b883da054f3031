/*
 * Reads the system auto-rotate setting and exposes it as a flow of lock states.
 * rotationSettingAsFlow registers a content observer on that setting's URI and re-reads the value
 * through isRotationLocked on each change. It emits the current state once after registering and
 * unregisters the observer when collection ends.
 */
package com.bravalor.presenter.utils

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// Auto-rotate switched off in the system settings means rotation is locked
fun isRotationLocked(context: Context): Boolean =
    try {
        Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 0
    } catch (e: Settings.SettingNotFoundException) {
        Log.e("ROTATION", e.toString())
        // A missing setting is treated as unlocked rather than failing.
        false
    }

fun Context.rotationSettingAsFlow(): Flow<Boolean> =
    callbackFlow {
        val contentResolver = this@rotationSettingAsFlow.contentResolver
        val handler = Handler(Looper.getMainLooper())
        val contentObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                val rotationLock = isRotationLocked(this@rotationSettingAsFlow)
                trySend(rotationLock)
            }
        }

        contentResolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
            true,
            contentObserver
        )

        // Reading after registering means a change made between this read and registration still
        // reaches the observer.
        val initialValue = isRotationLocked(this@rotationSettingAsFlow)
        trySend(initialValue)

        awaitClose {
            contentResolver.unregisterContentObserver(contentObserver)
        }
    }
