/*
 * Starts app-wide services once per process and gives WorkManager a worker factory that can inject
 * dependencies. onCreate must call super first, because the base class injects the @Inject fields
 * there and appState is read right after. When a notification tap carries a non-empty comment id
 * in its payload, that comment becomes an AppUIState, which is pushed through AppState.
 */
package com.bravalor.base

import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.adapty.Adapty
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase
import com.bravalor.presenter.BuildConfig
import com.bravalor.presenter.service.push.NotificationData
import com.bravalor.utilities.AppState
import com.bravalor.utilities.AppUIState
import com.bravalor.utilities.IndividualComment
import com.onesignal.OneSignal
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@HiltAndroidApp
class ApplicationClass : Hilt_ApplicationClass(), Configuration.Provider {
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var localUserUseCase: RetrieveLoggedUserUseCase

    @Inject
    lateinit var appState: AppState

    @OptIn(DelicateCoroutinesApi::class)
    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifeCycleListener(appState))
        OneSignal.initWithContext(this, BuildConfig.ONE_SIGNAL)
        // A push about a comment opens that comment, as a comment link does.
        OneSignal.Notifications.addClickListener { event ->
            val data = event.notification.additionalData?.let { NotificationData.fromJson(it) }
            // A null payload, or a null or empty commentId, skips the update. The coroutine runs
            // in GlobalScope, so it is not tied to any screen.
            if (!data?.commentId.isNullOrEmpty()) GlobalScope.launch {
                appState.updateAppState(
                    AppUIState(individualComment = IndividualComment(data?.episodeId, data?.commentId, data?.replyId, data?.commentReactId))
                )
            }
        }
        Adapty.activate(this, BuildConfig.ADAPTY_PUBLIC_KEY)
    }

    /**
     * Reads workerFactory, so it works only after injection.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setWorkerFactory(workerFactory).build()
}
