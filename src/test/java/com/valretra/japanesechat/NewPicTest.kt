/*
 * Exercises the admin screen for a pending member photo. Each test registers members, uploads a
 * photo named after the member id into the waiting area, logs in as admin and drives NewPic or
 * Profile. Since member() itself logs in, each test logs in as admin only after creating its
 * members, leaving the admin's ids in the local row. Results are read from the dialog each action
 * shows and from HTTP status codes: 200 where a photo must be served, 404 where it must be gone.
 */
package com.valretra.japanesechat

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.valretra.japanesechat.ProfileTestSupport.Mem
import com.valretra.japanesechat.ProfileTestSupport.ctx
import com.valretra.japanesechat.ProfileTestSupport.get
import com.valretra.japanesechat.ProfileTestSupport.login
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NewPicTest {
    /**
     * The tests expect a fresh upload under profileswaiting and an accepted photo under profiles,
     * both below this base.
     */
    private val host = "https://www.profilehost.example/users/"

    /**
     * The upload must answer exactly "1"; the form's file name is the member id, which is how
     * later checks and screens find that photo.
     */
    private fun upload(m: Mem) = assertEquals("1", post("https://www.app-server.example/Android/uploadimage.php", "imageFile", "${m.id}.jpg"))

    /**
     * Waits until the latest dialog is showing and its message view reads exactly msg. A dialog
     * without that view, or one already dismissed, keeps the wait going until until() times out.
     */
    private fun shows(msg: String) = until {
        ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text.toString() == msg } == true
    }

    // as the push for a pending photo opens it
    private fun newPic(m: Mem) = Robolectric.buildActivity(NewPic::class.java, Intent(ctx, NewPic::class.java)
        .putExtra("ilotr", m.id).putExtra("ulotr", m.name).putExtra("thumb", "${host}profileswaiting/${m.id}.jpg")).setup().get()

    /**
     * The rotate button on the member's Profile must confirm "Rotation done". Tapping the name
     * then opens NewPic from Profile's own intent, and the test waits for that screen to show the
     * member's name before accepting. Acceptance must serve the photo from profiles (200) and
     * remove it from profileswaiting (404).
     */
    @Test
    fun adminRotatesThenAcceptsAPendingPhotoReachedFromTheProfile() {
        val b = member()
        upload(b)
        val admin = login("admin", "admin")
        val p = Robolectric.buildActivity(Profile::class.java, profileIntent(admin, b)).setup().get()
        p.findViewById<View>(R.id.rotateright).performClick()
        shows("Rotation done")

        p.findViewById<View>(R.id.usernamet).performClick()
        val n = Robolectric.buildActivity(NewPic::class.java, next(p)).setup().get()
        until { n.findViewById<TextView>(R.id.usernamet).text.toString() == b.name }
        n.acceptthepic(null)
        shows("Picture Accepted")
        assertEquals(200, get("${host}profiles/${b.id}.jpg"))
        assertEquals(404, get("${host}profileswaiting/${b.id}.jpg"))
    }

    /**
     * The second screen is built for c, who has no upload; accepting on the first must still
     * succeed, so the first screen has to keep its own member rather than one set by a later
     * screen.
     */
    @Test
    fun aScreenOpenedLaterLeavesTheEarlierOnesPicture() {
        val (b, c) = List(2) { member() }
        upload(b)
        login("admin", "admin")
        val n = newPic(b)
        newPic(c)
        n.acceptthepic(null)
        shows("Picture Accepted")
    }

    /**
     * One member per action, each with its own confirmation text. All three photos must leave the
     * waiting folder, and the rejected one is not served from profiles either. Read back as admin,
     * the "er" field becomes "100" for the banned member and "3" for the faked one.
     */
    @Test
    fun rejectBanAndFakeEachChangeWhatTheServerServes() {
        val (r, x, f) = List(3) { member() }
        listOf(r, x, f).forEach(::upload)
        val admin = login("admin", "admin")
        newPic(r).rejectthepic(null)
        shows("Picture Rejected")
        newPic(x).banthepic(null)
        shows("Profile Banned")
        newPic(f).fakethepic(null)
        shows("Profile Faked")
        listOf(r, x, f).forEach { assertEquals(404, get("${host}profileswaiting/${it.id}.jpg")) }
        assertEquals(404, get("${host}profiles/${r.id}.jpg"))
        assertEquals("100", uf.getInfoProfile("en", admin.uid, admin.id, x.id, x.name, "")[0]["er"])
        assertEquals("3", uf.additionalinfo("en", f.id, admin.id, admin.uid)!!.getString("er"))
    }
}
