/*
 * Runs the app's log-in, sign-up, password-reset, Google, Facebook and logout view models end to
 * end inside a launched SubscriptionNavActivity under Robolectric, with TestBackend.server
 * answering the network calls. Each test takes a view model from the activity with viewModel(),
 * fills its form with type(), starts an action, and then polls with until() while draining the
 * main looper, because the work finishes asynchronously. Results are checked in three places: the
 * view model's state, the server's outbox or sessions, and the user record held by app.local,
 * which storedEmail() reads. tearDown clears the account emails set on Identity and LoginManager,
 * closes the activity and deletes the stored user, so the next test starts logged out.
 */
package com.bravalor.authentication

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.bravalor.TestBackend
import com.bravalor.TestGraph
import com.bravalor.presenter.ui.authentication.components.GoogleAuthClient
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel
import com.bravalor.presenter.ui.authentication.login.viewmodel.LoginType
import com.bravalor.presenter.ui.authentication.login.viewmodel.LoginViewModel
import com.bravalor.presenter.ui.authentication.resetpassword.viewmodel.ResetPasswordViewModel
import com.bravalor.presenter.ui.authentication.signup.viewmodel.SignUpViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.dsc.form_builder.FormState
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.identity.Identity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The authentication jobs through the app's own view models (from its Hilt graph) against the
 * back-end stand-in and the Google and Facebook sign-in stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {
    /**
     * JUnit builds a new instance of this class for each test, so each test gets its own graph and
     * its own activity.
     */
    private val app = TestGraph()
    private val server = TestBackend.server
    /**
     * Launched in the field initializer, so the activity is already running when a test body
     * starts; the logout test calls app.logIn only after this launch.
     */
    private val scenario = ActivityScenario.launch(SubscriptionNavActivity::class.java)

    @After
    fun tearDown() {
        // These account emails are read and set through the type names and outlive a test, so a
        // value left here would make a later test find a signed-in account.
        Identity.accountEmail = null
        LoginManager.accountEmail = null
        scenario.close()
        // deleteUser is suspending, hence runBlocking; without it, the next test's storedEmail()
        // could see this test's user.
        runBlocking { app.local.deleteUser() }
    }

    /**
     * reified makes T::class.java available; onActivity runs the block on the main thread before
     * it returns, so model is set by the time of the return, and an activity-scoped provider hands
     * back the same instance for the same type within one test.
     */
    private inline fun <reified T : ViewModel> viewModel(): T {
        var model: T? = null
        scenario.onActivity { model = ViewModelProvider(it)[T::class.java] }
        return model!!
    }

    /**
     * Makes at most 500 attempts, idling the main looper and then checking, with 20 ms sleeps in
     * between, so it gives up after roughly ten seconds and returns false; assertTrue then fails
     * instead of hanging. Idling is needed because posted state updates run only when the looper
     * is drained.
     */
    private fun until(condition: () -> Boolean): Boolean {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    /**
     * Uses the first field whose name matches; a name the form lacks throws
     * NoSuchElementException.
     */
    private fun FormState<*>.type(name: String, text: String) =
        fields.first { it.name == name }.change(text)

    /**
     * Null when no user is stored, which the tests treat as logged out.
     */
    private fun storedEmail() = runBlocking { app.local.retrieveUser()?.email }

    @Test
    fun emailLogInAndAWrongPasswordIsRefused() {
        val login = viewModel<LoginViewModel>()
        login.formState.type("email", TestBackend.EMAIL)
        login.formState.type("password", "wrong")
        login.loginUser()
        assertTrue(until { !login.state.value.loading })
        assertTrue(login.state.value.isError)
        // A wrong password must set isError with this exact message and must store no user.
        assertEquals("Invalid email or password.", login.state.value.errorMessage)
        assertNull(storedEmail())

        // Only the password is typed again; the email from the first attempt stays in the form.
        login.formState.type("password", TestBackend.PASSWORD)
        login.loginUser()
        assertTrue(until { !login.state.value.loading })
        assertTrue(login.state.value.isSuccess)
        assertFalse(login.state.value.isError)
        assertEquals(TestBackend.EMAIL, storedEmail())
    }

    @Test
    fun signUpAsksToConfirmTheEmailBeforeTheFirstLogIn() {
        val email = "ann.signup@example.com"
        val signUp = viewModel<SignUpViewModel>()
        signUp.formState.type("first_name", "Ann")
        signUp.formState.type("last_name", "Lee")
        signUp.formState.type("email", email)
        signUp.formState.type("password", "secret123")
        // The first password is refused and fills passwordErrorState, and the second is accepted;
        // signUpUser is called only after validation passes.
        assertFalse(signUp.validatePasswordAndEmail())
        assertTrue(signUp.passwordErrorState.value.isNotEmpty())

        signUp.formState.type("password", "Secret#123")
        assertTrue(signUp.validatePasswordAndEmail())
        signUp.signUpUser()
        assertTrue(until { !signUp.state.value.loading })
        assertTrue(signUp.state.value.isSuccess)
        // Exactly one mail, of kind "confirmation", has gone to this address after the sign-up.
        assertEquals(listOf("confirmation"), server.outbox().filter { it.to == email }.map { it.kind })
        // The dialog the success opens can send the mail again.
        signUp.resendConfirmationEmail()
        // The resend brings the count of mails of any kind to this address up to two.
        assertTrue(until { server.outbox().count { it.to == email } == 2 })

        signUp.signUpUser()
        assertTrue(until { !signUp.state.value.loading })
        assertTrue(signUp.state.value.isError)
        // A second sign-up with the same email is refused; the actual message is also passed as
        // the assertion message, so a failure shows the text.
        assertTrue(signUp.state.value.errorMessage, "already been taken" in signUp.state.value.errorMessage)

        // Not yet confirmed: the log-in opens the verify-email dialog, showing the entered e-mail as
        // the form normalises it, and the dialog can resend the mail.
        val login = viewModel<LoginViewModel>()
        // The leading space and capitals are expected to come back as the lower-case address in
        // state.email.
        login.formState.type("email", " Ann.Signup@Example.com")
        login.formState.type("password", "Secret#123")
        login.loginUser()
        assertTrue(until { !login.state.value.loading })
        assertTrue(login.state.value.showVerifyEmailDialog)
        assertEquals(email, login.state.value.email)
        assertFalse(login.state.value.isSuccess)
        login.resendConfirmationEmail()
        assertTrue(until { server.outbox().count { it.to == email } == 3 })

        // The address is confirmed on the server directly; the same log-in view model is reused,
        // so its form still holds the credentials.
        assertTrue(server.confirm(email))
        login.loginUser()
        assertTrue(until { !login.state.value.loading })
        assertTrue(login.state.value.isSuccess)
        assertFalse(login.state.value.showVerifyEmailDialog)
        assertEquals(email, storedEmail())
    }

    @Test
    fun resetPasswordSendsTheMailAndAnUnknownEmailIsRefused() {
        val reset = viewModel<ResetPasswordViewModel>()
        reset.formState.type("email", "nobody@podcast.example")
        reset.sendResetEmailPassword()
        assertTrue(until { !reset.state.value.loading })
        assertTrue(reset.state.value.isError)
        // An address the server doesn't know is refused with "Email not found".
        assertEquals("Email not found", reset.state.value.errorMessage)

        // Counted before the request instead of expecting a fixed number, because the shared
        // server may already hold reset mails for this account.
        val before = server.outbox().count { it.to == TestBackend.EMAIL && it.kind == "reset_password" }
        reset.formState.type("email", TestBackend.EMAIL)
        reset.sendResetEmailPassword()
        assertTrue(until { !reset.state.value.loading })
        assertTrue(reset.state.value.isSuccess)
        assertFalse(reset.state.value.isError)
        assertEquals(before + 1, server.outbox().count { it.to == TestBackend.EMAIL && it.kind == "reset_password" })
    }

    @Test
    fun googleSignInLogsInTheDevicesAccount() {
        // Built on the sign-in client for app.context.
        val client = GoogleAuthClient(Identity.getSignInClient(app.context))
        // No Google account on the device: the failure reaches the caller (the launcher shows it).
        assertTrue(runCatching { runBlocking { client.signIn() } }.isFailure)

        Identity.accountEmail = "ann.google@example.com"
        // Once an account is set, signIn returns non-null and Identity.lastSignInIntent holds the
        // intent that signInWithIntent turns into the token passed with provider "google".
        assertNotNull(runBlocking { client.signIn() })
        val token = client.signInWithIntent(Identity.lastSignInIntent!!)

        val login = viewModel<LoginViewModel>()
        login.loginUserWithProvider("google", token)
        assertTrue(until { !login.state.value.loading })
        assertTrue(login.state.value.isSuccess)
        assertEquals("ann.google@example.com", storedEmail())
    }

    @Test
    fun facebookSignInLogsInAndABackOutLogsInNobody() {
        val login = viewModel<LoginViewModel>()
        // With no account set, the call returns synchronously with loading false and no success,
        // which is the backed-out case; so no until() is needed here.
        scenario.onActivity { login.loginUserWithFacebook(it) }
        assertFalse(login.state.value.loading)
        assertFalse(login.state.value.isSuccess)

        LoginManager.accountEmail = "ann.facebook@example.com"
        scenario.onActivity { login.loginUserWithFacebook(it) }
        assertTrue(until { !login.state.value.loading })
        assertTrue(login.state.value.isSuccess)
        assertEquals("ann.facebook@example.com", storedEmail())
    }

    @Test
    fun logOutEndsTheSessionAndForgetsTheUser() {
        app.logIn()
        // The stored user's id picks out this user's sessions on the server.
        val userId = runBlocking { app.local.retrieveUser()!!.id }
        // Reads the sessions under the lock on server.state, because the server can change that
        // state from another thread.
        val sessions = { synchronized(server.state) { server.state.sessions.count { it.userId == userId } } }
        val before = sessions()
        val home = viewModel<HomeActivityViewModel>()
        // Waits for the home view model to load the profile before logging out.
        assertTrue(until { home.homeState.value.userProfile?.email == TestBackend.EMAIL })

        // The login type is echoed in homeProviderType; the logout must remove exactly one server
        // session, clear the stored user and then the profile.
        home.logoutUser(LoginType.FACEBOOK)
        assertTrue(until { home.homeState.value.showingLogoutSuccess })
        assertFalse(home.homeState.value.showingLoading)
        assertEquals(LoginType.FACEBOOK, home.homeState.value.homeProviderType)
        assertEquals(before - 1, sessions())
        assertNull(storedEmail())
        assertTrue(until { home.homeState.value.userProfile == null })
    }
}
