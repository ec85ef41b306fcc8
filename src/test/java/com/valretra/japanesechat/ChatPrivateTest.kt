/*
 * Tests the private chat screen between member a on this device and member b. Messages are written
 * through the server or arrive from b over a Peer socket. The tests check the header, rows and
 * read ticks, typing signals, photo and voice sending, the row menu, the dialogs the server's send
 * codes lead to, and how voice-message players are replaced and prepared.
 */
package com.valretra.japanesechat

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import java.io.ByteArrayInputStream
import java.io.File
import com.valretra.japanesechat.ChatTestSupport.Member
import com.valretra.japanesechat.ChatTestSupport.app
import com.valretra.japanesechat.ChatTestSupport.uf
import com.valretra.japanesechat.ChatTestSupport.newMember
import com.valretra.japanesechat.ChatTestSupport.send
import com.valretra.japanesechat.ChatTestSupport.until
import com.valretra.japanesechat.ChatTestSupport.Peer
import com.valretra.japanesechat.ChatTestSupport.openChat
import com.valretra.japanesechat.ChatTestSupport.row
import com.valretra.japanesechat.ChatTestSupport.dialogText
import com.valretra.japanesechat.ChatTestSupport.started
import library.DatabaseHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class ChatPrivateTest {
    /**
     * b is created before a, so a is the last login and is the member whose chat is opened.
     */
    private fun pair(): Pair<Member, Member> {
        val b = newMember("b")
        val a = newMember("a")
        DatabaseHandler(app).SetTerms()
        return a to b
    }

    @Test
    fun opensWithHeaderHistoryAndReadTicks() {
        val (a, b) = pair()
        send(a, b, "read me")
        // b fetches the thread once, which is why a's message shows the double check below.
        uf.getChatPrivate3("en", b.id, b.uid, "", a.name, a.id, 0, 0, -1)
        send(b, a, "hi")
        val head = uf.getChatPrivate3("en", a.id, a.uid, "", b.name, b.id, 0, 0, -1)[0]
        val chat = openChat(a, b)
        assertEquals(b.name, chat.findViewById<TextView>(R.id.tv_user_name).text)
        // The status line is the server's li and age for b, joined by " - ".
        assertEquals(head["li"] + " - " + head["age"], chat.findViewById<TextView>(R.id.tv_user_status).text)
        val tick = chat.row(0).findViewById<ImageView>(R.id.iv_message_status).drawable
        assertEquals(R.drawable.ic_double_check, shadowOf(tick).createdFromResId)
        assertEquals("hi", chat.row(1).findViewById<TextView>(R.id.tv_message_text).text)
    }

    @Test
    fun sendsTextAndTypingBothWays() {
        val (a, b) = pair()
        val chat = openChat(a, b)
        val peer = Peer(b)
        chat.findViewById<EditText>(R.id.edit_message).setText("hello")
        // Typing sends "*it*" to b, and a sent message is followed by "*st*".
        assertEquals("*it*", peer.next("chat_message").getString("message"))
        chat.findViewById<View>(R.id.btn_send).performClick()
        val got = peer.next("chat_message")
        assertEquals("hello" to "japanesechat" + a.id, got.getString("message") to got.getString("connectionId"))
        assertEquals("*st*", peer.next("chat_message").getString("message"))
        until { chat.adapter?.itemCount == 1 }
        assertEquals("hello", uf.getChatPrivate3("en", b.id, b.uid, "", a.name, a.id, 0, 0, -1)[0]["message"])

        assertEquals(View.GONE, chat.iswriting!!.visibility)
        // From b, "*it*" shows the typing label and "*st*" hides it again.
        peer.say("chat_message", a, JSONObject().put("message", "*it*"))
        until { chat.iswriting!!.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.iswriting), chat.iswriting!!.text)
        peer.say("chat_message", a, JSONObject().put("message", "*st*"))
        until { chat.iswriting!!.visibility == View.GONE }
        // The text is stored on the server first, and the socket message then leads to a second
        // row.
        send(b, a, "back")
        peer.say("chat_message", a, JSONObject().put("message", "back"))
        until { chat.adapter?.itemCount == 2 }
        assertEquals("back", chat.row(1).findViewById<TextView>(R.id.tv_message_text).text)
    }

    @Test
    fun sendsPhotoAndVoiceAndPlaysThem() {
        val (a, b) = pair()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val chat = openChat(a, b)
        val peer = Peer(b)
        chat.findViewById<View>(R.id.btn_attachment).performClick()
        // The first item of the attachment dialog picks from the gallery; the picked uri is given
        // three bytes of content before the result is returned.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val pick = shadowOf(chat).nextStartedActivityForResult
        val uri = Uri.parse("content://gallery/picked/1")
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        // An uploaded photo is announced to b as "*gp*".
        assertEquals("*gp*", peer.next("chat_message").getString("message"))
        until { chat.adapter?.itemCount == 1 }
        chat.row(0).performClick()
        // Tapping the photo row shows the load overlay; back then closes it.
        assertEquals(View.VISIBLE, chat.layoutload!!.visibility)
        chat.onBackPressed()

        chat.recordb!!.performClick()
        val path = ChatPrivateActivity::class.java.getDeclaredField("currentRecordPath").apply { isAccessible = true }
        // The first click starts recording; bytes are written to the recording path because the
        // test recorder leaves the file empty.
        File(path.get(chat) as String).writeBytes(byteArrayOf(4, 5, 6))
        chat.recordb!!.performClick()
        chat.sendrecord!!.performClick()
        assertEquals("*gp*", peer.next("chat_message").getString("message"))
        until { chat.adapter?.itemCount == 2 }
        val play = chat.row(1).findViewById<ImageButton>(R.id.btn_play_audio)
        // The clip is registered under the file name the voice message stores after its prefix, so
        // the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(clip(chat.menuItems!![1]["message"]!!.removePrefix("*|*audio*|*")), ShadowMediaPlayer.MediaInfo(1000, 0))
        play.performClick()
        assertEquals(R.drawable.ic_pause, shadowOf(play.drawable).createdFromResId)
    }

    @Test
    fun copiesDeletesReportsAndOpensProfile() {
        val (a, b) = pair()
        send(a, b, "mine")
        val chat = openChat(a, b)
        // A long click opens the row menu used by copy and trash.
        chat.row(0).performLongClick()
        chat.copybutton!!.performClick()
        assertEquals("mine", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        chat.trashbutton!!.performClick()
        // Deleting replaces the row's text with deletethismess.
        until { chat.menuItems!![0]["message"] == chat.deletethismess }
        assertEquals(View.VISIBLE, chat.report!!.visibility)

        chat.report!!.performClick()
        val block = started(chat)
        // Report opens the blocking screen with blocked "12", and the avatar opens b's profile.
        assertEquals(Blocking::class.java.name to "12", block.component!!.className to block.getStringExtra("blocked"))
        chat.imgchat!!.performClick()
        val prof = started(chat)
        assertEquals(Profile::class.java.name to b.id, prof.component!!.className to prof.getStringExtra("ilotr"))
    }

    @Test
    fun sendCodesLeadWhereTheCodeSays() {
        val (a, b) = pair()
        val chat = openChat(a, b)
        fun sendUi(t: String) {
            // The reset makes the wait below stand for a dialog from this send only.
            ShadowAlertDialog.reset()
            chat.sendchat!!.setText(t)
            chat.sendb!!.performClick()
            until { ShadowAlertDialog.getLatestAlertDialog() != null }
        }
        // While b requires a photo, the send is refused with a dialog that mentions photo, and its
        // positive button opens the profile editor.
        uf.updateCriteria(b.uid, b.id, "photo", "1")
        sendUi("x")
        assertTrue(dialogText().contains("photo"))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(MyProfile::class.java.name, started(chat).component!!.className)
        uf.updateCriteria(b.uid, b.id, "photo", "0")

        // While b blocks a, the dialog says b does not accept messages; "2" then lifts the block.
        uf.blocknow(b.uid, b.id, a.id, "1")
        sendUi("x")
        assertTrue(dialogText().contains("does not accept"))
        uf.blocknow(b.uid, b.id, a.id, "2")

        // Ten chats with new members all succeed, so the next send to b hits the dialog about 10
        // new members, whose positive button opens the purchase screen.
        repeat(10) { assertEquals("0", send(a, newMember("n"), "x").getString("er")) }
        sendUi("x")
        assertTrue(dialogText(), dialogText().contains("10 new"))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(InApp_intro::class.java.name, started(chat).component!!.className)

        val chat2 = openChat(a, b) // the logins above left the terms unaccepted
        assertEquals(chat2.terms, dialogText())
        // Declining the terms leaves for the dashboard with itemsel "100".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val dash = started(chat2)
        assertEquals(DashboardActivity::class.java.name to "100", dash.component!!.className to dash.getStringExtra("itemsel"))
    }

    @Test
    fun aSecondChatLeavesTheFirstWithItsOwnPeer() {
        val c = newMember("c")
        val (a, b) = pair()
        val first = openChat(a, b)
        // Opening a chat with c must not take over the first chat's typing signals, which still go
        // to b.
        openChat(a, c)
        val peer = Peer(b)
        first.findViewById<EditText>(R.id.edit_message).setText("hello")
        assertEquals("*it*", peer.next("chat_message").getString("message"))
    }

    @Test
    fun rowsReportTheirPositionAfterRowsAreInsertedAbove() {
        val (a, b) = pair()
        send(b, a, "one")
        send(b, a, "two")
        val chat = openChat(a, b)
        // Binds row 1 before a row is inserted above it.
        chat.row(1)
        chat.menuItems = ArrayList(listOf(hashMapOf("msgid" to "0", "message" to "new")) + chat.menuItems!!)
        chat.adapter!!.submitList(chat.menuItems)
        until { chat.adapter!!.itemCount == 3 }
        chat.row(2).performClick()
        // The click reports the row's position at click time, 2, not the position it had when it
        // was bound.
        assertEquals(2, chat.actualpos)
    }

    @Test
    fun touchingTheFullImageBeforeItLoadsIsIgnored() {
        val (a, b) = pair()
        // The image file does not exist, so the full image never loads.
        send(b, a, "*|*image*|*missing.jpg")
        val chat = openChat(a, b)
        chat.row(0).performClick()
        chat.imgbig!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // A touch before loading leaves the full image at FIT_CENTER.
        assertEquals(ImageView.ScaleType.FIT_CENTER, chat.imgbig!!.scaleType)
    }

    /** A chat with two voice messages from b; players refuse calls in a wrong state, as a device's do. */
    private fun audioChat(prepareMs: Int = 0): ChatPrivateActivity {
        val (a, b) = pair()
        for (f in listOf("one.mp3", "two.mp3")) {
            send(b, a, "*|*audio*|*$f")
            // Each clip lasts 1000 ms and takes prepareMs to prepare.
            ShadowMediaPlayer.addMediaInfo(clip(f), ShadowMediaPlayer.MediaInfo(1000, prepareMs))
        }
        // With EMULATE, a call in the wrong player state fails as it would on a device instead of
        // being ignored.
        ShadowMediaPlayer.setCreateListener { _, sh -> sh.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE }
        return openChat(a, b)
    }

    private fun clip(f: String) = DataSource.toDataSource("https://www.app-host.example/users/emails/profiles/$f")

    private val ChatPrivateActivity.player get() =
        ChatPrivateActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(this) as MediaPlayer

    /**
     * Clicks the play button of row i.
     */
    private fun ChatPrivateActivity.play(i: Int) = row(i).findViewById<ImageButton>(R.id.btn_play_audio).performClick()

    @Test
    fun tappingAnotherVoiceMessageReleasesThePlayingOne() {
        val chat = audioChat()
        chat.play(0)
        val first = chat.player
        chat.play(1)
        // The first player has been released once the second message starts.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
    }

    @Test
    fun aVoiceMessageAfterAFinishedOnePlaysItsOwnClip() {
        val chat = audioChat()
        chat.play(0)
        // Waits for the first 1000 ms clip to finish before the second is tapped.
        until { !chat.isPlaying }
        chat.play(1)
        // The new player must be set to two.mp3, not reuse the finished clip.
        assertEquals(clip("two.mp3"), shadowOf(chat.player).dataSource)
    }

    @Test
    fun aVoiceMessageIsPreparedWithoutHoldingTheScreen() {
        val chat = audioChat(5000)
        val t = SystemClock.uptimeMillis()
        chat.play(0)
        // The click returns before the 5000 ms preparation ends, so the player is not prepared
        // while the main thread waits.
        assertTrue(SystemClock.uptimeMillis() - t < 5000)
    }
}
