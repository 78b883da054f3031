/*
 * Tests log-in, token refresh and token expiry through TestGraph's modules against
 * TestBackend.server, whose state.tokenSeconds sets the lifetime of the tokens it issues. Setting
 * it to -1 before logIn yields a token that has already expired, so the next authenticated call
 * has to refresh. tearDown puts it back to 3600, because the server is shared by every test.
 */
package com.bravalor.data

import com.bravalor.TestBackend
import com.bravalor.TestGraph
import com.bravalor.data.base.OperationResult
import com.bravalor.data.base.TokensExpirationsHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The session jobs (log-in, token refresh and expiry) through the app's own modules. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val app = TestGraph()
    private val server = TestBackend.server

    @After
    fun tearDown() {
        server.state.tokenSeconds = 3600
    }

    @Test
    fun logInStoresTheSessionAndAWrongPasswordIsRefused() = runBlocking {
        assertTrue(app.logIn() is OperationResult.Success)
        val stored = app.local.retrieveUser()!!
        assertEquals(TestBackend.EMAIL, stored.email)
        // The stored token keeps its "Bearer " prefix.
        assertTrue(stored.token.startsWith("Bearer "))
        assertTrue(app.authentication.getCurrentUser() is OperationResult.Success)

        // The user is deleted first, so the null after the refused log-in shows that the failure
        // stored nothing.
        app.local.deleteUser()
        assertTrue(app.logIn("wrong") is OperationResult.Error)
        assertEquals(null, app.local.retrieveUser())
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallRetried() = runBlocking {
        server.state.tokenSeconds = -1
        app.logIn()
        val expired = app.local.getAuthToken()
        // Restored before the call, so the token the refresh obtains is valid.
        server.state.tokenSeconds = 3600

        val user = app.authentication.getCurrentUser()
        assertEquals(TestBackend.EMAIL, (user as OperationResult.Success).data?.email)
        // The call succeeds and the stored token has changed, which shows a refresh happened and
        // the call was retried.
        assertNotEquals(expired, app.local.getAuthToken())
    }

    @Test
    fun aRefusedRefreshClearsTheTokensAndReportsExpiry() = runBlocking {
        server.state.tokenSeconds = -1
        app.logIn()
        // The refresh token is swapped for a value the server won't accept, so the coming refresh
        // fails.
        app.local.saveUser(app.local.retrieveUser()!!.copy(refreshToken = "revoked"))

        // Started and given a turn with yield before the failing call, so it is already collecting
        // when expiry is signalled.
        val expiry = async { TokensExpirationsHandler.tokensAreExpired.first() }
        yield()
        assertTrue(app.authentication.getCurrentUser() is OperationResult.Error)
        assertTrue(expiry.await())
        // The user record stays, but its token is blanked.
        assertEquals("", app.local.retrieveUser()!!.token)
    }

    @Test
    fun excludedPathsAreNotRetried() = runBlocking {
        app.logIn()
        val before = app.local.getAuthToken()
        assertTrue(app.logIn("wrong") is OperationResult.Error)
        // The refused log-in must not touch the stored token, which shows that no refresh was
        // tried for that path.
        assertEquals(before, app.local.getAuthToken())
    }
}
