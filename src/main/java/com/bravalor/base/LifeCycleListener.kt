package com.bravalor.base

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bravalor.utilities.AppState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LifeCycleListener(
    private val appState: AppState
) : DefaultLifecycleObserver {
    /**
     * The coroutine starts undispatched and setAppInForeground never suspends, so the flag is set
     * on the calling thread before onStart returns, in the order the callbacks arrive.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        GlobalScope.launch(start = CoroutineStart.UNDISPATCHED) {
            appState.setAppInForeground(true)
            Log.d("LifeCycleListener", "app in foreground")
        }
    }

    /**
     * Also started undispatched, so the background flag is set before onStop returns.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        GlobalScope.launch(start = CoroutineStart.UNDISPATCHED) {
            appState.setAppInForeground(false)
            Log.d("LifeCycleListener", "app in background")
        }
    }
}
