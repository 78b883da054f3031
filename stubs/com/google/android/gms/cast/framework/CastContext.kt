// Stand-in for the Cast framework (play-services-cast-framework): the served SDK discovers and
// connects to real Cast receivers over the network, which aren't here. No device is in reach
// until a run adds one:
//     val tv = CastContext.addDevice("Living room TV")        // a session starts on it at once
//     CastContext.addDevice("Kitchen", connect = false)        // only in reach
//     CastContext.getSharedInstance(ctx).sessionManager.startSession(tv) / endCurrentSession(true)
//     CastContext.removeDevice(tv)                             // out of reach; its session ends
// Session, cast-state and media status callbacks come on the main looper, as from the real SDK
// (under Robolectric: once the main looper idles). CastButtonFactory works with the real
// androidx.mediarouter MediaRouteButton. Each device in reach is a MediaRouter route; a session's
// route is the selected one, and unselecting it (the controller dialog's "Stop casting") ends the
// session, as with the real SDK.
package com.google.android.gms.cast.framework

import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteDiscoveryRequest
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.CommonStatusCodes
import java.util.concurrent.CopyOnWriteArrayList

internal val castHandler by lazy { Handler(Looper.getMainLooper()) }

object CastState {
    const val NO_DEVICES_AVAILABLE = 1
    const val NOT_CONNECTED = 2
    const val CONNECTING = 3
    const val CONNECTED = 4
}

fun interface CastStateListener {
    fun onCastStateChanged(newState: Int)
}

class CastContext private constructor() {
    val sessionManager = SessionManager(this)
    private val stateListeners = CopyOnWriteArrayList<CastStateListener>()
    private var lastState = CastState.NO_DEVICES_AVAILABLE

    val castState: Int
        get() = when (sessionManager.currentCastSession?.state) {
            Session.State.CONNECTED -> CastState.CONNECTED
            Session.State.CONNECTING -> CastState.CONNECTING
            else -> if (devices.isEmpty()) CastState.NO_DEVICES_AVAILABLE else CastState.NOT_CONNECTED
        }

    fun addCastStateListener(listener: CastStateListener) { stateListeners += listener }
    fun removeCastStateListener(listener: CastStateListener) { stateListeners -= listener }

    /** The stand-in has no separate reason codes: a status code is its own reason. */
    fun getCastReasonCodeForCastStatusCode(statusCode: Int): Int = statusCode

    internal var routes: CastRouteProvider? = null

    internal fun castStateMayHaveChanged() {
        routes?.publish()
        val state = castState
        if (state == lastState) return
        lastState = state
        castHandler.post { stateListeners.forEach { it.onCastStateChanged(state) } }
    }

    companion object {
        private val shared by lazy { CastContext() }
        private val reachable = CopyOnWriteArrayList<CastDevice>()

        @JvmStatic
        fun getSharedInstance(context: Context): CastContext = shared.also {
            if (it.routes == null) it.routes = CastRouteProvider(context.applicationContext, it.sessionManager)
                .also { provider -> castHandler.post { MediaRouter.getInstance(provider.context).addProvider(provider); provider.publish() } }
        }

        /** The devices in reach. */
        @JvmStatic
        val devices: List<CastDevice> get() = reachable.toList()

        /** Puts a device in reach; with connect, a session starts on it, as when the user picks it. */
        @JvmStatic @JvmOverloads
        fun addDevice(friendlyName: String, connect: Boolean = true): CastDevice {
            val device = CastDevice(friendlyName)
            reachable += device
            shared.castStateMayHaveChanged()
            if (connect) shared.sessionManager.startSession(device)
            return device
        }

        /** Takes a device out of reach; a session on it ends with a network error. */
        @JvmStatic
        fun removeDevice(device: CastDevice) {
            reachable -= device
            val session = shared.sessionManager.currentCastSession
            if (session?.castDevice == device) shared.sessionManager.endSession(session, CommonStatusCodes.NETWORK_ERROR, false)
            shared.castStateMayHaveChanged()
        }
    }
}

abstract class Session internal constructor() {
    internal enum class State { CONNECTING, CONNECTED, ENDED }
    internal var state = State.CONNECTING
    val sessionId: String = java.util.UUID.randomUUID().toString()
    val isConnected get() = state == State.CONNECTED
}

class CastSession internal constructor(device: CastDevice) : Session() {
    val castDevice: CastDevice? = device
    val remoteMediaClient: RemoteMediaClient? = RemoteMediaClient(this, device)
}

