/*
 * Drives another member's Profile screen opened from profileIntent(), covering the gold icon,
 * likes, block and private chat, the gallery, the footer link and friend requests. dialog() waits
 * until a dialog with a given title is showing, and press() clicks one of its buttons. Where the
 * screen works in the background, tests wait on its public fields (goldicon, ilike, friends) or on
 * uf calls before checking the server's answer.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import com.valretra.japanesechat.ProfileTestSupport.Mem
import com.valretra.japanesechat.ProfileTestSupport.albumUrl
import com.valretra.japanesechat.ProfileTestSupport.member
import com.valretra.japanesechat.ProfileTestSupport.next
import com.valretra.japanesechat.ProfileTestSupport.post
import com.valretra.japanesechat.ProfileTestSupport.profileIntent
import com.valretra.japanesechat.ProfileTestSupport.uf
import com.valretra.japanesechat.ProfileTestSupport.until
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Each call builds a new activity; aProfileOpenedLaterLeavesTheEarlierOnesMember keeps two
     * open at once to check they do not share the viewed member.
     */
    private fun open(me: Mem, o: Mem) = Robolectric.buildActivity(Profile::class.java, profileIntent(me, o)).setup().get()

    /**
     * Matching on the title lets dialogs that appear in turn be told apart; a dialog showing with
     * another title keeps the wait going.
     */
    private fun dialog(title: String): AlertDialog {
        until { ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && shadowOf(it).title == title } == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun press(title: String, button: Int) = dialog(title).getButton(button).performClick()

    /**
     * b is registered with sex "2" and given gold through setGold before a opens the profile, so
     * the gold icon must turn visible. A like is awaited on ilike and confirmed by doilike
     * returning 1, and block and write start intents with blocked "12" and ChatPrivateActivity.
     * The gallery first reports an empty folder; after a file is posted to b's album, it opens
     * galleryp for b. The footer's intent carries a's bio.
     */
    @Test
    fun goldMarkLikeBlockWriteGalleryAndFooter() {
        val b = member("2")
        uf.setGold(b.id, b.uid, "order", "token", "gold", "0")
        val a = member()
        val p = open(a, b)
        until { p.goldicon!!.visibility == View.VISIBLE }

        p.rate!!.performClick()
        until { p.ilike == 1 }
        assertEquals(1, uf.doilike(a.id, a.uid, b.id))

        p.openblock(null)
        assertEquals("12", next(p).getStringExtra("blocked"))
        p.openit(null)
        assertEquals(ChatPrivateActivity::class.java.name, next(p).component!!.className)

        p.imguser!!.performClick()
        press("Empty folder", AlertDialog.BUTTON_POSITIVE)
        post(albumUrl(b), "files", "one.jpg")
        p.imguser!!.performClick()
        val g = next(p)
        assertEquals(galleryp::class.java.name, g.component!!.className)
        assertEquals(b.id, g.getStringExtra("ilotr"))

        p.profileclicked(null)
        assertEquals("bio of ${a.name}", next(p).getStringExtra("annonce"))
    }

    /**
     * p views b, then a second screen for c is built; p's block intent must still carry b's id.
     */
    @Test
    fun aProfileOpenedLaterLeavesTheEarlierOnesMember() {
        val (a, b, c) = List(3) { member() }
        val p = open(a, b)
        open(a, c)
        p.openblock(null)
        assertEquals(b.id, next(p).getStringExtra("ilotr"))
    }

    /**
     * Leaving the empty-folder dialog with cancel() instead of a button, then draining the main
     * looper, must set layoutload back to INVISIBLE.
     */
    @Test
    fun galleryErrorClosedWithBackFreesTheScreen() {
        val p = open(member(), member())
        p.imguser!!.performClick()
        dialog("Empty folder").cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.INVISIBLE, p.layoutload!!.visibility)
    }

    /**
     * ask() has a request b's friendship from a new screen and waits for friends == 3 on it. b
     * declining through the Invitation dialog leaves checkfriends at 0. A second request accepted
     * by b sets friends to 1 on b's screen and checkfriends to 1, and pressing the friend button
     * again and confirming brings both back to 0.
     */
    @Test
    fun friendRequestRejectedThenAcceptedThenRemoved() {
        val b = member()
        val a = member()
        fun ask() {
            val p = open(a, b)
            p.makefriends!!.performClick()
            press("Friends", AlertDialog.BUTTON_POSITIVE)
            until { p.friends == 3 }
        }
        ask()
        open(b, a)
        press("Invitation", AlertDialog.BUTTON_NEGATIVE)
        until { uf.checkfriends(a.id, a.uid, b.id) == 0 }

        ask()
        val p = open(b, a)
        press("Invitation", AlertDialog.BUTTON_POSITIVE)
        until { p.friends == 1 }
        assertEquals(1, uf.checkfriends(a.id, a.uid, b.id))

        p.makefriends!!.performClick()
        press("Friends", AlertDialog.BUTTON_POSITIVE)
        until { p.friends == 0 }
        assertEquals(0, uf.checkfriends(a.id, a.uid, b.id))
    }
}
