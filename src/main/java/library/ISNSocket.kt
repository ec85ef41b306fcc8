/*
 * Holds one process-wide WebSocket for call signalling behind a lazily created singleton. start
 * opens the socket with user parameters in the URL. On open, the listener sends a login message
 * and starts a 20-second ping, but the connection is only flagged live once the first message
 * arrives. A call_invite raises a notification and an in-app popup whose reject action sends
 * call_drop messages back, while incoming call_drop and call_answer messages are passed to the
 * popup, notification and WebRTC holder. Callbacks from any socket other than the current one are
 * ignored, so a replaced connection cannot reset shared state.
 */
package library

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.content.pm.PackageManager

import com.valretra.japanesechat.CallActivity
import com.valretra.japanesechat.R

import java.util.Timer
import java.util.TimerTask

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONException
import org.json.JSONObject

import unnamed.CallNotificationManager
import unnamed.CallPopup
import unnamed.WebRTCClientHolder

/**
 * The private constructor forces every caller through getInstance, so context, activity, page and
 * connection id are shared by all of them.
 */
class ISNSocket private constructor() {
    private var mClient: OkHttpClient? = null
    lateinit var context: Context
    var websitesocket = ""
    var page = ""
    /**
     * start sets this to the websitesocket string resource followed by the user id. It is sent as
     * the userid in each ping and is the first target of a reject's call_drop.
     */
    var MyconnectionId = ""
    var uuid = ""
    lateinit var activity: Activity
    private lateinit var callNotificationManager: CallNotificationManager
    /**
     * Both default to true until start replaces them with the device feature checks, before the
     * login message reports them.
     */
    private var hasAudioDevice = true
    private var hasVideoDevice = true
    private var ringtonePlayer: MediaPlayer? = null
    private var pingTimer: Timer? = null

    companion object {
        private val TAG = "ISNSocket"
        @Volatile private var instance: ISNSocket? = null
        
        // WebSocket instance
        var mWebSocket: WebSocket? = null
        /**
         * This becomes true on the first message received on the current socket, not on open, and
         * false when that socket closes or fails. updateActivity, start, SendSocket and the ping
         * task all check it.
         */
        var isConnected: Boolean = false
        var MyId: String = ""

        fun getInstance(): ISNSocket {
            // This is double-checked locking: the volatile read skips the lock once the instance
            // exists, and the second check inside synchronized stops two threads from each
            // building one.
            return instance ?: synchronized(this) {
                instance ?: ISNSocket().also { instance = it }
            }
        }
    }

    fun updateActivity(context: Context, activity: Activity, newPage: String) {
        this.context = context
        this.activity = activity
        page = newPage
        // The manager is created only once here, but start replaces it whenever it gets past its
        // blank-id check.
        if (!::callNotificationManager.isInitialized) {
            callNotificationManager = CallNotificationManager(context)
        }
        // Page changes are pushed only while connected. Otherwise the page is just stored and goes
        // out in the next login message.
        if (isConnected && mWebSocket != null) {
            try {
                val message = JSONObject().apply {
                    put("type", "page_update")
                    put("page", newPage)
                }
                mWebSocket?.send(message.toString())
            } catch (e: Exception) {
                // Silent failure
            }
        }
    }

    fun start(context: Context, iduser: String?, uid: String?, initialPage: String = "home") {
        try {
            if (iduser.isNullOrBlank() || uid.isNullOrBlank()) {
                return
            }

            // Initialize instance variables
            this.context = context
            // This is compared before MyId is overwritten, so it tells whether this call is for
            // the user the current socket was opened with.
            val sameUser = MyId == iduser
            MyId = iduser
            this.page = initialPage
            MyconnectionId = context.getString(R.string.websitesocket) + iduser

            
            // Initialize call notification manager
            callNotificationManager = CallNotificationManager(context)
            
            // Check device capabilities
            val packageManager = context.packageManager
            hasAudioDevice = packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
            hasVideoDevice = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
            
            // A live socket for the same user is kept. Context, page and capabilities above are
            // still refreshed, but no new login is sent.
            if (isConnected && mWebSocket != null && sameUser) {
                return
            }
            // The old socket is closed before mWebSocket is replaced, and its later callbacks then
            // fail the identity checks in SocketListener.
            mWebSocket?.close(1000, "Socket Closed !!")
            
            mClient?.connectionPool?.evictAll()
            
            mClient = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build()

            // Values are inserted as given; for example, iduser 42 and uid ab make the query end
            // with &userid=42&uid=ab&w=1&a=1&ios=0.
            val socketUrl = "wss://${context.getString(R.string.socket_url)}/wss/" +
                    "?room=isn_${context.getString(R.string.websitesocket)}" +
                    "&website=${context.getString(R.string.websitesocket)}" +
                    "&userid=$iduser" +
                    "&uid=$uid" +
                    "&w=1&a=1&ios=0"

            val request = Request.Builder().url(socketUrl).build()
            val listener = SocketListener()

            mWebSocket = mClient?.newWebSocket(request, listener)
            mClient?.dispatcher?.executorService?.shutdown()
        } catch (e: Exception) {
            // Silent failure
        }
    }