interface SessionManagerListener<T : Session> {
    fun onSessionStarting(session: T) {}
    fun onSessionStarted(session: T, sessionId: String) {}
    fun onSessionStartFailed(session: T, error: Int) {}
    fun onSessionEnding(session: T) {}
    fun onSessionEnded(session: T, error: Int) {}
    fun onSessionResuming(session: T, sessionId: String) {}
    fun onSessionResumed(session: T, wasSuspended: Boolean) {}
    fun onSessionResumeFailed(session: T, error: Int) {}
    fun onSessionSuspended(session: T, reason: Int) {}
}

class SessionManager internal constructor(private val castContext: CastContext) {
    private val listeners = CopyOnWriteArrayList<Pair<SessionManagerListener<*>, Class<*>>>()

    var currentCastSession: CastSession? = null
        private set

    fun <T : Session> addSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        listeners += listener to sessionClass
    }

    fun <T : Session> removeSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        listeners.remove(listener to sessionClass)
    }

    /** Stand-in: connects to a device in reach, as picking it in the Cast dialog does. */
    fun startSession(device: CastDevice) {
        require(device in CastContext.devices) { "$device is not in reach" }
        currentCastSession?.let { endSession(it, CommonStatusCodes.SUCCESS, false) }
        val session = CastSession(device)
        currentCastSession = session
        castContext.castStateMayHaveChanged()
        notify(session) { onSessionStarting(it) }
        session.state = Session.State.CONNECTED
        castContext.castStateMayHaveChanged()
        notify(session) { onSessionStarted(it, session.sessionId) }
    }

    fun endCurrentSession(stopCasting: Boolean) {
        currentCastSession?.let { endSession(it, CommonStatusCodes.SUCCESS, stopCasting) }
    }

    internal fun endSession(session: CastSession, error: Int, stopCasting: Boolean) {
        notify(session) { onSessionEnding(it) }
        if (stopCasting) session.remoteMediaClient?.stop()
        session.state = Session.State.ENDED
        if (currentCastSession == session) currentCastSession = null
        castContext.castStateMayHaveChanged()
        notify(session) { onSessionEnded(it, error) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun notify(session: Session, event: SessionManagerListener<Session>.(Session) -> Unit) {
        castHandler.post {
            listeners.filter { (_, cls) -> cls.isInstance(session) }
                .forEach { (listener, _) -> (listener as SessionManagerListener<Session>).event(session) }
        }
    }
}

/** The devices in reach as MediaRouter routes, with the current session's route selected. */
internal class CastRouteProvider(context: Context, private val sessions: SessionManager) : MediaRouteProvider(context) {
    private fun device(routeId: String) = CastContext.devices.find { it.friendlyName == routeId }

    fun publish() {
        // A Cast device can run any receiver app, so each route offers the categories being looked for.
        val filter = IntentFilter().apply { discoveryRequest?.selector?.controlCategories?.forEach(::addCategory) }
        descriptor = MediaRouteProviderDescriptor.Builder()
            .addRoutes(CastContext.devices.map { MediaRouteDescriptor.Builder(it.friendlyName, it.friendlyName).addControlFilter(filter).build() })
            .build()
        castHandler.post {
            val router = MediaRouter.getInstance(getContext())
            val device = sessions.currentCastSession?.castDevice
            val route = router.routes.find { it.providerInstance == this && it.name == device?.friendlyName }
            if (route != null) { if (!route.isSelected) route.select() }
            else if (router.selectedRoute.providerInstance == this) router.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED)
        }
    }

    override fun onDiscoveryRequestChanged(request: MediaRouteDiscoveryRequest?) = publish()

    override fun onCreateRouteController(routeId: String): RouteController = object : RouteController() {
        override fun onSelect() {
            val device = device(routeId) ?: return
            if (sessions.currentCastSession?.castDevice != device) sessions.startSession(device)
        }

        override fun onUnselect(reason: Int) {
            if (sessions.currentCastSession?.castDevice?.friendlyName != routeId) return
            // The dialog's Stop casting and Disconnect end the session. The framework's router under Robolectric
            // reports its default route selected when a route is added, so a route change keeps the session's route.
            if (reason == MediaRouter.UNSELECT_REASON_ROUTE_CHANGED) publish()
            else sessions.endCurrentSession(reason == MediaRouter.UNSELECT_REASON_STOPPED)
        }
    }
}

object CastButtonFactory {
    /** Sets the button to show Cast routes; the button and its dialogs are androidx.mediarouter's own. */
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, mediaRouteButton: MediaRouteButton) {
        mediaRouteButton.routeSelector = MediaRouteSelector.Builder()
            .addControlCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
            .build()
    }
}
