/*
 * Routes incoming VIEW intents to app destinations by matching the URI path against fixed
 * patterns, and publishes the result through a StateFlow of DeepLinkState. Episode and category
 * links update that flow, while comment links push an IndividualComment into AppState instead.
 * Tracking-redirect links are first loaded in a WebView, and the first navigation away from the
 * redirect path is fed back into the same routing. Watch/listen types that match no destination go
 * to an installed browser, and any URI containing "utm" is reported to Firebase Analytics.
 */
package com.bravalor.presenter.service.deeplink

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.utilities.AppState
import com.bravalor.utilities.AppUIState
import com.bravalor.utilities.IndividualComment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.text.Regex

class DeepLinkImp(private val appState: AppState) : DeepLink {
    /**
     * Checked before episodeRegex because every comments path also matches episodeRegex; with
     * containsMatchIn, "/watch/episodes/5/comments/9" matches here and "9" becomes the comment id.
     */
    private val commentRegex = Regex("^/(watch|listen)/episodes/.*/comments/*")
    private val episodeRegex = Regex("^/(watch|listen)/episodes/.*")
    private val redirectionRegex = Regex("^/Is/click.*")
    private val homeRegex = Regex("^/$|^$")

    /**
     * Backing state; only a write unequal to the current value reaches collectors of state().
     */
    private val mEvent = MutableStateFlow(DeepLinkState())
    private val event: StateFlow<DeepLinkState>
        get() = mEvent
    override fun state(): StateFlow<DeepLinkState> = event

    /**
     * Only ACTION_VIEW intents are routed, redirect-tracking paths through the WebView and all
     * others straight to manageDeepLink. UTM tracking runs on every call, so a null intent or null
     * data logs nothing.
     */
    override fun handleIntent(intent: Intent?, context: Context) {
        // Confirm this was opened via our intent filter and not the app launcher.
        val isAppLink =
            Intent.ACTION_VIEW == intent?.action
        val appLinkData: Uri? = intent?.data
        if (isAppLink) {
            if (redirectionRegex.containsMatchIn(appLinkData?.path ?: "")) {
                processRedirection(appLinkData, context)
            } else {
                manageDeepLink(appLinkData, context)
            }
        }
        trackUtmParams(appLinkData)
    }

    private fun manageDeepLink(appLinkData: Uri?, context: Context) {
            // Nothing happens when the URI has no last path segment; that segment becomes the
            // content or comment id. The order of the when branches sets precedence, so a comments
            // path is never treated as an episode.
            appLinkData?.lastPathSegment?.let { contentId ->
                val isEpisodeLink = episodeRegex.containsMatchIn(appLinkData.path ?: "")
                val isCommentsLink = commentRegex.containsMatchIn(appLinkData.path ?: "")
                val isRedirectionLink = redirectionRegex.containsMatchIn(appLinkData.path ?: "")
                val isHomeLink = homeRegex.containsMatchIn(appLinkData.path ?: "")
                when {
                    isCommentsLink -> processCommentsLink(contentId, appLinkData)
                    isRedirectionLink -> processRedirection(appLinkData, context)
                    isHomeLink -> Unit
                    else -> {
                        // Splitting "/listen/episodes/42" gives ["", "listen", "episodes", "42"],
                        // so index 1 is the watch/listen type.
                        val episodeType: String? = appLinkData.path?.split("/")?.get(1)
                        processEpisodeLink(isEpisodeLink, contentId, episodeType) {
                            redirectToBrowser(context, appLinkData)
                        }
                    }
                }
            }
    }

