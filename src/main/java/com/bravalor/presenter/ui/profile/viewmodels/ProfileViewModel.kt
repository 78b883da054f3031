/*
 * Holds the profile screen's state in one MutableStateFlow and runs each account action (logout,
 * account deletion, password, email and name changes, notification and public-profile settings,
 * avatar upload, subscription lookup) in a viewModelScope coroutine that replaces the state with a
 * copy carrying the outcome. Several actions set isLoading synchronously before launching, so the
 * UI sees progress at once. loadUserProfile copies a loaded profile into the name, username and
 * old-email form fields. Construction starts an observer on appState that refetches the user for
 * each value yielded for subscriptionUpdatedAt, and several actions publish a fresh AppUIState or
 * clear the stored logged user.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dsc.form_builder.FormState
import com.dsc.form_builder.TextFieldState
import com.dsc.form_builder.Validators
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel
import com.bravalor.domain.authentication.ChangeEmailUseCase
import com.bravalor.domain.authentication.ChangeNameUseCase
import com.bravalor.domain.authentication.ChangePasswordUseCase
import com.bravalor.domain.authentication.DeleteAccountUseCase
import com.bravalor.domain.authentication.DeleteLoggedUserUseCase
import com.bravalor.domain.authentication.FetchCurrentUserUseCase
import com.bravalor.domain.authentication.LogoutUseCase
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase
import com.bravalor.domain.authentication.SaveLoggedUserUseCase
import com.bravalor.domain.authentication.UpdateAdaptyProfileUseCase
import com.bravalor.domain.subscriptions.GetUserSubscriptionUseCase
import com.bravalor.domain.users.UpdateNotificationSettingsUseCase
import com.bravalor.domain.users.UpdatePublicProfileSettingUseCase
import com.bravalor.domain.users.UploadProfilePictureUseCase
import com.bravalor.network.entities.UserBody
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.home.StickyPlayerStore
import com.bravalor.presenter.utils.ImageUtils
import com.bravalor.presenter.utils.collectAsFilterState
import com.bravalor.utilities.AppState
import com.bravalor.utilities.AppUIState
import com.bravalor.utilities.UserUIState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val TAG = "ProfileViewModel"

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val logoutUseCase: LogoutUseCase,
    private val fetchCurrentUserUseCase: FetchCurrentUserUseCase,
    private val deleteLoggedUserUseCase: DeleteLoggedUserUseCase,
    private val deleteAccountUseCase: DeleteAccountUseCase,
    private val getUserSubscriptionUseCase: GetUserSubscriptionUseCase,
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val changeEmailUseCase: ChangeEmailUseCase,
    private val changeNameUseCase: ChangeNameUseCase,
    private val updateAdaptyProfileUseCase: UpdateAdaptyProfileUseCase,
    private val uploadProfilePictureUseCase: UploadProfilePictureUseCase,
    private val updateNotificationSettingsUseCase: UpdateNotificationSettingsUseCase,
    private val retrieveLoggedUserUseCase: RetrieveLoggedUserUseCase,
    private val saveLoggedUserUseCase: SaveLoggedUserUseCase,
    private val updatePublicProfileSettingUseCase: UpdatePublicProfileSettingUseCase,
    private val appState: AppState,
    private val stickyPlayerStore: StickyPlayerStore,
) : ViewModel() {

    /**
     * Only this class writes _uiState; uiState is the same flow exposed as a read-only StateFlow,
     * and every update replaces the whole ProfileUiState through copy.
     */
    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState

    /**
     * Initial values are read while userProfile is still null, so every field starts empty;
     * loadUserProfile fills them later by looking fields up by these exact names, so a rename here
     * must be matched there.
     */
    val formState = FormState(
        listOf(
            TextFieldState(
                name = "first_name",
                initialValue = _uiState.value.userProfile?.firstName.orEmpty(),
                validators = listOf(Validators.Required())
            ),
            TextFieldState(
                name = "last_name",
                initialValue = _uiState.value.userProfile?.lastName.orEmpty(),
                validators = listOf(Validators.Required())
            ),
            TextFieldState(
                name = "username",
                initialValue = _uiState.value.userProfile?.username.orEmpty(),
                validators = listOf(Validators.Required())
            )
        )
    )

    /**
     * old_email is prefilled by loadUserProfile; new_email starts empty and must be present and
     * pass the email check, which carries its own message.
     */
    val emailUpdateFormState = FormState(
        listOf(
            TextFieldState(
                name = "old_email",
                initialValue = _uiState.value.userProfile?.email.orEmpty(),
                validators = listOf(Validators.Required(), Validators.Email()),
            ),
            TextFieldState(
                name = "new_email",
                validators = listOf(Validators.Email("Enter a valid email address"), Validators.Required()),
            )
        )
    )

    /**
     * Each of the three password fields is only checked for presence, and none of them is filled
     * by loadUserProfile.
     */
    val passwordUpdateFormState = FormState(
        listOf(
            TextFieldState(
                name = "old_password",
                validators = listOf(Validators.Required()),
            ),
            TextFieldState(
                name = "new_password",
                validators = listOf(Validators.Required()),
            ),
            TextFieldState(
                name = "verify_password",
                validators = listOf(Validators.Required()),
            )
        )
    )

    val passwordFormState = FormState(
        listOf(
            TextFieldState(
                name = "password",
                validators = listOf(Validators.Required()),
            )
        )
    )

    /**
     * Starting the observer here keeps the profile refreshed on subscription changes for the whole
     * lifetime of the view model.
     */
    init {
        userSubscriptionObserver()
    }

    fun logoutUser(callback: (() -> Unit)? = null) {
        // isLoading is set before the coroutine starts so the UI reacts immediately;
        // setLoggedOutState clears it at the end of logoutSuccess.
        _uiState.value = _uiState.value.copy(isLoading = true)

        viewModelScope.launch(Dispatchers.IO) {
            // Success and Error both lead to the same local logout, so a failed remote call still
            // clears local data; the exception is passed only to be logged.
            when (val response = logoutUseCase()) {
                is OperationResult.Success -> logoutSuccess(callback)
                is OperationResult.Error -> logoutSuccess(callback, response.exception)
            }
        }
    }

    /**
     * Runs on Dispatchers.IO from logoutUser, so the callback is invoked off the main thread, and
     * only after the player data and stored user are cleared, isLoggedOut is true and a new
     * AppUIState is published.
     */
    private suspend fun logoutSuccess(callback: (() -> Unit)?, exception: Exception? = null) {
        exception?.let { Log.d("ProfileViewModel", "logoutUser: $it") }
        stickyPlayerStore.clearData()
        deleteLoggedUserUseCase()
        setLoggedOutState(true)
        // Each new AppUIState is stamped with the current time, giving appState observers a fresh
        // value; deleteSuccess, changePassword and changeEmail publish one the same way.
        appState.updateAppState(AppUIState(LocalDateTime.now()))
        callback?.invoke()
    }

    fun deleteAccount() {
        _uiState.value = _uiState.value.copy(isLoading = true)

        viewModelScope.launch(Dispatchers.IO) {
            // Local data is cleared even when the remote deletion fails
            when (deleteAccountUseCase()) {
                is OperationResult.Success -> deleteSuccess()
                is OperationResult.Error -> deleteSuccess()
            }
        }
    }

    /**
     * Local user data is removed and isDeleted set regardless of the remote result.
     */
    private suspend fun deleteSuccess(exception: Exception? = null) {
        exception?.let { Log.d("ProfileViewModel", "deleteUser: $it") }

        // The stored-user deletion finishes before isDeleted becomes true, so anything reacting to
        // isDeleted runs after local removal.
        deleteLoggedUserUseCase()
        _uiState.value = _uiState.value.copy(isLoading = false, isDeleted = true)
        appState.updateAppState(AppUIState(LocalDateTime.now()))
    }

    /**
     * No loading flag is set here, but loadUserProfile clears isLoading on both paths, ending any
     * loading a caller started.
     */
    fun fetchCurrentUser(verifyUserTier: Boolean = true) {
        viewModelScope.launch(Dispatchers.IO) {
            // verifyUserTier is passed straight to the use case; the subscription observer passes
            // false.
            when (val response = fetchCurrentUserUseCase(verifyUserTier)) {
                is OperationResult.Success -> loadUserProfile(response.data)
                is OperationResult.Error -> {
                    // On failure the locally stored user, possibly null, stands in: it is
                    // republished to appState and loaded into the screen and forms, so a null
                    // clears the profile and empties the fields.
                    val loggedUser = retrieveLoggedUserUseCase()
                    val userUIState = UserUIState.from(loggedUser)
                    appState.setUserUIState(userUIState)
                    loadUserProfile(loggedUser)
                }
            }
        }
    }

    /**
     * The callback runs on Dispatchers.IO, after isLoading is cleared and userSubscription is set,
     * on both success and error.
     */
    fun getUserSubscription(callback: () -> Unit) {
        _uiState.value = _uiState.value.copy(isLoading = true)

        viewModelScope.launch(Dispatchers.IO) {
            when (val response = getUserSubscriptionUseCase()) {
                is OperationResult.Success -> {
                    // hasSubscriptionCanceled is true whenever subscriptionCanceledAt is set; a null
                    // response leaves userSubscription null.
                    _uiState.value = uiState.value.copy(
                        isLoading = false,
                        userSubscription = response.data?.copy(
                            hasSubscriptionCanceled = response.data?.subscriptionCanceledAt != null
                        )
                    )
                    callback()
                }
                is OperationResult.Error -> {
                    // Errors still yield a non-null placeholder model whose fourth argument is
                    // true only when the exception message is exactly "Record invalid"; a message
                    // of "timeout" or a null exception gives false.
                    _uiState.value = uiState.value.copy(
                        isLoading = false,
                        userSubscription = UserSubscriptionModel(
                            null,
                            "record_invalid",
                            null,
                            response.exception?.message == "Record invalid"
                        )
                    )
                    callback()
                }
            }
        }
    }

    fun changePassword(changePasswordBody: UserBody) {
        // isError is reset up front so an earlier failure's message does not linger while the new
        // request runs.
        _uiState.value = _uiState.value.copy(isLoading = true, isError = false)

        viewModelScope.launch(Dispatchers.IO) {
            when (val response = changePasswordUseCase(changePasswordBody)) {
                is OperationResult.Success -> {
                    // isChangePassword takes the value the use case returns rather than a fixed
                    // true.
                    _uiState.value = _uiState.value.copy(isLoading = false, isChangePassword = response.data)

                    // After a successful change the stored user is deleted and appState's user
                    // state set to null before a new AppUIState is published.
                    deleteLoggedUserUseCase()
                    appState.setUserUIState(null)
                    appState.updateAppState(AppUIState(LocalDateTime.now()))
                }
                is OperationResult.Error -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        isError = true,
                        errorMessage = response.exception?.message ?: "Error"
                    )
                }
            }
        }
    }

    fun changeEmail(changeEmailBody: UserBody) {
        _uiState.value = _uiState.value.copy(isLoading = true, isError = false)

        viewModelScope.launch(Dispatchers.IO) {
            when (val response = changeEmailUseCase(changeEmailBody)) {
                is OperationResult.Success -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, isChangeEmail = response.data)

                    // The Adapty profile is updated before the stored user is deleted; unlike
                    // changePassword, appState's user state is not set to null here.
                    updateAdaptyProfileUseCase()
                    deleteLoggedUserUseCase()
                    appState.updateAppState(AppUIState(LocalDateTime.now()))
                }
                is OperationResult.Error -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        isError = true,
                        errorMessage = response.exception?.message ?: "Error"
                    )
                }
            }
        }
    }

    fun changeName(changeNameBody: UserBody) {
        // isInfoUpdated is reset to false first so a true left from an earlier update cannot be
        // mistaken for this one; resetInfoUpdated clears it once the UI has consumed it.
        _uiState.value = _uiState.value.copy(isLoading = true, isInfoUpdated = false, isError = false)

        viewModelScope.launch(Dispatchers.IO) {
            when (val response = changeNameUseCase(changeNameBody)) {
                is OperationResult.Success -> {
                    // Only the flag changes; userProfile itself is left as it was.
                    _uiState.value = _uiState.value.copy(isLoading = false, isInfoUpdated = true)
                    updateAdaptyProfileUseCase()
                }
                is OperationResult.Error -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        isError = true,
                        errorMessage = response.exception?.message ?: "Error"
                    )
                }
            }
        }
    }

    fun changeNotificationSettings(settings: HashMap<String, Boolean>? = null) {
        // NonCancellable replaces the job, so the request keeps running when viewModelScope is
        // cancelled; the coroutine still uses viewModelScope's main dispatcher.
        // changePublicProfile launches the same way.
        viewModelScope.launch(NonCancellable) {
            // A null map returns before isLoading is set, so nothing changes.
            if (settings == null) return@launch
            _uiState.value = uiState.value.copy(isLoading = true)
            when (val response = updateNotificationSettingsUseCase(settings)) {
                is OperationResult.Success -> {
                    // fetchCurrentUser only launches its own coroutine and returns, so the profile
                    // from this response is set first and the refetch may overwrite userProfile
                    // when it finishes; whichever write lands last wins.
                    fetchCurrentUser()
                    response.data?.let {
                        _uiState.value = uiState.value.copy(userProfile = it.data)
                    }
                }
                is OperationResult.Error -> {
                    response.exception?.printStackTrace()
                }
                // A null result changes nothing but still falls through to clearing isLoading
                // below.
                null -> {}
            }
            // Reached after success, error and null results alike.
            _uiState.value = uiState.value.copy(isLoading = false)
        }
    }

    fun changePublicProfile(isPublic: Boolean) {
        // Flags are reset synchronously; isInfoUpdated turns true only on Success with non-null
        // data, and no loading flag is used.
        _uiState.value = uiState.value.copy(isInfoUpdated = false, isError = false)
        viewModelScope.launch(NonCancellable) {
            when (val response = updatePublicProfileSettingUseCase(isPublic)) {
                is OperationResult.Success -> {
                    response.data?.let {
                        _uiState.value = uiState.value.copy(userProfile = it.data, isInfoUpdated = true)
                    }
                }
                is OperationResult.Error -> {
                    response.exception?.printStackTrace()
                }
                null -> {}
            }
        }
    }

    fun uploadProfilePicture(file: File, context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // Without a stored user the method returns before touching the UI or uploading
            // anything.
            val oldUser = retrieveLoggedUserUseCase() ?: return@launch

            ImageUtils.clearImageMemory(context)

            // The avatar is pointed at the local file path and published to the UI state, appState
            // and storage before the upload starts, so the new picture appears without waiting for
            // the server.
            val user = oldUser.copy(avatar = file.path ?: oldUser.avatar)
            _uiState.value = _uiState.value.copy(userProfile = user)
            appState.setUserUIState(UserUIState.from(user))
            saveLoggedUserUseCase(user)

            uploadProfilePictureUseCase(file)
        }
    }

    fun resetInfoUpdated() {
        _uiState.value = _uiState.value.copy(isInfoUpdated = false)
    }

    fun setLoggedOutState(isLoggedOut: Boolean) {
        // Also clears isLoading, which ends the loading started by logoutUser.
        _uiState.value = _uiState.value.copy(isLoading = false, isLoggedOut = isLoggedOut)
    }

    private fun userSubscriptionObserver() {
        // collectLatest cancels the block when a newer value arrives, but fetchCurrentUser returns
        // right after launching, so each value still starts a fetch, without tier verification.
        viewModelScope.launch(Dispatchers.IO) {
            appState.appFlow
                .collectAsFilterState { it.subscriptionUpdatedAt }
                .collectLatest {
                    fetchCurrentUser(verifyUserTier = false)
                }
        }
    }

    private fun loadUserProfile(userProfile: UserProfile?) {
        // isLoading is cleared together with the new profile, which ends loading both for
        // fetchCurrentUser and for the refetch in changeNotificationSettings.
        _uiState.update { uiState.value.copy(isLoading = false, userProfile = userProfile) }

        // first throws NoSuchElementException if a name does not match a field defined above, and
        // the cast assumes each match is a TextFieldState.
        val firstName = formState.fields.first { it.name == "first_name" } as TextFieldState
        val lastName = formState.fields.first { it.name == "last_name" } as TextFieldState
        val username = formState.fields.first { it.name == "username" } as TextFieldState
        val oldEmail = emailUpdateFormState.fields.first { it.name == "old_email" } as TextFieldState

        // A null profile sets all four fields to empty strings.
        firstName.change(userProfile?.firstName.orEmpty())
        lastName.change(userProfile?.lastName.orEmpty())
        username.change(userProfile?.username.orEmpty())
        oldEmail.change(userProfile?.email.orEmpty())
    }
}
