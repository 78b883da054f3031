package com.bravalor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.media3.session.MediaLibraryService
import com.bravalor.presenter.HomeActivity
import com.bravalor.presenter.service.audio.PlayBackService
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.episodes.local.EpisodesLocalDataSourceImp
import com.bravalor.data.datasource.episodes.remote.EpisodesRemoteDataSourceImpl
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.data.repository.episodes.EpisodesRepositoryImpl
import com.bravalor.di.CommentModule
import com.lanlenor.couchbasewrapper.database.CouchbaseDatabase
import com.bravalor.data.repository.authentication.AuthenticationRepository
import com.bravalor.di.AppModule
import com.bravalor.di.AuthenticationModule
import com.bravalor.di.RefreshTokenModule
import com.bravalor.network.entities.LoginRequest
import com.bravalor.network.entities.User
import kotlinx.coroutines.runBlocking
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import stubs.backend.BackendServer
import stubs.backend.Purchase

/**
 * One back-end stand-in for each Robolectric sandbox (StartTest's graphics mode gets its own); reading baseUrl
 * points the app's bravalor.baseUrl at this sandbox's one.
 */
object TestBackend {
    val server = BackendServer()
    private val started: String = server.start(0)
    val baseUrl: String get() = started.also { System.setProperty("bravalor.baseUrl", it) }
    const val EMAIL = "user@podcast.example"
    const val PASSWORD = "password123"
}

/**
 * Makes the account paid, as a store purchase reported to the back end would: only tests may. A device
 * id records where it was bought, for the subscription holder of whoami.
 */
fun BackendServer.addPurchase(email: String, productId: String, device: String? = null) = synchronized(state) {
    val user = state.userByEmail(email) ?: error("no account $email")
    state.product(productId) ?: error("no product $productId")
    val now = state.now()
    state.purchases += Purchase(state.newId(), user.id, productId, "paid", "play_store", now, now.plusSeconds(30 * 86400), false, device)
}

/** The app's network and session objects, joined as its modules join them. */
class TestGraph {
    init {
        TestBackend.baseUrl
    }

    val context: Context = ApplicationProvider.getApplicationContext()
    val local: LocalDataSource = AuthenticationModule.provideLocalDataSource(context)
    private val tokenManager = AppModule.provideTokenManager(local)
    private val authenticator = AppModule.provideAuthenticator(
        tokenManager,
        RefreshTokenModule.providesRefreshTokenRepository(
            RefreshTokenModule.providesRefreshTokenDataSource(
                AppModule.refreshTokenApi(AppModule.provideRefreshTokenRetrofit(AppModule.provideRefreshTokenRetrofitHttpClient()))
            ),
            local
        )
    )
    private val regularClient: OkHttpClient = AppModule.provideRegularHttpClient(authenticator)
    val retrofit: Retrofit = AppModule.provideRegularRetrofit(regularClient)
    val rawRetrofit: Retrofit = AppModule.provideRawRetrofit(AppModule.provideRawHttpClient(authenticator))
    val api = AppModule.provideSwordApi(retrofit)
    val authentication: AuthenticationRepository = AuthenticationModule.provideAuthenticationRepository(
        AuthenticationModule.provideRemoteDataSource(api), local, tokenManager
    )

    val downloads = EpisodesLocalDataSourceImp(CouchbaseDatabase(context, "episodes_db"))
    val episodes: EpisodesRepository = EpisodesRepositoryImpl(
        EpisodesRemoteDataSourceImpl(api, AppModule.provideVideoMediaApi(rawRetrofit), AppModule.provideDownloadEpisodeApi(rawRetrofit)),
        downloads,
        local
    )
    val comments = CommentModule.provideCommentRepository(
        CommentModule.provideCommentRemoteDataSource(AppModule.commentsApi(retrofit)), local
    )

    fun logIn(password: String = TestBackend.PASSWORD, email: String = TestBackend.EMAIL) = runBlocking {
        authentication.loginUser(LoginRequest(User(email, password), ""))
    }
}

/** The host's part: the media browser that home opens reaches the playback service. */
fun bindPlayBackService() {
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    val service = Robolectric.buildService(PlayBackService::class.java).create().get()
    val binder = service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayBackService::class.java), binder)
}

/** The host's part: an Internet connection, announced as a device announces it. */
fun connect() {
    val manager = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(ConnectivityManager::class.java)
    val network = manager.activeNetwork!!
    shadowOf(manager).setNetworkCapabilities(
        network, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
    )
    shadowOf(manager).networkCallbacks.forEach { it.onAvailable(network) }
}

/**
 * Home's compositions end with it, so no collector of a test stays subscribed to the app's
 * shared flows. Here the playback session refuses the browser's connection, and releasing it
 * on destroy then throws.
 */
fun close(scenario: ActivityScenario<HomeActivity>) {
    runCatching { scenario.close() }
}

/** Idles the main looper until done holds, for up to ten seconds. */
fun until(what: String, done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}

/** A view model from the app's Hilt graph, as the launched activity's screens get it. */
inline fun <reified T : ViewModel> ActivityScenario<out ComponentActivity>.viewModel(): T {
    var vm: T? = null
    onActivity { vm = ViewModelProvider(it)[T::class.java] }
    return vm!!
}
