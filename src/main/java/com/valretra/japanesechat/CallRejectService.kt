/*
 * Ends a call for the "caller_id" given in the start intent. It hangs up through the shared WebRTC
 * client when one exists, and otherwise sends two "call_drop" socket messages. After either path
 * it closes the call popup and the call notification, then stops itself.
 */
package com.valretra.japanesechat

import android.app.Service
import android.content.Intent
import android.os.IBinder

import library.ISNSocket

import org.json.JSONObject

import unnamed.CallNotificationManager
import unnamed.CallPopup
import unnamed.WebRTCClientHolder

class CallRejectService : Service() {
    private val TAG = "CallRejectService"

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or missing extra skips all call handling, but the service still stops
        // itself.
        val callerId = intent?.getStringExtra("caller_id")
        if (callerId != null) {
            val webrtc = WebRTCClientHolder.webRTCClient

            if (webrtc != null) {
                webrtc.hangupCall(callerId)
            } else {
                // When the socket is absent or disconnected, no drop message is sent, though the
                // UI is still cleared.
                if (ISNSocket.mWebSocket != null && ISNSocket.isConnected) {
                    // Without a WebRTC client, notify both our own connection and the caller's over the socket
                    var message = JSONObject()
                    var type = "call_drop"
                    message.put("type", type)
                    val data = JSONObject()
                    data.put("connectionId", getString(R.string.websitesocket) + ISNSocket.MyId)
                    data.put("type", type)
                    message.put("data", data)
                    ISNSocket.mWebSocket?.send(message.toString())

                    var message2 = JSONObject()
                    type = "call_drop"
                    message2.put("type", type)
                    val data2 = JSONObject()
                    data2.put("connectionId", getString(R.string.websitesocket) + callerId)
                    data2.put("type", type)
                    message2.put("data", data2)
                    ISNSocket.mWebSocket?.send(message2.toString())
                }
            }

            if (CallPopup.getInstance().isShowing) {
                CallPopup.getInstance().dismiss()
            }

            CallNotificationManager(applicationContext).dismissCallNotification()
        }

        stopSelf()
        // Not sticky, so the system does not restart the service after it has been killed.
        return START_NOT_STICKY
    }
}
