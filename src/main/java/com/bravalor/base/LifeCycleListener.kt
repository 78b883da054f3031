package com.bravalor.base

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bravalor.utilities.AppState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LifeCycleListener(
    private val appState: AppState
) : DefaultLifecycleObserver {
    /**
     * The flag is set inside a coroutine, so it may be updated after onStart has already returned.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        GlobalScope.launch {
            appState.setAppInForeground(true)
            Log.d("LifeCycleListener", "app in foreground")
        }
    }

    /**
     * Also launched without waiting, so callers cannot assume the background flag is set when
     * onStop returns.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        GlobalScope.launch {
            appState.setAppInForeground(false)
            Log.d("LifeCycleListener", "app in background")
        }
    }
}
