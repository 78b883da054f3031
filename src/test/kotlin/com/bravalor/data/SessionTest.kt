package com.bravalor.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bravalor.TestBackend
import com.bravalor.data.base.OperationResult
import com.bravalor.data.base.TokensExpirationsHandler
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.repository.authentication.AuthenticationRepository
import com.bravalor.di.AppModule
import com.bravalor.di.AuthenticationModule
import com.bravalor.di.RefreshTokenModule
import com.bravalor.network.api.BravaLorApi
import com.bravalor.network.entities.LoginRequest
import com.bravalor.network.entities.User
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The session jobs (log-in, token refresh and expiry) through the app's own modules. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val server = TestBackend.server.also { TestBackend.baseUrl }
    private lateinit var local: LocalDataSource
    private lateinit var api: BravaLorApi
    private lateinit var repository: AuthenticationRepository

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        local = AuthenticationModule.provideLocalDataSource(context)
        val tokenManager = AppModule.provideTokenManager(local)
        val refreshApi = AppModule.refreshTokenApi(
            AppModule.provideRefreshTokenRetrofit(AppModule.provideRefreshTokenRetrofitHttpClient())
        )
        val refreshRepository = RefreshTokenModule.providesRefreshTokenRepository(
            RefreshTokenModule.providesRefreshTokenDataSource(refreshApi), local
        )
        val authenticator = AppModule.provideAuthenticator(tokenManager, refreshRepository)
        api = AppModule.provideSwordApi(AppModule.provideRegularRetrofit(AppModule.provideRegularHttpClient(authenticator)))
        repository = AuthenticationModule.provideAuthenticationRepository(
            AuthenticationModule.provideRemoteDataSource(api), local, tokenManager
        )
    }

    @After
    fun tearDown() {
        server.state.tokenSeconds = 3600
    }

    private fun logIn(password: String = TestBackend.PASSWORD) = runBlocking {
        repository.loginUser(LoginRequest(User(TestBackend.EMAIL, password), ""))
    }

    @Test
    fun logInStoresTheSessionAndAWrongPasswordIsRefused() = runBlocking {
        val result = logIn()
        assertTrue(result is OperationResult.Success)
        val stored = local.retrieveUser()!!
        assertEquals(TestBackend.EMAIL, stored.email)
        assertTrue(stored.token.startsWith("Bearer "))
        assertTrue(repository.getCurrentUser() is OperationResult.Success)

        local.deleteUser()
        val refused = logIn("wrong")
        assertTrue(refused is OperationResult.Error)
        assertEquals(null, local.retrieveUser())
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallRetried() = runBlocking {
        server.state.tokenSeconds = -1
        logIn()
        val expired = local.getAuthToken()
        server.state.tokenSeconds = 3600

        val user = repository.getCurrentUser()
        assertTrue(user is OperationResult.Success)
        assertEquals(TestBackend.EMAIL, (user as OperationResult.Success).data?.email)
        assertNotEquals(expired, local.getAuthToken())
    }

    @Test
    fun aRefusedRefreshClearsTheTokensAndReportsExpiry() = runBlocking {
        server.state.tokenSeconds = -1
        logIn()
        local.saveUser(local.retrieveUser()!!.copy(refreshToken = "revoked"))

        val expiry = async { TokensExpirationsHandler.tokensAreExpired.first() }
        yield()
        val user = repository.getCurrentUser()
        assertTrue(user is OperationResult.Error)
        assertTrue(expiry.await())
        assertEquals("", local.retrieveUser()!!.token)
    }

    @Test
    fun excludedPathsAreNotRetried() = runBlocking {
        logIn()
        val before = local.getAuthToken()
        assertTrue(logIn("wrong") is OperationResult.Error)
        assertEquals(before, local.getAuthToken())
    }
}