    private fun processRedirection(appLinkData: Uri?, context: Context) {
        WebView(context).apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest
                ): Boolean {
                    // A navigation that leaves the redirect path is routed as a normal deep link
                    // and cancelled by returning true; a further redirect hop is loaded explicitly
                    // and returns false.
                    val isDeeplinkLink =
                        !redirectionRegex.containsMatchIn(request.url.path ?: "")
                    when {
                        isDeeplinkLink -> {
                            manageDeepLink(
                                appLinkData = request.url,
                                context = context
                            )
                        }

                        else -> {
                            view?.loadUrl(request.url.toString())
                            return false
                        }
                    }
                    return true
                }
            }
            // A null URI exits apply without loading, so no navigation or callback ever happens.
            loadUrl(appLinkData?.toString() ?: return@apply)
        }
    }

    /**
     * Query parameters absent from the URI become null fields; the update runs on an IO coroutine,
     * so it lands after this method returns and leaves mEvent untouched.
     */
    private fun processCommentsLink(contentId: String, commentsUri: Uri?) {
        val episodeId = commentsUri?.getQueryParameter("episode_id")
        val commentReactId = commentsUri?.getQueryParameter("comment_react_id")
        val reply = commentsUri?.getQueryParameter("reply_id")
        CoroutineScope(Dispatchers.IO).launch {
            appState.updateAppState(
                AppUIState(
                    individualComment = IndividualComment(
                        episodeId = episodeId,
                        commentId = contentId,
                        replyId = reply,
                        commentReactId = commentReactId
                    )
                )
            )
        }
    }

    /**
     * Watch and listen both build ListenEpisode, differing only in media type; other types reach
     * notSupported.
     */
    private fun processEpisodeLink(isEpisodeLink: Boolean, contentId: String, episodeType: String?, notSupported: () -> Unit) {
        when {
            isEpisodeLink -> {
                when (episodeType) {
                    "watch" -> {
                        Log.i("DeepLink", " Watch Content $contentId")
                        DeepLink.lastContentIdProcessed = null
                        // The time string makes each emission unequal to the previous one, so
                        // opening the same episode link twice still reaches StateFlow collectors,
                        // which skip equal values. The single positional argument to copy replaces
                        // DeepLinkState's first property.
                        mEvent.value = mEvent.value.copy(
                            DeepLinkContent.ListenEpisode(
                                type = EpisodeModel.MediaType.VIDEO,
                                contentId = contentId,
                                time = System.currentTimeMillis().toString()
                            )
                        )
                    }
                    "listen" -> {
                        Log.i("DeepLink", " Listen Content $contentId")
                        DeepLink.lastContentIdProcessed = null
                        mEvent.value = mEvent.value.copy(
                            DeepLinkContent.ListenEpisode(
                                type = EpisodeModel.MediaType.AUDIO,
                                contentId = contentId,
                                time = System.currentTimeMillis().toString()
                            )
                        )
                    }
                    else -> notSupported()
                }
            }
            else -> {
                // For a non-episode path such as "/watch/shows/7", the last segment "7" is sent as
                // a category target.
                when (episodeType) {
                    "watch" -> redirect(DeepLinkContent.WatchByCategory(contentId))
                    "listen" -> redirect(DeepLinkContent.ListenByCategory(contentId))
                    else -> {
                        notSupported()
                    }
                }
            }
        }
    }

    private fun trackUtmParams(appLinkData: Uri?) {
        // This is a substring test on the whole URI, so "utm" anywhere triggers logging; missing
        // parameters are sent as empty strings.
        if (appLinkData?.toString()?.contains("utm") == true) {
            val utmValues = mapOf(
                "utm_source" to appLinkData.getQueryParameter("utm_source"),
                "utm_medium" to appLinkData.getQueryParameter("utm_medium"),
                "utm_campaign" to appLinkData.getQueryParameter("utm_campaign"),
                "utm_term" to appLinkData.getQueryParameter("utm_term"),
                "utm_content" to appLinkData.getQueryParameter("utm_content")
            )

            Firebase.analytics.logEvent("utm_params",
                Bundle().apply {
                    putString("utm_source", utmValues["utm_source"] ?: "")
                    putString("utm_medium", utmValues["utm_medium"] ?: "")
                    putString("utm_campaign", utmValues["utm_campaign"] ?: "")
                    putString("utm_term", utmValues["utm_term"] ?: "")
                    putString("utm_content", utmValues["utm_content"] ?: "")
                }
            )
        }
    }

    /**
     * Opens the URI in the first package of the list below that can resolve it, ranked by list
     * order rather than by PackageManager order; when none matches, nothing is launched.
     */
    private fun redirectToBrowser(context: Context, uri: Uri) {
        // List of known browser packages
        val browserPackages = listOf(
            "com.android.chrome", // Google Chrome
            "org.mozilla.firefox", // Firefox
            "com.microsoft.emmx", // Microsoft Edge
            "com.opera.browser", // Opera
            "com.opera.mini.native", // Opera Mini
            "com.brave.browser" // Brave Browser
        )

        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Required to start an activity outside of an Activity context
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY) // Keeps the browser activity out of the history stack
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) // Keeps the browser task out of the recents list

        // Check if any of the installed browsers can handle the intent
        val pm: PackageManager = context.packageManager
        val activities = pm.queryIntentActivities(intent, 0)

        // The outer loop walks the preference list, so an earlier entry wins over a later
        // installed one; break@outer ensures a single launch.
        outer@ for (browserPackage in browserPackages) {
            if (activities.isNotEmpty()) {
                for (resolveInfo in activities) {
                    if (resolveInfo.activityInfo.packageName == browserPackage) {
                        intent.setPackage(browserPackage)
                        context.startActivity(intent)
                        break@outer // Break after the first match is found
                    }
                }
            }

        }
    }

    /**
     * A null argument leaves the state unchanged; otherwise the content replaces the state's first
     * property, and an equal value produces no new emission.
     */
    override fun redirect(content: DeepLinkContent?) {
        content?.let {
            mEvent.value = mEvent.value.copy(content)
        }
    }


}
