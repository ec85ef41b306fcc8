/*
 * Drives the assistance screen against the test server. Messages are written to member "1" through
 * UserFunctions, then the tests check the rows it lists, the screens its rows and footer buttons
 * start, a first message from a new member, and paging on scroll.
 */
package com.valretra.japanesechat

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.valretra.japanesechat.Acc.app
import library.DatabaseHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssistanceTest {
    private fun open(i: Intent) = Robolectric.buildActivity(Assistance::class.java, i).setup().get()

    private fun open(user: Array<String?>) = open(Intent(app, Assistance::class.java).putExtra("username", user[0])
        .putExtra("getlangue", "en").putExtra("iduser", user[2]).putExtra("uid", user[1]))

    /**
     * Counts 0 while the adapter is not yet set, so waiting for a row count also waits for the
     * first load.
     */
    private fun Assistance.rows() = findViewById<ListView>(android.R.id.list).adapter?.count ?: 0

    /**
     * Fails the test unless the server answers with er "0".
     */
    private fun writeToAdmin(user: Array<String?>) =
        assertEquals("0", Acc.uf.sendmessage("en", user[2], "1", user[1], "Hello", "1", "1")!!.getString("er"))

    @Test
    fun rowOpensItsConversationAndFooterOpensScreens() {
        val user = Acc.store()
        writeToAdmin(user)
        val a = open(user)
        Acc.until { a.rows() == 1 }
        val list = a.findViewById<ListView>(android.R.id.list)
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val chat = Acc.started(a)
        assertEquals(ChatPrivateActivity::class.java.name, chat.component!!.className)
        // The single thread opens as a private chat with id "1" titled "admin".
        assertEquals("1" to "admin", chat.getStringExtra("idchat") to chat.getStringExtra("titre"))

        a.chatclicked(list)
        assertEquals("0", Acc.started(a).getStringExtra("mIsPremium"))
        // Each footer button must start its own screen; every click is followed by a check of the
        // next started intent.
        for ((click, screen) in listOf<Pair<() -> Unit, Class<*>>>({ a.profileclicked(list) } to MyProfile::class.java,
                { a.searchclicked(list) } to Searchlist::class.java, { a.inboxclicked(list) } to Inboxlist::class.java,
                { a.gohome(list) } to DashboardActivity::class.java)) {
            click()
            assertEquals(screen.name, Acc.started(a).component!!.className)
        }
    }

    @Test
    fun newMemberWritesFirstInTheEmptyThread() {
        val user = Acc.store()
        // With the terms accepted and no messages yet, the list still shows one row that the
        // member can open to write first.
        DatabaseHandler(app).SetTerms()
        val a = open(user)
        Acc.until { a.rows() == 1 }
        val list = a.findViewById<ListView>(android.R.id.list)
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val chat = Robolectric.buildActivity(ChatPrivateActivity::class.java, Acc.started(a)).setup().get()
        chat.findViewById<EditText>(R.id.edit_message).setText("First question")
        chat.findViewById<View>(R.id.btn_send).performClick()
        // Done once the server's newest assistance message for this member is the text typed in
        // the chat screen.
        Acc.until { Acc.uf.getChatAssistance("en", user[2], user[1], "", "", "1", 0, 0, -1)[0]["message"] == "First question" }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // Twenty-one members each write once, so the admin's list has one more thread than a
        // 20-row page.
        repeat(21) { writeToAdmin(Acc.store(Acc.member().first)) }
        Acc.store("admin", "admin")
        val a = open(Intent(app, Assistance::class.java).putExtra("app", "1")) // as a push opens it
        Acc.until { a.rows() == 20 }
        val list = a.findViewById<ListView>(android.R.id.list)
        // First 10 plus 10 visible equals the total of 20, which is the end of the list and asks
        // for the next page.
        a.onScroll(list, 10, 10, 20)
        Acc.until { a.rows() > 20 }
        val ids = (0 until a.rows()).map { (list.adapter.getItem(it) as HashMap<*, *>)["il"] }
        // No thread id appears twice across the two pages.
        assertEquals(ids.size, ids.toSet().size)
    }
}
