/*
 * Loads a public user profile, picks which layout the screen shows for it, and publishes the
 * result in one state flow. When created, it watches the app flow keyed on subscriptionUpdatedAt.
 * Each emission re-reads the logged user and reloads that user's profile through getPublicUser. A
 * successful load turns tier and subscription history into a ProfileOptions value; a failed load
 * turns the exception type into one. The paged comments and liked episodes read the profile url
 * from this state whenever a paging source is built, so they depend on a profile already being
 * loaded. Report sending and comment checks change the loading and report flags in the same state.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.bravalor.data.base.OperationResult
import com.bravalor.data.base.PAGING_SIZE
import com.bravalor.data.base.PREFETCH_DISTANCE
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase
import com.bravalor.domain.episodes.comments.GetCommentUseCase
import com.bravalor.domain.users.GetUserUseCase
import com.bravalor.domain.users.ProfileReportUseCase
import com.bravalor.domain.users.comments.UserCommentsPagingSourceFactory
import com.bravalor.domain.users.likes.UserLikedEpisodesPagingSourceFactory
import com.bravalor.models.EpisodeComment
import com.bravalor.network.exceptions.ForbiddenException
import com.bravalor.network.exceptions.NotFoundException
import com.bravalor.presenter.utils.collectAsFilterState
import com.bravalor.presenter.utils.loggerError
import com.bravalor.utilities.AppState
import com.bravalor.utilities.UserUIState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ShowProfileViewModel @Inject constructor(
    private val getUserUseCase: GetUserUseCase,
    private val profileReportUseCase: ProfileReportUseCase,
    private val commentsPagingSourceFactory: UserCommentsPagingSourceFactory,
    private val likedEpisodesPagingSourceFactory: UserLikedEpisodesPagingSourceFactory,
    private val retrieveLoggedUserUseCase: RetrieveLoggedUserUseCase,
    private val getCommentUseCase: GetCommentUseCase,
    private val appState: AppState
) : ViewModel() {

    private val _uiState: MutableStateFlow<PublicProfileUiState> = MutableStateFlow(PublicProfileUiState())
    val uiState: StateFlow<PublicProfileUiState>
        get() = _uiState
    val userUIState: StateFlow<UserUIState?>
        get() = appState.userUIState
    /**
     * Holds the observer coroutine so a repeated start cancels the earlier collector instead of
     * running two.
     */
    private var job: Job? = null

    private fun userSubscriptionObserver() {
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.IO) {
            appState.appFlow
                .collectAsFilterState {
                    it.subscriptionUpdatedAt
                }
                .collectLatest {
                    val loggedUser = retrieveLoggedUserUseCase()

                    // After a subscription change the logged user's own profile is loaded,
                    // whatever profile was shown before.
                    getPublicUser(loggedUser?.url)
                }
        }
    }

    fun getPublicUser(username: String?) {
        // A null or blank username makes no request and goes straight to NOT_ACCESS_PROFILE with
        // loading off.
        if (username.isNullOrBlank()) {
            _uiState.value = _uiState.value.copy(isLoading = false, profileOptions = ProfileOptions.NOT_ACCESS_PROFILE)
            return
        }

        _uiState.value = _uiState.value.copy(isLoading = true)

        viewModelScope.launch(Dispatchers.IO) {
            val localUser = retrieveLoggedUserUseCase()
            // The logged user is stored first because the option and report checks below compare
            // its id with the fetched profile's id.
            _uiState.value = _uiState.value.copy(isLoading = false, loggedUser = localUser)

            when (val result = getUserUseCase(username)) {
                is OperationResult.Success -> {
                    val userTier = result.data?.tier?.priority
                    val hadSubscribed = result.data?.hadSubscribed

                    // A free-tier profile of the logged user invites joining; otherwise the tier decides visibility
                    val option = when {
                        userTier == 0 && localUser?.id == result.data?.id -> ProfileOptions.JOIN_PLUS_PROFILE
                        // Order matters: a null tier counts as 0 here. For example, priority 2
                        // gives SHOW_PROFILE, while tier 0 with hadSubscribed null matches no
                        // branch and falls to NOT_ACCESS_PROFILE.
                        userTier ?: 0 > 0 -> ProfileOptions.SHOW_PROFILE
                        userTier == 0 && hadSubscribed == false -> ProfileOptions.NOT_ACCESS_PROFILE
                        userTier == 0 && hadSubscribed == true -> ProfileOptions.MINIMUM_PROFILE
                        else -> ProfileOptions.NOT_ACCESS_PROFILE
                    }

                    // Reporting is enabled only for a paid-tier profile of another user; tier 1
                    // with a different id gives true, and the logged user's own profile gives
                    // false.
                    val canSubscribe = (userTier ?: 0) > 0 && localUser?.id != result.data?.id

                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        userProfile = result.data,
                        profileOptions = option,
                        enableProfileReport = canSubscribe
                    )


                }

                is OperationResult.Error -> {
                    loggerError("PublicProfileViewModel", "Exception -> ${result.exception}")
                    val exception = result.exception
                    // ForbiddenException maps to JOIN_PLUS_PROFILE and every other error to
                    // NOT_ACCESS_PROFILE, and userProfile keeps its previous value.
                    val option = when(exception){
                        is ForbiddenException-> ProfileOptions.JOIN_PLUS_PROFILE
                        is NotFoundException -> ProfileOptions.NOT_ACCESS_PROFILE
                        else -> ProfileOptions.NOT_ACCESS_PROFILE
                    }
                    _uiState.value = _uiState.value.copy(isLoading = false, profileOptions = option )
                }
            }
        }
    }

    fun createProfileReport(
        commentId: String,
        reason: String,
        description: String
    ) {
        // isReportCommentSendSuccess is cleared before the request so that an earlier report's success does not
        // stay visible. On error it stays false.
        _uiState.value = _uiState.value.copy(isLoading = false, isReportCommentSendSuccess = false)
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = profileReportUseCase(commentId, reason, description)) {
                is OperationResult.Success -> _uiState.value =
                    _uiState.value.copy(isLoading = false, isReportCommentSendSuccess = true)

                is OperationResult.Error -> {
                    _uiState.value = _uiState.value.copy(isLoading = false)
                }
            }
        }

    }

    /**
     * The factory lambda runs each time a new paging source is needed and reads the profile url at
     * that moment, using an empty string if no profile is loaded yet. cachedIn shares the loaded
     * pages across collectors for the life of viewModelScope.
     */
    val userComments: Flow<PagingData<EpisodeComment>> = Pager(PagingConfig(pageSize = PAGING_SIZE, prefetchDistance = PREFETCH_DISTANCE)) {
        val username = _uiState.value.userProfile?.url ?: ""
        commentsPagingSourceFactory.getUserCommentsPagingSource(username)
    }.flow.cachedIn(viewModelScope)

    val likedEpisodes: Flow<PagingData<EpisodeModel>> = Pager(PagingConfig(pageSize = PAGING_SIZE, prefetchDistance = PREFETCH_DISTANCE)) {
        val username = _uiState.value.userProfile?.url ?: ""
        likedEpisodesPagingSourceFactory.getUserLikedEpisodesPagingSource(username)
    }.flow.cachedIn(viewModelScope)

    /**
     * Initializers run in declaration order, so the state and both paging flows exist before the
     * observer starts.
     */
    init {
        userSubscriptionObserver()
    }

    fun doesCommentExist(
        commentId: String,
        onResult: (comments: Boolean) -> Unit
    ) {
        // Unlike the other loads, this runs on viewModelScope's main dispatcher, so onResult is
        // called there.
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)

            // Any result other than Success, errors included, is reported as false.
            onResult(getCommentUseCase(commentId, null, null) is OperationResult.Success)

            _uiState.value = _uiState.value.copy(isLoading = false)

        }
    }
}
