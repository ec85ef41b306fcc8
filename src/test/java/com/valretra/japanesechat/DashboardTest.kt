/*
 * Robolectric tests of the dashboard. They check the counters and header after test calls record a
 * visit, messages and a like for the device member, the Gold look, the forced e-mail check for an
 * unverified member, and the screens that drawer items, footer icons and back presses lead to.
 * Top-level helpers find the next started screen of a given class and build a dashboard with no
 * extras.
 */
package com.valretra.japanesechat

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.valretra.japanesechat.ProfileTestSupport.Mem
import com.valretra.japanesechat.ProfileTestSupport.ctx
import com.valretra.japanesechat.ProfileTestSupport.member
import com.valretra.japanesechat.ProfileTestSupport.uf
import com.valretra.japanesechat.ProfileTestSupport.until
import library.DatabaseHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** A member whose e-mail code was checked, logged in on the device last. */
fun verified(): Mem = member().also { uf.sendEmailVerificationCode("${it.name}@mail.example", "en"); uf.verifyAccount(it.uid, it.id, Acc.code("${it.name}@mail.example")) }

/** The next screen of class [c] this one starts, passing over others (permission request...). */
fun Activity.opened(c: Class<*>): Intent {
    // Each nextStartedActivity call removes that intent, so screens of other classes met on the
    // way are discarded and a later call cannot find them.
    var i: Intent? = null
    until { i = shadowOf(this).nextStartedActivity?.takeIf { it.component?.className == c.name }; i != null }
    return i!!
}

