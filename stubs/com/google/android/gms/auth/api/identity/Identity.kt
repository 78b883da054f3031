// Stand-in for Google Identity (One Tap sign-in, play-services-auth): the served SDK needs Google
// Play services and Google's servers, neither of which is here. A sign-in goes through for the
// account that a run names in Identity.accountEmail and hands back the provider token
// "google:<email>", which the back-end stand-in accepts at POST provider/sessions. With no account
// named, beginSignIn fails as on a device without a Google account. Task, PendingIntent,
// IntentSender, ApiException and Status are the real served classes.
//
// A run/test: Identity.accountEmail = "ann@example.com"; once the app has launched the sign-in
// IntentSender, hand back Identity.lastSignInIntent (the same Intent Robolectric records as the
// next started activity) as the RESULT_OK data of that launch, or RESULT_CANCELED to cancel. Under
// Robolectric: activity.activityResultRegistry.dispatchResult(
//     shadowOf(activity).lastIntentSenderRequest.requestCode, RESULT_OK, Identity.lastSignInIntent)
package com.google.android.gms.auth.api.identity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Identity {
    /** The Google account on this "device"; null: none, so a sign-in cannot go through. */
    @Volatile @JvmStatic var accountEmail: String? = null

    /** What the sign-in screen of the last beginSignIn hands back as its result data. */
    @Volatile @JvmStatic var lastSignInIntent: Intent? = null
        internal set

    @JvmStatic
    fun getSignInClient(context: Context): SignInClient = SignInClient(context.applicationContext ?: context)
}

class SignInClient internal constructor(private val context: Context) {

    fun beginSignIn(request: BeginSignInRequest): Task<BeginSignInResult> {
        if (!request.googleIdTokenRequestOptions.isSupported) {
            return Tasks.forException(ApiException(Status(CommonStatusCodes.DEVELOPER_ERROR, "No credential type requested")))
        }
        val email = Identity.accountEmail
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED, "No Google account on the device")))
        val intent = Intent(ACTION_SIGN_IN).setPackage(context.packageName)
            .putExtra(EXTRA_ID, email)
            .putExtra(EXTRA_ID_TOKEN, "google:$email")
        Identity.lastSignInIntent = intent
        val pending = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return Tasks.forResult(BeginSignInResult(pending))
    }

    /** Reads back the credential carried by the sign-in screen's result. */
    fun getSignInCredentialFromIntent(data: Intent?): SignInCredential {
        val id = data?.getStringExtra(EXTRA_ID)
            ?: throw ApiException(Status(CommonStatusCodes.CANCELED, "No credential in the result"))
        return SignInCredential(id, data.getStringExtra(EXTRA_ID_TOKEN))
    }

    fun signOut(): Task<Void?> = Tasks.forResult(null)

    private companion object {
        const val ACTION_SIGN_IN = "com.google.android.gms.auth.api.identity.SIGN_IN"
        const val EXTRA_ID = "com.google.android.gms.auth.api.identity.ID"
        const val EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.identity.ID_TOKEN"
    }
}

class BeginSignInRequest private constructor(
    val googleIdTokenRequestOptions: GoogleIdTokenRequestOptions,
    val isAutoSelectEnabled: Boolean,
) {
    class Builder {
        private var options = GoogleIdTokenRequestOptions.builder().build()
        private var autoSelect = false
        fun setGoogleIdTokenRequestOptions(options: GoogleIdTokenRequestOptions) = apply { this.options = options }
        fun setAutoSelectEnabled(enabled: Boolean) = apply { autoSelect = enabled }
        fun build() = BeginSignInRequest(options, autoSelect)
    }

    class GoogleIdTokenRequestOptions private constructor(
        val isSupported: Boolean,
        val serverClientId: String?,
        val filterByAuthorizedAccounts: Boolean,
    ) {
        class Builder internal constructor() {
            private var supported = false
            private var serverClientId: String? = null
            private var filter = true
            fun setSupported(supported: Boolean) = apply { this.supported = supported }
            fun setServerClientId(serverClientId: String) = apply { this.serverClientId = serverClientId }
            fun setFilterByAuthorizedAccounts(filter: Boolean) = apply { this.filter = filter }
            fun build() = GoogleIdTokenRequestOptions(supported, serverClientId, filter)
        }

        companion object {
            @JvmStatic fun builder() = Builder()
        }
    }
}

class BeginSignInResult internal constructor(val pendingIntent: PendingIntent)

class SignInCredential internal constructor(val id: String, val googleIdToken: String?)
