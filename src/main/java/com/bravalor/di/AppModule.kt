/*
 * Builds the app-wide network and service singletons. Three OkHttpClient and three Retrofit
 * instances are told apart by qualifiers. The regular pair carries the JSON accept header, device
 * info and the shared Authenticator. The raw pair has the Authenticator but no Gson converter. The
 * refresh pair has no Authenticator. BravaLorAuthenticator gets TokenManager and
 * RefreshTokenRepository, and every API interface except RefreshTokenApi is created from the
 * regular Retrofit, so on a 401 those calls go through the token refresh. AppState is one shared
 * instance, also handed to DeepLinkImp.
 */
package com.bravalor.di

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.bravalor.data.base.DeviceInfoInterceptor
import com.bravalor.data.base.BravaLorAuthenticator
import com.bravalor.data.base.TokenManager
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.repository.refreshtoken.RefreshTokenRepository
import com.bravalor.network.api.RefreshTokenApi
import com.bravalor.network.api.BravaLorApi
import com.bravalor.network.api.comments.CommentsApi
import com.bravalor.network.api.episodes.DownloadEpisodesApi
import com.bravalor.network.api.episodes.VideoMediaApi
import com.bravalor.network.api.profile.ProfileApi
import com.bravalor.network.api.profile.UserApi
import com.bravalor.presenter.service.analytics.AnalyticsManager
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.service.deeplink.DeepLinkImp
import com.bravalor.utilities.AppState
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Qualifier
import javax.inject.Singleton
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object AppModule {
    /**
     * Both URLs are the same today but are separate constants. The refresh client and
     * BravaLorAuthenticator use REFRESH_TOKEN_BASE_URL, and everything else uses BASE_URL. The
     * system property bravalor.baseUrl points both at another back end.
     */
    private val BASE_URL get() = System.getProperty("bravalor.baseUrl") ?: "https://api.example/api/v1/"
    private val REFRESH_TOKEN_BASE_URL get() = System.getProperty("bravalor.baseUrl") ?: "https://api.example/api/v1/"
    /**
     * Timeouts are in seconds because each client passes them with TimeUnit.SECONDS. Writes get
     * 120 s, and connects and reads get 60 s.
     */
    private const val READ_TIMEOUT = 60L
    private const val WRITE_TIMEOUT = 120L
    private const val CONNECT_TIMEOUT = 60L

    /**
     * Dagger needs these qualifiers because three bindings share the type OkHttpClient and three
     * share Retrofit. An unqualified request for either type would not resolve.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class RefreshTokenRetrofit

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class RefreshTokenOkHttpClient

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class RegularOkHttpClient

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class RegularRetrofit


    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class RawOkHttpClient


    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class RawRetrofit

    /**
     * When a server answers 401, OkHttp asks the shared Authenticator for a retried request.
     */
    @Provides
    @Singleton
    @RegularOkHttpClient
    fun provideRegularHttpClient(
        bravaLorAuthenticator: Authenticator,
        ): OkHttpClient =
        OkHttpClient.Builder().apply {
            connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
            // As a network interceptor, this runs on every request actually sent, so retries built
            // by the Authenticator get the accept header again.
            addNetworkInterceptor { chain ->
                val request = chain.request().newBuilder().apply {
                    header("accept", "application/json")
                }
                chain.proceed(request.build())
            }
            // Application interceptors run once per call, before any retry or authentication
            // follow-up.
            addInterceptor(DeviceInfoInterceptor())
            addInterceptor(
                HttpLoggingInterceptor().apply {
                    // Level.NONE logs nothing. Raising it would write request and response data to
                    // the log.
                    level = HttpLoggingInterceptor.Level.NONE
                }
            ).authenticator(bravaLorAuthenticator)
        }.build()

    /**
     * Differs from the regular client in having no accept header and no DeviceInfoInterceptor. It
     * keeps the Authenticator.
     */
    @Provides
    @Singleton
    @RawOkHttpClient
    fun provideRawHttpClient(
        bravaLorAuthenticator: Authenticator,
        ): OkHttpClient =
        OkHttpClient.Builder().apply {
            connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
            addInterceptor(
                HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.NONE
                }
            ).authenticator(bravaLorAuthenticator)
        }.build()


    /**
     * Has no authenticator, so a 401 from a refresh request goes back to its caller instead of
     * starting another refresh.
     */
    @Provides
    @Singleton
    @RefreshTokenOkHttpClient
    fun provideRefreshTokenRetrofitHttpClient(): OkHttpClient =
        OkHttpClient.Builder().apply {
            connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
            addNetworkInterceptor { chain ->
                val request = chain.request().newBuilder().apply {
                    header("accept", "application/json")
                }
                chain.proceed(request.build())
            }
            addInterceptor(DeviceInfoInterceptor())
            addInterceptor(
                HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.NONE
                }
            )
        }.build()


    /**
     * The Gson converter turns JSON bodies into the API entity classes.
     */
    @Provides
    @Singleton
    @RegularRetrofit
    fun provideRegularRetrofit(@RegularOkHttpClient httpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .client(httpClient)
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Has no converter factory, so interfaces created from it can only use types Retrofit handles
     * by itself, such as ResponseBody.
     */
    @Provides
    @Singleton
    @RawRetrofit
    fun provideRawRetrofit(@RawOkHttpClient httpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .client(httpClient)
            .baseUrl(BASE_URL)
            .build()

    @Provides
    @Singleton
    @RefreshTokenRetrofit
    fun provideRefreshTokenRetrofit(@RefreshTokenOkHttpClient httpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .client(httpClient)
            .baseUrl(REFRESH_TOKEN_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()


    /**
     * A single TokenManager over LocalDataSource is shared by the Authenticator and
     * AuthenticationRepository.
     */
    @Provides
    @Singleton
    fun provideTokenManager(localDataSource: LocalDataSource): TokenManager {
        return TokenManager(localDataSource)
    }

    /**
     * This Authenticator is unqualified, and both the regular and raw clients receive it. The
     * refresh client takes none, so the refresh Retrofit and RefreshTokenApi are built without
     * this binding.
     */
    @Provides
    @Singleton
    fun provideAuthenticator(
        tokenManager: TokenManager,
        refreshTokenRepository: RefreshTokenRepository
    ): Authenticator {
        return BravaLorAuthenticator(
            REFRESH_TOKEN_BASE_URL,
            tokenManager,
            refreshTokenRepository
        )
    }

    /**
     * RefreshTokenApi alone is bound to the refresh Retrofit, so its calls skip DeviceInfo-free
     * raw handling and never reach the Authenticator.
     */
    @Provides
    @Singleton
    fun refreshTokenApi(@RefreshTokenRetrofit retrofit: Retrofit): RefreshTokenApi =
        retrofit.create(RefreshTokenApi::class.java)


    /**
     * Each API below shares the one regular client, so all of them get the same headers, timeouts
     * and token refresh.
     */
    @Provides
    @Singleton
    fun provideSwordApi(@RegularRetrofit retrofit: Retrofit): BravaLorApi =
        retrofit.create(BravaLorApi::class.java)

    @Provides
    @Singleton
    fun provideVideoMediaApi(@RegularRetrofit retrofit: Retrofit): VideoMediaApi =
        retrofit.create(VideoMediaApi::class.java)

    @Provides
    @Singleton
    fun provideDownloadEpisodeApi(@RegularRetrofit retrofit: Retrofit): DownloadEpisodesApi =
        retrofit.create(DownloadEpisodesApi::class.java)

    @Provides
    @Singleton
    fun provideProfileApi(@RegularRetrofit retrofit: Retrofit): ProfileApi =
        retrofit.create(ProfileApi::class.java)

    @Provides
    @Singleton
    fun userApi(@RegularRetrofit retrofit: Retrofit): UserApi =
        retrofit.create(UserApi::class.java)

    @Provides
    @Singleton
    fun commentsApi(@RegularRetrofit retrofit: Retrofit): CommentsApi =
        retrofit.create(CommentsApi::class.java)


    /**
     * A single AppState instance is shared across the app, including DeepLinkImp.
     */
    @Provides
    @Singleton
    fun appHandler(): AppState =
        AppState()

    /**
     * Uses Firebase's default analytics instance.
     */
    @Provides
    @Singleton
    fun providesFirebaseAnalytics(): FirebaseAnalytics = Firebase.analytics

    @Provides
    @Singleton
    fun providesAnalyticsManager(firebaseAnalytics: FirebaseAnalytics): AnalyticsManager = AnalyticsManager(firebaseAnalytics)


    @Provides
    @Singleton
    fun appDeepLinkHandler(appState: AppState): DeepLink =
        DeepLinkImp(appState)
}
