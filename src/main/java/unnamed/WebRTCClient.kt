package unnamed

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

import com.valretra.japanesechat.R

import library.ISNSocket

import org.json.JSONObject
import org.webrtc.EglBase
import org.webrtc.SurfaceViewRenderer

/**
 * One call: its video renderers, the call audio and the call signalling over ISNSocket. onEnded
 * runs on the main thread once, when the call ends on either side; onAnswered, on the caller's
 * side, when the other member answers.
 */
class WebRTCClient(context: Context, private val onEnded: () -> Unit, private val onAnswered: () -> Unit) {
    /**
     * Keeps the application context, so the client holds no activity.
     */
    private val context = context.applicationContext
    private val eglBase = EglBase.create()
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val renderers = ArrayList<SurfaceViewRenderer>()
    @Volatile
    private var ended = false

    init {
        // Call audio mode from construction on; end() puts back MODE_NORMAL.
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    fun initRenderers(local: SurfaceViewRenderer, remote: SurfaceViewRenderer) {
        // Both renderers share this client's EGL context; only the local view is mirrored.
        local.init(eglBase.eglBaseContext, null)
        local.setMirror(true)
        remote.init(eglBase.eglBaseContext, null)
        // Kept so that end() can release both on the main thread.
        renderers.add(local)
        renderers.add(remote)
    }

    fun invite(calleeId: String, name: String, image: String, isVideo: Boolean) {
        send("call_invite", calleeId, JSONObject().put("name", name).put("image", image)
            .put("type", if (isVideo) "video" else "audio"))
    }

    /** Tells the caller that this side answered. */
    fun answer(callerId: String) {
        send("call_answer", callerId, JSONObject().put("type", "call_answer"))
    }

    /** The other member answered our invite (ISNSocket's call_answer). */
    fun answered() {
        // Posted to the main thread and dropped once the call has ended, so a late answer does not
        // reach a finished call screen.
        Handler(Looper.getMainLooper()).post { if (!ended) onAnswered() }
    }

    fun setMicEnabled(enabled: Boolean) {
        audioManager.isMicrophoneMute = !enabled
    }

    fun setSpeakerOn(on: Boolean) {
        audioManager.isSpeakerphoneOn = on
    }

    /** Sends call_drop to our own connection and to the other member's, then ends the call. */
    fun hangupCall(callerId: String) {
        // A second hangup, or one after the call already ended, sends nothing.
        if (ended) return
        send("call_drop", ISNSocket.MyId, JSONObject().put("type", "call_drop"))
        send("call_drop", callerId, JSONObject().put("type", "call_drop"))
        end()
    }

    fun end() {
        if (ended) return
        // Set before anything is posted, so the checks in hangupCall, answered and a later end()
        // see it at once.
        ended = true
        // Clears the holder only while it still points at this client, so ending an older client
        // leaves a newer one in place.
        if (WebRTCClientHolder.webRTCClient === this) WebRTCClientHolder.webRTCClient = null
        Handler(Looper.getMainLooper()).post {
            renderers.forEach { it.release() }
            // Undoes setMicEnabled and setSpeakerOn, so what follows starts unmuted with the
            // speaker off.
            audioManager.isMicrophoneMute = false
            audioManager.isSpeakerphoneOn = false
            audioManager.mode = AudioManager.MODE_NORMAL
            onEnded()
        }
    }

    private fun send(type: String, userId: String, data: JSONObject) {
        // Every message carries connectionId: the websitesocket string followed by userId.
        data.put("connectionId", context.getString(R.string.websitesocket) + userId)
        ISNSocket.getInstance().SendSocket(JSONObject().put("type", type).put("data", data).toString())
    }
}
