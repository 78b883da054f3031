// Stand-in for Facebook Login (facebook-login): the served SDK logs in through Facebook's app or web
// site, which can't be reached here. A login goes through for the account that a run names in
// LoginManager.accountEmail: the registered callback's onSuccess gets an AccessToken
// "facebook:<email>", which the back-end stand-in accepts at POST provider/sessions. With no account
// named the person "backs out": onCancel. The callback runs at once, on the caller's thread.
package com.facebook.login

import androidx.activity.result.ActivityResultRegistryOwner
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {

    /** Replaces the login callback of callbackManager, so each result reaches one callback. */
    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        callbackManager.loginCallback = callback
    }

    fun logInWithReadPermissions(
        activityResultRegistryOwner: ActivityResultRegistryOwner,
        callbackManager: CallbackManager,
        permissions: Collection<String>,
    ) {
        val callback = callbackManager.loginCallback ?: return
        val email = accountEmail
        if (email == null) callback.onCancel() else callback.onSuccess(LoginResult(AccessToken("facebook:$email")))
    }

    companion object {
        /** The Facebook account that logs in; null: the login is cancelled. */
        @Volatile @JvmStatic var accountEmail: String? = null

        private val shared by lazy { LoginManager() }
        @JvmStatic fun getInstance(): LoginManager = shared
    }
}