fun dash(): DashboardActivity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private fun DashboardActivity.navName() = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.navusername)

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun opensWithCountersMarqueeTermsAndPermission() {
        val admin = ProfileTestSupport.login("admin", "admin")
        val b = member()
        val a = verified()
        // b fetches a's profile, writes to a and likes a, and a second message reaches a from id
        // 1, which gives the inbox count of 2 that the test waits for.
        uf.getInfoProfile("en", b.uid, b.id, a.id, a.name, "")
        uf.sendmessage("en", b.id, a.id, b.uid, "hi", "1", "1")
        uf.sendmessage("en", "1", a.id, admin.uid, "help", "1", "1")
        uf.makelike(b.id, b.uid, a.id, "1")
        // as LoginActivity sends it when it had no extra; the server's answer for a free member puts it back
        val d = Robolectric.buildActivity(DashboardActivity::class.java, Intent(ctx, DashboardActivity::class.java)
            .putExtra("mIsPremium", "1")).setup().get()
        // A white name is the free member's look, so waiting on it as well makes sure the
        // membership answer has been applied, not just the counters.
        until { d.inbox!!.text == "2" && d.navName().currentTextColor == Color.WHITE }
        assertEquals(listOf("1", "1", "1"), listOf(d.online!!.text, d.notif!!.text, d.findViewById<TextView>(R.id.assistancenot).text).map { it.toString() })
        assertEquals(a.name, d.navName().text)
        // A positive height two levels above the marquee shows that the strip was laid out.
        assertTrue((d.findViewById<View>(R.id.marqueelay).parent.parent as View).height > 0)
        assertEquals("Version 1.0", d.findViewById<TextView>(R.id.appversion).text)
        assertEquals("file:///android_asset/www/internet_en.html", shadowOf(d.mWebView).lastLoadedUrl)
        assertEquals(View.VISIBLE, d.adsrel!!.visibility)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(d).lastRequestedPermission.requestedPermissions)
        val terms = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(ctx.getString(R.string.readterms), shadowOf(terms).title)
        // Accepting the terms is expected to write "1" into slot 6 of the local user details; the
        // test polls because the write may come later.
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { DatabaseHandler(ctx).userDetails[6] == "1" }
    }

    @Test
    fun goldMemberHasGoldNameAndNoAds() {
        val a = verified()
        // Gold is set before the dashboard exists. The test waits for the ad box to go, then reads
        // the name colour once.
        uf.setGold(a.id, a.uid, "o1", "token", "gold", "0")
        val d = dash()
        until { d.adsrel!!.visibility == View.GONE }
        assertEquals(Color.parseColor("#959a10"), d.navName().currentTextColor)
    }

    @Test
    fun unverifiedMemberChecksTheMailedCode() {
        val a = member()
        val d = dash()
        // An unverified member is sent on to VerificationCodeActivity, which is built here from
        // the intent the dashboard started, and the dashboard finishes.
        val v = Robolectric.buildActivity(VerificationCodeActivity::class.java, d.opened(VerificationCodeActivity::class.java)).setup().get()
        assertTrue(d.isFinishing)
        var code: String? = null
        // The code is taken from Acc.mail() once the message for this member's address appears.
        until { code = Regex("MAIL to ${a.name}@mail.example: your verification code is (\\d+)").find(Acc.mail())?.groupValues?.get(1); code != null }
        val box = v.findViewById<EditText>(R.id.code)
        val error = v.findViewById<TextView>(R.id.error)
        v.findViewById<View>(R.id.verify).performClick()
        assertEquals(ctx.getString(R.string.emailverif_incomplete), error.text)
        // This wrong code always differs from the real one: "111111" if the mailed code is
        // "000000", otherwise "000000".
        box.setText(if (code == "000000") "111111" else "000000")
        v.findViewById<View>(R.id.verify).performClick()
        until { error.text == ctx.getString(R.string.emailverif_invalid) }
        box.setText(code)
        v.findViewById<View>(R.id.verify).performClick()
        v.opened(DashboardActivity::class.java)
        // After verification, the first field of jsonnow's answer is expected to read "0".
        assertEquals("0", uf.jsonnow("en", a.uid, a.id, "1")[0])
    }

    @Test
    fun drawerFooterAndBackOpenTheirScreens() {
        val b = member()
        val a = verified()
        uf.getInfoProfile("en", b.uid, b.id, a.id, a.name, "")
        uf.addfriend(b.id, b.uid, a.id, "1")
        val d = dash()
        val menu = d.findViewById<NavigationView>(R.id.nav_view).menu
        // opened consumes each intent, so every item's step checks a freshly started screen in
        // turn.
        for ((item, screen) in listOf(R.id.action_seen to Seenlist::class.java, R.id.action_profile to MyProfile::class.java,
            R.id.action_search to Searchlist::class.java, R.id.action_chat to Chat::class.java, R.id.action_inbox to Inboxlist::class.java,
            R.id.action_assis to Assistance::class.java, R.id.action_about to about::class.java, R.id.action_settings to settings::class.java)) {
            menu.performIdentifierAction(item, 0)
            d.opened(screen)
        }
        menu.performIdentifierAction(R.id.action_websearch, 0)
        val w = Robolectric.buildActivity(Whatsup::class.java, d.opened(Whatsup::class.java)).setup().get()
        // The one profile fetch b made earlier shows here as a visitor.
        assertEquals("Visitors: 1", w.findViewById<TextView>(R.id.newvisitors).text)
        for ((view, screen) in listOf(R.id.profileicon to MyProfile::class.java, R.id.imageButton to Searchlist::class.java,
            R.id.cameraicon to Chat::class.java, R.id.imageButton2 to Inboxlist::class.java, R.id.friendst to Friendslist::class.java,
            R.id.visitorst to Seenlist::class.java, R.id.activitiest to Activities::class.java, R.id.notift to Notifications::class.java)) {
            d.findViewById<View>(view).performClick()
            d.opened(screen)
        }
        // Back is pressed twice: the first press keeps the task, and only the second moves it to
        // the back.
        d.onBackPressedDispatcher.onBackPressed()
        assertTrue(!shadowOf(d).isTaskMovedToBack)
        d.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(d).isTaskMovedToBack)
        menu.performIdentifierAction(R.id.action_signout, 0)
        d.opened(LoginActivity::class.java)
        assertTrue(d.isFinishing)
    }
}
