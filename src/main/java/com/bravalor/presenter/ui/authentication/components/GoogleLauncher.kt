/*
 * Shows a Google sign-in flow from a Compose screen and reports a token string, a cancel or an
 * error through callbacks. When launch becomes true, a LaunchedEffect asks client for an
 * IntentSender and starts it through an activity-result launcher. The launcher's result callback
 * then either passes the returned intent back to client in a coroutine to get the token, or
 * reports the cancel.
 */
package com.bravalor.presenter.ui.authentication.components

import android.app.Activity
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@Composable
fun GoogleLauncher(
    launch: Boolean,
    client: GoogleAuthClient,
    onSuccess: (jwtToken: String) -> Unit,
    onCanceled: () -> Unit,
    onError: (errorText: String) -> Unit
) {
    val scope = rememberCoroutineScope()
    val googleLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = { result ->
            Log.d("GoogleLauncher", result.toString())
            if (result.resultCode == Activity.RESULT_OK) {
                // The coroutine comes from rememberCoroutineScope, so it is cancelled when this
                // composable leaves the composition.
                scope.launch {
                    try {
                        // If result.data is null, the coroutine returns without calling any
                        // callback.
                        val user = client
                            .signInWithIntent(
                                intentSender = result.data ?: return@launch
                            )
                        onSuccess(user)
                    } catch (e: CancellationException) {
                        // Rethrowing keeps coroutine cancellation from being reported through
                        // onError.
                        throw e
                    } catch (e: Exception) {
                        Log.e("GoogleLauncher", e.toString())
                        onError(e.message ?: e.toString())
                    }
                }
            }
            if(result.resultCode == Activity.RESULT_CANCELED) {
                // Result codes other than RESULT_OK and RESULT_CANCELED call no callback.
                onCanceled()
            }
        }
    )
    // Keyed on launch, so the effect reruns only when the flag changes; to sign in again, the
    // caller must set it to false and then back to true.
    LaunchedEffect(
        key1 = launch,
        block = {
            if(launch) {
                try {
                    val signInIntentSender = client.signIn()
                    // When signIn returns null, nothing is launched and no callback is called.
                    if(signInIntentSender != null) {
                        googleLauncher
                            .launch(
                                IntentSenderRequest.Builder(
                                    intentSender = signInIntentSender
                                ).build()
                            )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("GoogleLauncher", e.toString())
                    // Any exception from signIn or launch gets this same fixed message, whatever
                    // its cause.
                    onError("Device doesn't have any Google Account")
                }
            }
        }
    )
}
