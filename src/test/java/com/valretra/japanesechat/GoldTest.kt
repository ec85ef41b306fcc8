/*
 * Robolectric tests of the Gold offer screens. They cover the intro's text and footer links, and
 * check that the intro leaves no wait overlay after starting the chat. They also check that the
 * purchase screen, with no store, shows a setup error, lists nothing and grants no Gold.
 */
package com.valretra.japanesechat

import android.view.View
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GoldTest {
    private val me = Acc.store()

    @Test
    fun introShowsTheOfferAndItsFooterWorks() {
        val a = Robolectric.buildActivity(InApp_intro::class.java).setup().get()
        assertTrue(a.findViewById<TextView>(R.id.free_or_premium).text.isNotEmpty())
        a.findViewById<View>(R.id.profileicon).performClick()
        assertEquals(MyProfile::class.java.name, Acc.started(a).component!!.className)
        a.findViewById<View>(R.id.button_purchase).performClick()
        assertEquals(Inapp::class.java.name, Acc.started(a).component!!.className)
    }

    @Test
    fun introOpensChatAndIsNotLeftUnderTheWaitOverlay() {
        val a = Robolectric.buildActivity(InApp_intro::class.java).setup().get()
        a.findViewById<View>(R.id.cameraicon).performClick()
        assertEquals(Chat::class.java.name, Acc.started(a).component!!.className)
        // The wait overlay must be gone once Chat has been started.
        assertEquals(View.GONE, a.findViewById<View>(R.id.screen_wait).visibility)
    }

    @Test
    fun withoutAStoreNothingIsSoldAndNobodyTurnsGold() {
        val c = Robolectric.buildActivity(Inapp::class.java).setup()
        Acc.until { ShadowToast.getTextOfLatestToast()?.startsWith("Error: Setup failed") == true }
        assertEquals(0, c.get().findViewById<ListView>(android.R.id.list).count)
        // The screen is destroyed first, then the test checks that me is still not Gold.
        c.destroy()
        assertEquals(0, Acc.uf.isGold(me[1], me[2]))
    }
}