    fun disconnect() {
        try {
            stopPingTimer()
            stopRingtone()
            mWebSocket?.close(1000, "Socket Closed !!")
            mWebSocket = null
            isConnected = false
        } catch (e: Exception) {
            // Silent failure
        }
    }

    private fun setupPingTimer() {
        // Cancelling any earlier timer first keeps a reconnect from running two ping loops.
        stopPingTimer()
        try {
            // The first ping goes out immediately (delay 0) and then every 20,000 ms on the
            // timer's own thread, but only while the current socket is flagged connected.
            pingTimer = Timer("ISNSocket-Ping").apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        if (isConnected && mWebSocket != null) {
                            try {
                                this@ISNSocket.pingPong()
                            } catch (_: Exception) {}
                        }
                    }
                }, 0, 20000)
            }
        } catch (_: Exception) {}
    }

    private fun stopPingTimer() {
        try {
            pingTimer?.cancel()
            pingTimer = null
        } catch (_: Exception) {}
    }

    fun pingPong() {
        try {
            val message = JSONObject().apply {
                put("type", "pingpong")
                put("userid", MyconnectionId)
            }
            mWebSocket?.send(message.toString())
        } catch (e: Exception) {
            // Silent failure
        }
    }

    inner class SocketListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // Send login message
            try {
                val loginMessage = JSONObject().apply {
                    put("type", "login")
                    put("data", JSONObject().apply {
                        put("p", page)
                        put("a", 1)
                        put("hasAudioDevice", hasAudioDevice)
                        put("hasVideoDevice", hasVideoDevice)
                    })
                }

                mWebSocket?.send(loginMessage.toString())
                // Pinging is scheduled on open, yet each tick is skipped until the first server
                // message sets isConnected.
                setupPingTimer()
            } catch (e: JSONException) {
                mWebSocket?.close(1000, "Login failed")
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Messages from a socket that has since been replaced are dropped before they can mark
            // the connection live.
            if (webSocket !== mWebSocket) return
            isConnected = true
            try {
                val message = JSONObject(text)
                // A missing type field throws JSONException and closes the socket, just as
                // unparsable text does. Unknown types are ignored.
                when (message.getString("type")) {
                    "call_invite" -> {
                        handleCallInvite(message)
                    }


                    "call_drop" -> {
                        handleCallDrop(message)
                    }

                    "call_answer" -> WebRTCClientHolder.webRTCClient?.answered()
                }
            } catch (e: Exception) {
                if (e is JSONException) {
                    webSocket.close(1000, "Invalid message format")
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Only the flag is cleared here; the ping timer is stopped once the close completes in
            // onClosed.
            if (webSocket === mWebSocket) isConnected = false
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (webSocket !== mWebSocket) return
            isConnected = false
            stopPingTimer()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (webSocket !== mWebSocket) return
            isConnected = false
            stopPingTimer()
        }
    }

    private fun handleCallInvite(message: JSONObject) {
        try {
            val data = message.getJSONObject("data")
            // Non-digit characters are stripped, so an id such as room-17 becomes 17.
            val callerConnectionId = data.getString("connectionId").replace("[^0-9]".toRegex(), "")
            val callerName = data.getString("name")
            val callerImage = data.getString("image")
            // Any type other than video is treated as a voice call.
            val isVideoCall = data.getString("type") == "video"
            
            // Check if notifications are enabled
            val notificationsEnabled = callNotificationManager.areNotificationsEnabled()
            
            // Only show notification if permission is granted
            if (notificationsEnabled) {
                // Show call notification
                callNotificationManager.showIncomingCallNotification(
                    callerId = callerConnectionId,
                    callerName = callerName,
                    photoPath = callerImage,
                    callerPhoto = null,
                    isVideo = isVideoCall
                )
            }
            
            // Show call popup
            if (::activity.isInitialized && !activity.isFinishing && !activity.isDestroyed) {
                // The popup only appears over an activity that is still alive. Its extras open the
                // call screen with action accept, and its action listener calls handleCallReject
                // with the notification state captured at invite time.
                val callExtras = createCallExtras(data, isVideoCall)
                CallPopup.getInstance().showCallSnackbar(
                    activity,
                    callerName,
                    CallActivity::class.java,
                    callExtras,
                    actionListener = {
                        handleCallReject(data, notificationsEnabled)
                    }
                )
            }
        } catch (e: Exception) {
            // Silent failure
        }
    }
    
    /**
     * caller_id uses the same digit-only form as the notification's callerId.
     */
    private fun createCallExtras(data: JSONObject, isVideoCall: Boolean): Map<String, Any> {
        return mapOf(
            "isIncomingCall" to true,
            "is_video" to isVideoCall,
            "callerName" to data.getString("name"),
            "caller_id" to data.getString("connectionId").replace("[^0-9]".toRegex(), ""),
            "photoPath" to data.getString("image"),
            "action" to "accept"
        )
    }
    

    
    private fun handleCallReject(data: JSONObject, notificationsEnabled: Boolean) {
        try {
            // Dismiss notification and popup
            CallPopup.getInstance().dismiss()
            if (notificationsEnabled) {
                callNotificationManager.dismissCallNotification()
            }
            
            // Send call drop signals
            sendCallDrop(MyconnectionId)
            // The caller is addressed with connectionId exactly as received, not the digit-only
            // form used for the notification and extras.
            sendCallDrop(data.getString("connectionId"))
        } catch (_: Exception) {
            // Silent failure
        }
    }

    
    private fun sendCallDrop(connectionId: String) {
        try {
            val message = JSONObject().apply {
                put("type", "call_drop")
                put("data", JSONObject().apply {
                    put("connectionId", connectionId)
                    put("type", "call_drop")
                })
            }
            mWebSocket?.send(message.toString())
        } catch (e: Exception) {
            // Silent failure
        }
    }
    
    private fun handleCallDrop(message: JSONObject) {
        try {
            // Stop ringtone and dismiss popup
            stopRingtone()
            if (CallPopup.getInstance().isShowing) {
                CallPopup.getInstance().dismiss()
            }
            // A new manager is built from the stored context, so dismissal is attempted even when
            // the invite skipped the notification. If context was never set, the exception is
            // swallowed.
            CallNotificationManager(context).dismissCallNotification()
            WebRTCClientHolder.webRTCClient?.end()
        } catch (e: Exception) {
            // Silent failure
        }
    }
    
    fun startRingtone() {
        try {
            // Stopping first releases any earlier player, so only one ringtone loops at a time.
            stopRingtone()
            ringtonePlayer = MediaPlayer()
            ringtonePlayer!!.apply {
                val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                setDataSource(context, uri)
                isLooping = true
                setVolume(1f, 1f)
                // Synchronous prepare is used; a ringtone that cannot be loaded throws, is
                // silently skipped and its player released.
                prepare()
                start()
            }
        } catch (_: Exception) { stopRingtone() }
    }

    fun stopRingtone() {
        try {
            ringtonePlayer?.apply {
                // stop is only called while the player is playing, but release and clearing the
                // field happen in every case.
                if (isPlaying) {
                    stop()
                }
                release()
                ringtonePlayer = null
            }
        } catch (_: Exception) {}
    }

    fun SendSocket(message: String) {
        try {
            // Messages are silently dropped when not connected. A send that throws closes the
            // socket with normal closure code 1000.
            if (mWebSocket != null && isConnected && mWebSocket != null) {
                mWebSocket?.send(message)
            }
        } catch (e: Exception) {
            mWebSocket?.close(1000, "Send failed")
        }
    }
}
