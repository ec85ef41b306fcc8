/*
 * Tests calls between member a on this device and member b, who is played by a Peer on a second
 * socket. pair starts the app-wide socket for a, so invites, answers and drops reach the chat
 * screen, the call popup, the notification and CallActivity. Each test then checks the signalling
 * messages b receives and how the screens react.
 */
package com.valretra.japanesechat

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.AudioManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valretra.japanesechat.ChatTestSupport.Member
import com.valretra.japanesechat.ChatTestSupport.Peer
import com.valretra.japanesechat.ChatTestSupport.app
import com.valretra.japanesechat.ChatTestSupport.newMember
import com.valretra.japanesechat.ChatTestSupport.openChat
import com.valretra.japanesechat.ChatTestSupport.until
import library.DatabaseHandler
import library.ISNSocket
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CallPopup
import unnamed.WebRTCClientHolder

@RunWith(RobolectricTestRunner::class)
class CallTest {
    /**
     * Read fresh on each access, so polling sees notifications posted or cancelled in the
     * meantime.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** Member a on this device with its app-wide socket up (replacing the last test's member), b elsewhere. */
    private fun pair(): Pair<Member, Member> {
        val b = newMember("b")
        val a = newMember("a")
        DatabaseHandler(app).SetTerms()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA)
        // Clearing the flag first makes the wait below stand for a new connection, not one left
        // over from an earlier test.
        ISNSocket.isConnected = false
        ISNSocket.getInstance().start(app, a.id, a.uid)
        until { ISNSocket.isConnected }
        // The socket must be opened for a, whose id is sent as the userid query parameter.
        assertEquals(a.id, ISNSocket.mWebSocket!!.request().url.queryParameter("userid"))
        return a to b
    }

    /**
     * The invite always carries type "audio" and an empty image.
     */
    private fun invite(peer: Peer, to: Member) =
        peer.say("call_invite", to, JSONObject().put("name", peer.m.name).put("image", "").put("type", "audio"))

    @Test
    fun callsFromTheChatWithTogglesAndEndsOnBothSides() {
        val (a, b) = pair()
        val chat = openChat(a, b)
        val peer = Peer(b)
        // Without RECORD_AUDIO granted, the audio button only asks for permissions; the request
        // shows up as a started REQUEST_PERMISSIONS activity.
        chat.btn_audio_call!!.performClick()
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(chat).nextStartedActivity.action)
        assertTrue(Manifest.permission.RECORD_AUDIO in shadowOf(chat).lastRequestedPermission.requestedPermissions)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        chat.btn_video_call!!.performClick()
        val call = Robolectric.buildActivity(CallActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        val inv = peer.next("call_invite")
        // b receives a's name, the video type and a connectionId of "japanesechat" followed by a's
        // id.
        assertEquals(listOf(a.name, "video", "japanesechat" + a.id),
            listOf(inv.getString("name"), inv.getString("type"), inv.getString("connectionId")))
        assertEquals(b.name, call.findViewById<TextView>(R.id.txt_caller_name).text)
        assertEquals(app.getString(R.string.connecting), call.findViewById<TextView>(R.id.txt_call_status).text)
        peer.say("call_answer", a, JSONObject().put("type", "call_answer"))
        // The status stays at connecting until b answers; the call_answer then switches it to
        // "Connected".
        until { call.findViewById<TextView>(R.id.txt_call_status).text == "Connected" }

        val audio = app.getSystemService(AudioManager::class.java)
        call.findViewById<View>(R.id.btn_mic_toggle).performClick()
        call.findViewById<View>(R.id.btn_speaker_toggle).performClick()
        call.findViewById<View>(R.id.btn_camera_toggle).performClick()
        // One click on each toggle mutes the mic, turns the speaker on and hides the local video.
        assertEquals(listOf(true, true, View.INVISIBLE), listOf(audio.isMicrophoneMute, audio.isSpeakerphoneOn,
            call.findViewById<View>(R.id.local_video_view).visibility))

        call.findViewById<View>(R.id.btn_end_call).performClick()
        assertEquals("japanesechat" + a.id, peer.next("call_drop").getString("connectionId"))
        until { call.isFinishing }
        // After hanging up, the shared client is cleared and the mic is no longer muted.
        assertNull(WebRTCClientHolder.webRTCClient)
        assertFalse(audio.isMicrophoneMute)
    }

    @Test
    fun incomingCallRingsAndIsAnsweredFromThePopupThenEndedByTheCaller() {
        val (a, b) = pair()
        val chat = openChat(a, b)
        val peer = Peer(b)
        invite(peer, a)
        // With a chat open, one invite both posts a notification and shows the popup's answer
        // button.
        until { notifications.size == 1 && chat.findViewById<View>(R.id.sliding_button) != null }
        chat.findViewById<View>(R.id.sliding_button).performClick()
        val answer = shadowOf(chat).nextStartedActivity
        // The answer intent carries action "accept" plus the caller's id and name as String
        // extras.
        assertEquals(listOf("accept", b.id, b.name), listOf("action", "caller_id", "callerName").map { answer.getStringExtra(it) })
        val call = Robolectric.buildActivity(CallActivity::class.java, answer).setup().get()
        // An answered call opens straight on the ongoing layout, and the notification is removed.
        assertEquals(View.GONE, call.findViewById<View>(R.id.layout_incoming_call).visibility)
        assertEquals(View.VISIBLE, call.findViewById<View>(R.id.layout_ongoing_call).visibility)
        assertEquals("japanesechat" + a.id, peer.next("call_answer").getString("connectionId"))
        assertTrue(notifications.isEmpty())

        // A drop from the caller finishes the call screen.
        peer.say("call_drop", a, JSONObject().put("type", "call_drop"))
        until { call.isFinishing }
    }

    @Test
    fun declinesFromPopupNotificationAndCallScreen() {
        val (a, b) = pair()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Makes host the current screen, so the popup is shown over it.
        ISNSocket.getInstance().updateActivity(app, host, "home")
        val peer = Peer(b)
        invite(peer, a)
        until { host.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        host.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // Decline in the popup sends call_drop to b and hides the popup.
        assertEquals("japanesechat" + a.id, peer.next("call_drop").getString("connectionId"))
        assertFalse(CallPopup.getInstance().isShowing)

        invite(peer, a)
        until { notifications.size == 1 }
        // FLAG_NO_CREATE only finds the reject PendingIntent the notification posted with request
        // code 2; the service is then run with its saved intent.
        val reject = PendingIntent.getService(app, 2, Intent(app, CallRejectService::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        Robolectric.buildService(CallRejectService::class.java, shadowOf(reject).savedIntent).create().startCommand(0, 1)
        peer.next("call_drop")
        assertTrue(notifications.isEmpty())

        invite(peer, a)
        until { notifications.size == 1 }
        // Opens the ringing screen as the notification's full-screen intent would.
        val ring = Robolectric.buildActivity(CallActivity::class.java, shadowOf(notifications[0].fullScreenIntent).savedIntent)
            .setup().get()
        assertEquals(b.name, ring.findViewById<TextView>(R.id.txt_caller_name).text)
        assertEquals(View.GONE, ring.findViewById<View>(R.id.layout_ongoing_call).visibility)
        ring.findViewById<View>(R.id.btn_decline).performClick()
        peer.next("call_drop")
        until { ring.isFinishing }
    }
}
