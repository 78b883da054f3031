/*
 * Signs a user in through an external provider token and publishes progress through a single
 * LoginViewState flow. The Facebook path gets a token from the Facebook SDK and then hands it to
 * the same provider login that other callers use. After a successful backend login, the code
 * refreshes the Adapty profile when data came back and always stamps the shared AppState with a
 * new subscription time.
 */
package com.bravalor.presenter.ui.authentication.login.viewmodel

import androidx.activity.result.ActivityResultRegistryOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.bravalor.data.base.OperationResult
import com.bravalor.domain.authentication.LoginUserWithProviderUseCase
import com.bravalor.domain.authentication.UpdateAdaptyProfileUseCase
import com.bravalor.network.entities.LoginWithProviderRequest
import com.bravalor.network.entities.Provider
import com.bravalor.utilities.AppState
import com.bravalor.utilities.AppUIState
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

open class LoginProviderViewModel(
    private val loginUserWithProviderUseCase: LoginUserWithProviderUseCase,
    private val updateAdaptyProfileUseCase: UpdateAdaptyProfileUseCase,
    private val appState: AppState
) : ViewModel() {

    /**
     * Public and mutable, so the screen both reads it and could overwrite it, and each new login
     * attempt replaces the whole value.
     */
    val state: MutableStateFlow<LoginViewState> = MutableStateFlow<LoginViewState>(LoginViewState())
    /**
     * Created once per ViewModel and passed both when registering the callback and when launching
     * the Facebook login.
     */
    private var callbackManager: CallbackManager = CallbackManager.Factory.create()

    fun loginUserWithProvider(provider: String, token: String) {
        // A fresh state clears any earlier error or success flags before the request starts.
        state.value = LoginViewState(loading = true)
        viewModelScope.launch(Dispatchers.IO) {
            when (
                val loginState = loginUserWithProviderUseCase.invoke(
                    LoginWithProviderRequest(
                        provider = Provider(
                            type = provider,
                            token = token
                        )
                    )
                )
            ) {
                is OperationResult.Success -> {
                    // Success is published before the profile update and the AppState stamp run,
                    // so observers may react before those calls finish.
                    state.value = state.value.copy(
                        loading = false,
                        isSuccess = true
                    )
                    // The Adapty profile update only runs when the result carries data, but the
                    // AppState stamp below runs on every success.
                    loginState.data?.let {
                        updateAdaptyProfileUseCase.invoke()
                    }
                    // UPDATE APP STATE
                    appState.updateAppState(
                        state = AppUIState(
                            subscriptionUpdatedAt = LocalDateTime.now()
                        )
                    )
                }

                is OperationResult.Error -> {
                    // A missing exception or message leaves errorMessage as the empty string,
                    // while isError is still set.
                    state.value = state.value.copy(
                        loading = false,
                        isError = true,
                        errorMessage = loginState.exception?.message ?: ""
                    )
                }
            }
        }
    }

    fun loginUserWithFacebook(activity: ActivityResultRegistryOwner?) {
        state.value = LoginViewState(loading = true)
        // The callback is registered on the shared LoginManager instance each time this method is
        // called.
        LoginManager.getInstance()
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                // A cancel or an SDK error just clears loading and sets no error flag, so the
                // screen shows no message.
                override fun onCancel() {
                    state.value = LoginViewState(
                        loading = false
                    )
                }

                override fun onError(error: FacebookException) {
                    state.value = LoginViewState(
                        loading = false
                    )
                }

                override fun onSuccess(result: LoginResult) {
                    state.value = LoginViewState(
                        loading = false
                    )
                    // The Facebook access token goes to the backend with provider type "facebook",
                    // which turns loading back on.
                    loginUserWithProvider(
                        provider = "facebook",
                        token = result.accessToken.token
                    )
                }
            })
        // With a null activity, no Facebook login is launched.
        activity?.let {
            LoginManager.getInstance().logInWithReadPermissions(
                it,
                callbackManager,
                listOf(
                    "public_profile", "email"
                )
            )
        }
    }
}
