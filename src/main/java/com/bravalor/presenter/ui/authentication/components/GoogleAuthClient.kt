/*
 * Wraps an injected One Tap SignInClient to start Google sign-in, read the Google ID token, and
 * sign out. signIn suspends on beginSignIn with a freshly built request and returns the
 * IntentSender the caller must launch. The Intent from that launch is then handed to
 * signInWithIntent. signOut suspends until the client finishes signing out.
 */
package com.bravalor.presenter.ui.authentication.components

import android.content.Intent
import android.content.IntentSender
import android.util.Log
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInRequest.GoogleIdTokenRequestOptions
import com.google.android.gms.auth.api.identity.SignInClient
import kotlinx.coroutines.tasks.await
import java.util.concurrent.CancellationException
import javax.inject.Inject

private const val TAG = "GoogleAuthClient"

class GoogleAuthClient @Inject constructor(
    private val oneTapClient: SignInClient
) {
    suspend fun signIn(): IntentSender? {
        try {
            val result = oneTapClient.beginSignIn(
                buildSignInRequest()
            ).await()
            return result?.pendingIntent?.intentSender
        } catch (e: Exception) {
            Log.e(TAG, "signIn: ", e)
            e.printStackTrace()
            if (e is CancellationException) throw e
            throw e
        }
    }

    fun signInWithIntent(intentSender: Intent): String {
        val credentials = oneTapClient.getSignInCredentialFromIntent(intentSender)

        // An empty string means the credential carried no ID token, so callers should treat it as
        // failure.
        return credentials.googleIdToken ?: ""
    }

    private fun buildSignInRequest(): BeginSignInRequest {
        return BeginSignInRequest.Builder()
            .setGoogleIdTokenRequestOptions(
                GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setFilterByAuthorizedAccounts(false)
                    .setServerClientId(
                        "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
                    )
                    .build()
            ).setAutoSelectEnabled(false)
            .build()
    }

    suspend fun signOut() {
        try {
            oneTapClient.signOut().await()
        } catch (e: Exception) {
            e.printStackTrace()
            // Other errors are only printed, so a failed sign-out never reaches the caller, while
            // cancellation still propagates.
            if (e is CancellationException) throw e
        }
    }
}
