/*
 * Maps the Cast session callbacks onto three CastManager calls. Starting and resuming become
 * connecting, and started and resumed become connect. A failed start, an end or a failed resume
 * becomes disconnect with the error code. Callbacks that arrive before setCastManager are dropped
 * by the safe calls.
 */
package com.bravalor.presenter.service.cast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * Forwards the session events of the Cast SessionManager to the CastManager set last.
 */
object SessionListener : SessionManagerListener<CastSession> {
    /**
     * Holds one receiver only: each set replaces the last, and this object keeps it referenced.
     */
    private var castManager: CastManager? = null

    fun setCastManager(castManager: CastManager) {
        this.castManager = castManager
    }

    override fun onSessionStarting(session: CastSession) {
        castManager?.connecting()
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        castManager?.connect(session)
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        castManager?.disconnect(session, error)
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
        castManager?.disconnect(session, error)
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        castManager?.connecting()
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        castManager?.connect(session)
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        castManager?.disconnect(session, error)
    }
}
