/*
 * Test helpers that register and log in members through UserFunctions, open ChatPrivateActivity
 * for a pair of them, and give the other party its own socket. Every wait goes through until,
 * which advances Robolectric's main looper between checks. Peer buffers each incoming JSON message
 * in a queue that next drains by type.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import library.DatabaseHandler
import library.UserFunctions
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Chat and call test helpers: members on the server replacement, the other member's socket. */
object ChatTestSupport {
    data class Member(val id: String, val uid: String, val name: String)

    val app get() = RuntimeEnvironment.getApplication()
    val uf = UserFunctions()

    /** Registers a member and logs in as it: the last one made is the device's member. */
    fun newMember(p: String): Member {
        /**
         * Appending the nanosecond clock modulo 10^9 turns "a" into, say, "a123456789", so the
         * same name coming up twice across calls is unlikely.
         */
        val n = p + System.nanoTime() % 1000000000
        assertEquals(0, uf.registerUser(n, "$n@mail.example", "pass1234", "1", "0", "0", "", "", "", "", "1990-01-01",
            "", "", "0", "0", "en"))
        /**
         * The handler is read only after login, so slots 2 and 1 hold the id and uid that login
         * stored.
         */
        val db = DatabaseHandler(app)
        if (db.userDetails[3] == null) db.addUserBegin("en")
        assertEquals(1, uf.loginUser(app, n, "pass1234", "0", "0", "en", "t"))
        return Member(db.userDetails[2]!!, db.userDetails[1]!!, n)
    }

    fun send(from: Member, to: Member, text: String) = uf.sendmessage("en", from.id, to.id, from.uid, text, "1", "1")!!

    /**
     * Up to 300 rounds, each giving 50 ms of looper time and then 50 ms of real sleep for
     * background threads, so about 15 s of real waiting before the test fails.
     */
    fun until(what: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (what()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }

    /** The other member's device: its own socket on the server. */
    class Peer(val m: Member) : WebSocketListener() {
        val got = LinkedBlockingQueue<JSONObject>()
        /**
         * Properties initialise in declaration order, so got exists before the socket can deliver
         * a message on OkHttp's thread.
         */
        val ws: WebSocket = OkHttpClient().newWebSocket(Request.Builder().url("wss://www.app-host.example/wss/?room=isn_japanesechat" +
            "&website=japanesechat&userid=${m.id}&uid=${m.uid}&w=1&a=0&ios=0").build(), this)

        /**
         * A Peer is usable only once the server has answered the login with a connectionId
         * message.
         */
        init {
            ws.send("""{"type":"login","data":{}}""")
            next("connectionId")
        }

        override fun onMessage(webSocket: WebSocket, text: String) { got.add(JSONObject(text)) }

        fun next(type: String): JSONObject {
            var j: JSONObject? = null
            // One message is taken per round, and messages of any other type are dropped for good.
            until { j = got.poll()?.takeIf { it.getString("type") == type }; j != null }
            return j!!.getJSONObject("data")
        }

        /**
         * data.put changes the caller's own object; the default argument is a fresh object on each
         * call.
         */
        fun say(type: String, to: Member, data: JSONObject = JSONObject()) =
            ws.send(JSONObject().put("type", type).put("data", data.put("connectionId", "japanesechat" + to.id)).toString())
    }

    fun openChat(me: Member, other: Member): ChatPrivateActivity {
        // rows[0] supplies the chat id, photo and title, so an empty answer throws here.
        val rows = uf.getChatPrivate3("en", me.id, me.uid, "", other.name, other.id, 0, 0, -1)
        val i = Intent(app, ChatPrivateActivity::class.java).putExtra("username", me.name).putExtra("iduser", me.id)
            .putExtra("uid", me.uid).putExtra("idchat", rows[0]["idchat"]).putExtra("photo", rows[0]["photo"])
            .putExtra("titre", rows[0]["titre"]).putExtra("getlangue", "en").putExtra("contactList", rows)
        val chat = Robolectric.buildActivity(ChatPrivateActivity::class.java, i).setup().get()
        until { chat.isConnected }
        return chat
    }

    fun ChatPrivateActivity.row(i: Int): View {
        until { (recyclerView!!.findViewHolderForAdapterPosition(i)) != null }
        return recyclerView!!.findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun started(a: Activity): Intent {
        // Peeking keeps the intent queued until nextStartedActivity takes it off, one intent per
        // call.
        until { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    fun dialogText() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
}
