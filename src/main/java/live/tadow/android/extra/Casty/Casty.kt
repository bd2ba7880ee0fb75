/*
 * Ties one activity to the shared cast context. It sets up the media route button, can add the
 * mini controller layout, and holds a CastyPlayer built on the same session manager, so loads go
 * to whichever session is current. Only session start and end are forwarded to the
 * OnConnectChangeListener. Use create, then setOnConnectChangeListener; events that arrive before
 * a listener is set are dropped.
 */
package live.tadow.android.extra.Casty

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import live.tadow.android.R

/**
 * Cast helper for one activity: media route button, mini controller and the session's player.
 * Session changes reach the listener only while the activity is resumed.
 */
class Casty private constructor(private val activity: Activity) {
    interface OnConnectChangeListener {
        fun onConnected()
        fun onDisconnected()
    }

    /**
     * Comes from the shared CastContext, so every Casty and its player read the same sessions.
     */
    private val sessionManager = CastContext.getSharedInstance(activity).sessionManager
    private var onConnectChangeListener: OnConnectChangeListener? = null
    /**
     * Shares this session manager, so the player looks up the current session on each call rather
     * than holding one.
     */
    val player = CastyPlayer(sessionManager)

    private val sessionListener = object : SessionManagerListener {
        override fun onSessionStarted(session: CastSession, sessionId: String) {
            // Safe call: with no listener set yet, the event is dropped rather than queued.
            onConnectChangeListener?.onConnected()
        }

        override fun onSessionEnded(session: CastSession, error: Int) {
            onConnectChangeListener?.onDisconnected()
        }
    }

    init {
        // A LifecycleOwner gets the resume/pause pairing. Any other activity takes the else
        // branch, where the listener is added once and never removed here.
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) sessionManager.addSessionManagerListener(sessionListener)
                if (event == Lifecycle.Event.ON_PAUSE) sessionManager.removeSessionManagerListener(sessionListener)
            })
        } else {
            sessionManager.addSessionManagerListener(sessionListener)
        }
    }

    /** Adds the mini_controller layout (the cast mini controller) to the activity's content. */
    fun withMiniController(): Casty {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // attachToRoot is true, so the inflated controller is appended as a child of the content
        // view. Returning this lets the call chain after create.
        activity.layoutInflater.inflate(R.layout.mini_controller, content, true)
        return this
    }

    fun setOnConnectChangeListener(listener: OnConnectChangeListener) {
        onConnectChangeListener = listener
    }

    fun setUpMediaRouteButton(mediaRouteButton: MediaRouteButton) {
        // CastButtonFactory connects the button to the cast route selection, so it shows available
        // devices and opens the chooser.
        CastButtonFactory.setUpMediaRouteButton(activity, mediaRouteButton)
    }

    companion object {
        fun create(activity: Activity): Casty = Casty(activity)
    }
}

/** Plays on the receiver of the current cast session; without a session it does nothing. */
class CastyPlayer internal constructor(private val sessionManager: SessionManager) {
    /**
     * Read fresh on each access; null when no cast session is connected.
     */
    val remoteMediaClient: RemoteMediaClient?
        get() = sessionManager.currentCastSession?.remoteMediaClient

    fun loadMediaAndPlay(mediaData: MediaData) {
        // autoPlay and position come from the MediaData, not from the MediaInfo; the Cast load
        // call takes position in milliseconds.
        remoteMediaClient?.load(mediaData.createMediaInfo(), mediaData.autoPlay, mediaData.position)
    }
}
