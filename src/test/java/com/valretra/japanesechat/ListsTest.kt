/*
 * Robolectric tests of the list screens (inbox, notifications, activities, friends, visitors,
 * search and chat rooms) against one shared crowd of members. They cover paging, opening a row's
 * profile or conversation, deleting rows, reloading a page that failed while offline, and
 * empty-list dialogs. Rows are found by building each adapter view and reading its name field.
 * Network loss is simulated by sending HTTPS through a local proxy address for the length of a
 * block.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.valretra.japanesechat.ProfileTestSupport.ctx
import com.valretra.japanesechat.ProfileTestSupport.me
import com.valretra.japanesechat.ProfileTestSupport.member
import com.valretra.japanesechat.ProfileTestSupport.uf
import com.valretra.japanesechat.ProfileTestSupport.until
import library.JSONParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    /** Member a, and 21 others who each visited, wrote to, asked to befriend and liked a: a's lists have 2 pages. */
    object Crowd {
        /**
         * A Kotlin object initialises once, on first use, so the crowd is built by whichever test
         * reads it first. The others are made first and a last, so a is the member logged in on
         * the device. With 21 rows and 20 per page, a's lists split into pages of 20 and 1.
         */
        val others = List(21) { member() }
        val a = verified()
        init {
            for (o in others) {
                uf.getInfoProfile("en", o.uid, o.id, a.id, a.name, "")
                uf.sendmessage("en", o.id, a.id, o.uid, "hi from ${o.name}", "1", "1")
                uf.addfriend(o.id, o.uid, a.id, "1")
                uf.makelike(o.id, o.uid, a.id, "1")
            }
        }
    }

    /**
     * Reading Crowd here starts its initialisation when the test instance is built, before the
     * test body runs.
     */
    private val a = Crowd.a

    private fun <T : Activity> open(c: Class<T>, i: Intent = Intent(ctx, c).me(a)) = Robolectric.buildActivity(c, i).setup().get()

    /**
     * A list with no adapter yet counts as empty, so waits can poll before loading ends.
     */
    private fun AbsListView.count() = adapter?.count ?: 0

    /** Clicks the row whose [id] view shows [text]. */
    private fun AbsListView.tap(text: String, id: Int = R.id.usernamei) {
        // Each row's view is made fresh from the adapter without a recycled view, so off-screen
        // rows are found too; if nothing matches, first throws NoSuchElementException.
        val i = (0 until count()).first { adapter.getView(it, null, this).findViewById<TextView>(id).text == text }
        performItemClick(adapter.getView(i, null, this), i, 0)
    }

    private fun profileOf(s: Activity, name: String) = assertEquals(name, s.opened(Profile::class.java).getStringExtra("ulotr"))

    /** Runs [b] with the server out of reach, as on a device without network. */
    private fun offline(b: () -> Unit) {
        // The default proxy selector that OkHttp uses reads these standard properties, so new
        // connections aim at the local address. Evicting pooled connections keeps open ones from
        // getting around it.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", "9")
        JSONParser.client.connectionPool.evictAll()
        // finally clears both properties even when b fails, so later tests reach the server again.
        try { b() } finally { System.clearProperty("https.proxyHost"); System.clearProperty("https.proxyPort") }
    }

    private fun dialogSays(text: String) = until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == text }

    /** Scrolls [l] to its end while the network is down until [failed], then back up and down again: the failed page loads. */
    private fun failedPageLoadsAgain(l: AbsListView, failed: () -> Unit) {
        until { l.count() == 20 }
        // With the network down, reaching row 19 asks for page 2, and failed waits until the
        // screen shows that this request failed.
        offline {
            l.setSelection(19)
            failed()
        }
        // Going back to the top makes the second move to row 19 a new scroll, made after the
        // properties are cleared.
        l.setSelection(0)
        until { l.firstVisiblePosition == 0 }
        l.setSelection(19)
        until { l.count() > 20 }
    }

    @Test
    fun chatRoomRowOpensConversation() {
        val b = member()
        // b keeps its own socket open for the test and closes it with the normal-closure code 1000
        // at the end.
        val ws = OkHttpClient().newWebSocket(Request.Builder()
            .url("wss://www.app-host.example/wss/?website=japanesechat&userid=${b.id}&uid=${b.uid}").build(), object : WebSocketListener() {})
        uf.sendmessage("en", b.id, a.id, b.uid, "hello a", "1", "1")
        val c = open(Chat::class.java)
        until { c.list?.count() ?: 0 > 0 }
        c.list!!.tap(b.name)
        val i = c.opened(ChatPrivateActivity::class.java)
        // The chat id passed on is b's id, and the list handed over already holds b's message.
        assertEquals(b.id, i.getStringExtra("idchat"))
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        assertTrue((i.getSerializableExtra("contactList") as ArrayList<HashMap<String, String>>).any { it["message"] == "hello a" })
        ws.close(1000, null)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun inboxPagesOpensAndDeletes() {
        val s = open(Inboxlist::class.java, Intent(ctx, Inboxlist::class.java).me(a).putExtra("mIsPremium", "0"))
        val l = s.list!!
        // 21 conversations at 20 per page give page 1 of 2 with 20 rows, then page 2 with 1 row.
        until { l.count() == 20 && s.lblName!!.text == "1 / 2" }
        assertTrue(l.height > 0) // beside the ad box of a member without Gold
        s.next!!.performClick()
        until { s.lblName!!.text == "2 / 2" && l.count() == 1 }
        // Pressing next on the last page and then previous must land back on page 1 with its 20
        // rows.
        s.next!!.performClick()
        s.previous!!.performClick()
        until { s.lblName!!.text == "1 / 2" && l.count() == 20 }
        val last = Crowd.others.last()
        l.tap(last.name)
        assertEquals(last.id, s.opened(ChatPrivateActivity::class.java).getStringExtra("idchat"))
        val row = l.adapter.getView(0, null, l)
        // Long-pressing row 0 and confirming deletes one conversation; the remaining 20 fit on one
        // page, so the label turns "1 / 1".
        l.onItemLongClickListener.onItemLongClick(l, row, 0, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { s.lblName!!.text == "1 / 1" }
        assertEquals(3, uf.GetInbox(a.uid, a.name, a.id, "2", "en")[0]["er"]!!.toInt())
    }

    @Test
    fun notificationsScrollOpenAndSwipeDelete() {
        val n = open(Notifications::class.java)
        val l = n.findViewById<ListView>(android.R.id.list)
        until { l.count() == 20 }
        // Reaching row 19 must load the next 20 rows.
        l.setSelection(19)
        until { l.count() == 40 }
        l.tap(Crowd.others.last().name, R.id.username)
        profileOf(n, Crowd.others.last().name)
        l.setSelection(0)
        until { l.getChildAt(0) != null }
        val row = l.getChildAt(0)
        val t = SystemClock.uptimeMillis()
        // A leftward swipe from x 300 to 50 within the first row, with all events at one
        // timestamp, is what must reveal its delete button.
        for ((act, x) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 50f))
            l.dispatchTouchEvent(MotionEvent.obtain(t, t, act, x, row.top + 10f, 0))
        val del = row.findViewById<View>(R.id.supprimer)
        assertEquals(View.VISIBLE, del.visibility)
        // The server's id at index 1 of page 1 is compared after deletion; a changed id plus 39
        // rows shows one row was removed.
        val before = uf.listNotifications("en", a.uid, a.id, 1)[1]["id"]
        del.performClick()
        until { uf.listNotifications("en", a.uid, a.id, 1)[1]["id"] != before && l.count() == 39 }
    }

    @Test
    fun activitiesScrollAndOpen() {
        val s = open(Activities::class.java)
        val l = s.findViewById<ListView>(android.R.id.list)
        until { l.count() == 20 }
        l.setSelection(19)
        until { l.count() > 20 }
        val name = l.adapter.getView(0, null, l).findViewById<TextView>(R.id.username).text.toString()
        l.tap(name, R.id.username)
        profileOf(s, name)
    }

    @Test
    fun activitiesOpenWithoutLanguage() {
        // The language extra is removed to check that the first 20 rows still load without it.
        val s = open(Activities::class.java, Intent(ctx, Activities::class.java).me(a).apply { removeExtra("getlangue") })
        until { s.findViewById<ListView>(android.R.id.list).count() == 20 }
    }

    @Test
    fun activitiesPageThatFailedLoadsOnNextScroll() {
        val s = open(Activities::class.java)
        failedPageLoadsAgain(s.findViewById(android.R.id.list)) { dialogSays(ctx.getString(R.string.internetpb)) }
    }

    @Test
    fun friendsPageThatFailedLoadsOnNextScroll() {
        val f = open(Friendslist::class.java, Intent(ctx, Friendslist::class.java).me(a).putExtra("longue", "0"))
        val bar = f.findViewById<View>(R.id.activityv)
        // For friends, the sign of the failed load is the activityv progress bar showing and then
        // hiding again.
        failedPageLoadsAgain(f.findViewById(R.id.gridview)) { until { bar.visibility == View.VISIBLE }; until { bar.visibility != View.VISIBLE } }
    }

    @Test
    fun friendsOfflineSayNoInternet() = offline {
        open(Friendslist::class.java, Intent(ctx, Friendslist::class.java).me(a).putExtra("longue", "0"))
        dialogSays(ctx.getString(R.string.internetpb))
    }

    /**
     * Being a getter, this builds a new intent on every use; it hands Seenlist a one-row list
     * whose er field is "600".
     */
    private val offlineList get() = Intent(ctx, Seenlist::class.java).me(a).putExtra("contactList", arrayListOf(hashMapOf("er" to "600")))

    @Test
    fun visitorsHandedAnOfflineListLoadTheirPage() {
        val s = open(Seenlist::class.java, offlineList)
        until { s.findViewById<AbsListView>(R.id.gridview).count() == 20 }
    }

    @Test
    fun visitorsOfflineSayNoInternet() = offline {
        open(Seenlist::class.java, offlineList)
        dialogSays(ctx.getString(R.string.internetpb))
    }

    @Test
    fun inboxRowWithoutMessageShowsNone() {
        val ad = InboxAdapter(open(Inboxlist::class.java), arrayListOf(hashMapOf("usernamei" to "x", "messagei" to "hi", "idchat" to "1"),
            hashMapOf("usernamei" to "y", "messagei" to "", "idchat" to "2")))
        val parent = FrameLayout(ctx)
        // Row 1 is built into row 0's recycled view, so a row with an empty message must clear the
        // "hi" left there.
        assertEquals("", ad.getView(1, ad.getView(0, null, parent), parent).findViewById<TextView>(R.id.messagei).text.toString())
    }

    @Test
    fun searchButtonGoesBackToPageOne() {
        // The page count comes from the first row, and the rows themselves go along as
        // contactList.
        val rows = uf.getInfoForSearch("en", a.uid, a.name, a.id, "1")
        val s = open(Searchlist::class.java, Intent(ctx, Searchlist::class.java).me(a).putExtra("filtered", "0")
            .putExtra("nbPage", rows[0]["nbPage"]).putExtra("contactList", rows))
        val label = s.findViewById<TextView>(R.id.pgnb)
        s.findViewById<View>(R.id.next).performClick()
        until { label.text.toString() == "2" }
        // searchclicked must reset the page to 1, so the next page after it is 2 again.
        s.searchclicked(null)
        until { label.text.toString() == "1" }
        s.findViewById<View>(R.id.next).performClick()
        until { label.text.toString() == "2" }
    }

    private fun pages(s: Activity, next: View, previous: View) {
        val grid = s.findViewById<AbsListView>(R.id.gridview)
        val label = s.findViewById<TextView>(R.id.pgnb)
        until { grid.count() == 20 }
        next.performClick()
        // Page 2 holds 1 row, so any count other than 20 marks it as loaded.
        until { grid.count() != 20 }
        val second = label.text
        next.performClick()
        // This next press is on the last page, so the test waits for the progress bar to go before
        // stepping back.
        until { s.findViewById<View>(R.id.activityv).visibility != View.VISIBLE }
        previous.performClick()
        until { grid.count() == 20 }
        assertTrue(label.text != second)
        // others[20] is the last crowd member, and it is expected among page 1's rows.
        val name = Crowd.others[20].name
        grid.tap(name)
        profileOf(s, name)
    }

    @Test
    fun visitorsAndSearchPageAndOpenProfiles() {
        ProfileTestSupport.login(a.name, "pass1")
        val d = dash()
        d.findViewById<View>(R.id.visitorst).performClick()
        val seen = open(Seenlist::class.java, d.opened(Seenlist::class.java))
        pages(seen, seen.findViewById(R.id.next), seen.findViewById(R.id.previous))
        d.findViewById<View>(R.id.imageButton).performClick()
        val search = open(Searchlist::class.java, d.opened(Searchlist::class.java))
        // everyone on the server is a search result: page forward and back, then open the first row
        val grid = search.findViewById<AbsListView>(R.id.gridview)
        val label = search.findViewById<TextView>(R.id.pgnb)
        until { grid.count() == 20 }
        val first = label.text.toString()
        search.findViewById<View>(R.id.next).performClick()
        until { label.text.toString() != first }
        val second = label.text.toString()
        search.findViewById<View>(R.id.previous).performClick()
        until { label.text.toString() != second && grid.count() == 20 }
        val name = grid.adapter.getView(0, null, grid).findViewById<TextView>(R.id.usernamei).text.toString()
        grid.tap(name)
        profileOf(search, name)
        search.findViewById<View>(R.id.filterb).performClick()
        search.opened(Filtering::class.java)
    }

    @Test
    fun friendsGridScrollsAndOpensProfile() {
        ProfileTestSupport.login(a.name, "pass1")
        val d = dash()
        d.findViewById<View>(R.id.friendst).performClick()
        val f = open(Friendslist::class.java, d.opened(Friendslist::class.java))
        val grid = f.findViewById<AbsListView>(R.id.gridview)
        until { grid.count() == 20 }
        grid.setSelection(19)
        // With 21 friends, 20 show on first load and the last one appears after scrolling to row
        // 19.
        until { grid.count() == 21 }
        val name = Crowd.others[3].name
        grid.tap(name)
        profileOf(f, name)
    }

    /** An empty-folder dialog is up; its OK closes [s] when the screen says so. */
    private fun empty(s: Activity, closes: Boolean) {
        until { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message == ctx.getString(R.string.emptyfolder) } == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // When closes is false, the screen must stay open after OK, as the dashboard does.
        until { s.isFinishing == closes }
    }

    @Test
    fun emptyListsSayNothingToShow() {
        // z is new, so each of its lists starts empty; being made last, it is the device member.
        val z = verified()
        val d = dash()
        d.findViewById<View>(R.id.visitorst).performClick()
        // For visitors, the dashboard shows the empty dialog itself rather than a Seenlist screen.
        empty(d, false)
        d.findViewById<View>(R.id.friendst).performClick()
        empty(open(Friendslist::class.java, d.opened(Friendslist::class.java)), true)
        empty(open(Notifications::class.java, Intent(ctx, Notifications::class.java).me(z)), true)
        val i = open(Inboxlist::class.java, Intent(ctx, Inboxlist::class.java).me(z))
        until { i.lblName!!.text == ctx.getString(R.string.emptymess) && i.list!!.count() == 0 }
    }
}
