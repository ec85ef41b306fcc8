/*
 * Opens the about screen for a member and checks that its version label starts with "v 1.0 - 1".
 * Then calls gohome and expects the dashboard to start with itemsel "100" while the about screen
 * finishes.
 */
package com.valretra.japanesechat

import android.content.Intent
import android.widget.TextView
import com.valretra.japanesechat.Acc.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @Test
    fun showsTheVersionAndGoesHome() {
        val a = Robolectric.buildActivity(about::class.java, Intent(app, about::class.java)
            .putExtra("iduser", "2").putExtra("uid", "u").putExtra("getlangue", "en")).setup().get()
        assertTrue(a.findViewById<TextView>(R.id.textView1).text.startsWith("v 1.0 - 1"))
        a.gohome(null)
        // Acc.started polls up to 300 times, idling the main looper each time, because the intent
        // may only be started by queued work.
        val i = Acc.started(a)
        assertEquals(DashboardActivity::class.java.name, i.component!!.className)
        assertEquals("100", i.getStringExtra("itemsel"))
        assertTrue(a.isFinishing)
    }
}
