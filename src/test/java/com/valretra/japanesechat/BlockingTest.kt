/*
 * Tests the blocked-members list and the blocking screen against the test server. block registers
 * members, then logs in a new member who blocks them all. list opens settingsBlocking for that
 * member. gesture sends a real touch sequence, so the list's own swipe and tap handling decides
 * between opening a profile and unblocking.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.valretra.japanesechat.Acc.app
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BlockingTest {
    /**
     * Set by block; it is the last stored login, so it is the member whose list is opened.
     */
    private lateinit var me: Array<String?>

    /** Ids of [n] new members; then I log in and block them all. */
    private fun block(n: Int): List<String> {
        // Each store registers and logs in a new member; index 2 of the stored row is its id.
        val ids = List(n) { Acc.store()[2]!! }
        me = Acc.store()
        // A block with "1" must return 1 for every id, or the setup stops.
        ids.forEach { check(Acc.uf.blocknow(me[1], me[2], it, "1") == 1) }
        return ids
    }

    private fun list(): Pair<settingsBlocking, ListView> {
        val i = Intent(app, settingsBlocking::class.java).putExtra("username", me[0]).putExtra("uid", me[1])
            .putExtra("iduser", me[2]).putExtra("getlangue", "en").putExtra("mIsPremium", "0")
        val a = Robolectric.buildActivity(settingsBlocking::class.java, i).setup().get()
        return a to a.findViewById(android.R.id.list)
    }

    /** One real gesture across [row], from [x0] to [x1] (parts of the width); the list's own click follows it. */
    private fun ListView.gesture(row: View, x0: Float, x1: Float) {
        // Vertical centre of the row, so every event lands on that row.
        val y = row.top + row.height / 2f
        // DOWN at x0 and MOVE and UP at x1, as fractions of the width: 0.9 to 0.1 is a
        // right-to-left swipe, and 0.5 to 0.5 is a tap.
        for ((act, x) in listOf(MotionEvent.ACTION_DOWN to x0, MotionEvent.ACTION_MOVE to x1, MotionEvent.ACTION_UP to x1))
            dispatchTouchEvent(MotionEvent.obtain(0, 0, act, x * width, y, 0))
        // One second of virtual time lets delayed callbacks queued by the gesture run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun ilotr(row: View) = row.findViewById<TextView>(R.id.ilotr).text.toString()

    @Test
    fun blockedListOpensAProfileAndASwipeRemovesTheBlock() {
        val ids = block(2)
        val (a, list) = list()
        // Also waits for both rows to be laid out, since getChildAt is used below.
        Acc.until { list.adapter?.count == 2 && list.childCount == 2 }
        list.performItemClick(list.getChildAt(0), 0, 0)
        val p = Acc.started(a)
        assertEquals(Profile::class.java.name, p.component!!.className)
        assertEquals(list.getChildAt(0).findViewById<TextView>(R.id.ilotr).text, p.getStringExtra("ilotr"))
        a.findViewById<View>(R.id.imageButton).performClick()
        assertEquals(Searchlist::class.java.name, Acc.started(a).component!!.className)

        val row = list.getChildAt(1)
        val gone = ilotr(row)
        // The remove button stays hidden until a swipe.
        assertEquals(View.GONE, row.findViewById<View>(R.id.supprimer).visibility)
        list.gesture(row, 0.9f, 0.1f)
        Acc.until { list.adapter.count == 1 }
        // Page 1 on the server now holds only the member that was not swiped away.
        assertEquals(ids.first { it != gone }, Acc.uf.listBlocked("", me[1], me[2], 1)[0]["il"])
    }

    @Test
    fun blockedListLoadsTheNextPageWhereATapOpensAndASwipeUnblocks() {
        block(21)
        val (a, list) = list()
        Acc.until { list.adapter?.count == 20 }
        // 10 plus 10 equals the total of 20, so the second page loads and brings the count to 21.
        a.onScroll(list, 10, 10, 20)
        Acc.until { list.adapter.count == 21 }
        // The end is reached again at 21 rows; after half a second the count must still be 21, so
        // no rows were added twice.
        a.onScroll(list, 11, 10, 21)
        Thread.sleep(500)
        // Scrolls so the last row is laid out; a child's index is its position minus
        // firstVisiblePosition.
        list.setSelection(20)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(21, list.adapter.count)

        val other = list.getChildAt(19 - list.firstVisiblePosition)
        list.gesture(other, 0.5f, 0.5f)
        assertEquals(ilotr(other), Acc.started(a).getStringExtra("ilotr"))
        val gone = ilotr(list.getChildAt(20 - list.firstVisiblePosition))
        list.gesture(list.getChildAt(20 - list.firstVisiblePosition), 0.9f, 0.1f)
        // Polls pages 1 and 2 until 20 blocked ids remain and the swiped id is not among them.
        Acc.until { (1..2).flatMap { p -> Acc.uf.listBlocked("", me[1], me[2], p).mapNotNull { it["il"] } }.let { it.size == 20 && gone !in it } }
    }

    @Test
    fun blockingScreenBlocksUnblocksAndReports() {
        val o = block(1)[0]
        // A second call with "2" returns 2, before the screen is opened with blocked "12".
        check(Acc.uf.blocknow(me[1], me[2], o, "2") == 2)
        val i = Intent(app, Blocking::class.java).putExtra("username", me[0]).putExtra("iduser", me[2]).putExtra("uid", me[1])
            .putExtra("ilotr", o).putExtra("ulotr", "other").putExtra("getlangue", "en").putExtra("blocked", "12")
        val a = Robolectric.buildActivity(Blocking::class.java, i).setup().get()
        val label = a.findViewById<TextView>(R.id.lblRateMe)
        fun dialog(): String {
            // The request is over once the progress bar is INVISIBLE; then the latest alert dialog
            // holds its result.
            Acc.until { a.findViewById<View>(R.id.progressBar1).visibility == View.INVISIBLE }
            return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        }
        a.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(a.getString(R.string.membernbll), dialog())
        assertEquals(a.getString(R.string.alreadyblocked, "other"), label.text)
        // After the first submit the server reports 11 for this pair, and after the second, 12.
        assertEquals(11, Acc.uf.getblock(me[2], o, me[1]))
        a.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(a.getString(R.string.membernbl), dialog())
        assertEquals(12, Acc.uf.getblock(me[2], o, me[1]))
        // Reporting twice shows reported first and alreadyrep on the repeat, each after confirming
        // its dialog.
        for (text in listOf(R.string.reported, R.string.alreadyrep)) {
            a.findViewById<View>(R.id.reportb).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertEquals(a.getString(text), dialog())
        }
    }
}
