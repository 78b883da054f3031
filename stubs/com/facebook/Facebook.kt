// Stand-in for the Facebook SDK core types (facebook-core): the served SDK logs in through
// Facebook's app or web site, which can't be reached here. Only what the app calls is here; the
// login itself is in com/facebook/login/LoginManager.kt.
package com.facebook

import com.facebook.login.LoginResult

/** Holds the login callback registered on it, as LoginManager.registerCallback leaves it. */
class CallbackManager private constructor() {
    @Volatile internal var loginCallback: FacebookCallback<LoginResult>? = null

    object Factory {
        @JvmStatic fun create() = CallbackManager()
    }
}

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

open class FacebookException(message: String? = null) : RuntimeException(message)

class AccessToken(val token: String)
