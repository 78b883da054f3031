package com.bravalor.domain.authentication

import android.util.Log
import com.adapty.Adapty
import com.adapty.models.AdaptyProfileParameters
import com.adapty.utils.AdaptyResult
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.network.entities.UserProfile
import javax.inject.Inject

/**
 * UpdateAdaptyProfileUseCase
 *
 * This class is responsible for updating the Adapty Profile of the user. We need an identifier in
 * order to associate a purchase with a user profile.
 *
 * What it does:
 * It will retrieve the user from the local data source and compare it with the Adapty profile.
 * If the Adapty profile belongs to the local user, it will proceed to update the adapty profile with
 * some basic parameters like email, firstName or lastName.
 *
 * Why:
 * Adapty caches profile data locally, and uses an identifier to uniquely identify a user and associate
 * any purchase event with that identifier. We need to validate the profile data matches with the
 * local user, if that's not the case we Log Out the user and log him again with the local Identifier
 */
class UpdateAdaptyProfileUseCase @Inject constructor(
    private val localDataSource: LocalDataSource,
) {

    companion object {
        private const val TAG = "Adapty_S&S"
    }

    /**
     * Adapty reports results only through callbacks, so invoke does not wait for the profile check
     * or update to finish. Nothing is sent when no user is stored or the stored id is not
     * positive.
     */
    suspend operator fun invoke() {
        localDataSource.retrieveUser()?.let { localUser ->
            if (localUser.id > 0) {
                Adapty.getProfile { result ->
                    if (result is AdaptyResult.Error) {
                        val error = result.error
                        Log.e(TAG, "Error: ${error.message}")
                    } else if (result is AdaptyResult.Success) {
                        Log.i(TAG, "User Id: ${result.value.customerUserId}")
                        // The Adapty id is compared with the local id as a string, so local id 42
                        // matches only "42". Any other value, including none, takes the logout and
                        // identify path.
                        if (result.value.customerUserId != localUser.id.toString()) {
                            // Logging out first stops purchases from being tied to the cached
                            // profile of another user. identify runs from this callback whether or
                            // not logout reported an error.
                            Adapty.logout {
                                identify(localUser, ::updateProfile)
                            }
                        } else {
                            updateProfile(localUser)
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates activeUser data in the internal [Adapty] object.
     *
     * This method sends the given user's email, first name and last name to [Adapty].
     * Empty values are skipped, and nothing is sent if all of them are empty.
     */
    private fun updateProfile(userProfile: UserProfile) {
        val builder = AdaptyProfileParameters.Builder()
        // This flag keeps a request with no parameters from being sent when all three fields are
        // empty.
        var shouldUpdate = false

        if (userProfile.email.isNotEmpty()) {
            builder.withEmail(userProfile.email)
            shouldUpdate = true
        }
        if (userProfile.firstName.isNotEmpty()) {
            builder.withFirstName(userProfile.firstName)
            shouldUpdate = true
        }
        if (userProfile.lastName.isNotEmpty()) {
            builder.withLastName(userProfile.lastName)
            shouldUpdate = true
        }

        if (shouldUpdate) {
            Adapty.updateProfile(builder.build()) { error ->
                if (error != null) {
                    error.message?.let { Log.e(TAG, it) }
                } else {
                    Log.i(TAG, "Update OK")
                }
            }
        }
    }

    /**
     * success runs only after identify returns no error. On failure the error is only logged, and
     * the profile is not updated.
     */
    private fun identify(userProfile: UserProfile, success: (userProfile: UserProfile) -> Unit) {
        Adapty.identify(userProfile.id.toString()) { error ->
            if (error != null) {
                error.message?.let { Log.e(TAG, it) }
            } else {
                Log.i(TAG, "Identify OK: ${userProfile.id}")
                success(userProfile)
            }
        }
    }
}
