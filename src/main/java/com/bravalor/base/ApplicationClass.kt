package com.bravalor.base

import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.adapty.Adapty
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase
import com.bravalor.presenter.BuildConfig
import com.bravalor.utilities.AppState
import com.onesignal.OneSignal
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class ApplicationClass : Hilt_ApplicationClass(), Configuration.Provider {
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var localUserUseCase: RetrieveLoggedUserUseCase

    @Inject
    lateinit var appState: AppState

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifeCycleListener(appState))
        OneSignal.initWithContext(this, BuildConfig.ONE_SIGNAL)
        Adapty.activate(this, BuildConfig.ADAPTY_PUBLIC_KEY)
    }

    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setWorkerFactory(workerFactory).build()
}
