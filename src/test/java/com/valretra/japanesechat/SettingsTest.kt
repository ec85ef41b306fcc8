/*
 * Opens the settings screens under Robolectric for a freshly stored member. The tests check where
 * each button leads, what the account actions do to the local user record and to a later login,
 * and that privacy choices are saved and shown again. home stores the member, keeps its row and
 * builds settings for it. next clicks a view, checks the class of the started activity and builds
 * that activity from the same intent, so screens chain one after another. withText and click find
 * a view by its string resource.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import com.valretra.japanesechat.Acc.app
import kotlinx.coroutines.job
import library.DatabaseHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Row of the member from the latest home() call. Entry 0 is passed as the username and entry 2
     * as iduser, and entries 1 and 2 go to getCriteria.
     */
    private lateinit var row: Array<String?>

    /**
     * Each call stores a member again, overwriting row, and builds a new settings activity.
     */
    private fun home(): settings {
        row = Acc.store()
        Acc.member()
        // mIsPremium is the string "0", which Searchlist must receive unchanged.
        val i = Intent(app, settings::class.java).putExtra("username", row[0]).putExtra("mIsPremium", "0")
        return Robolectric.buildActivity(settings::class.java, i).setup().get()
    }

    /**
     * Builds the next screen from the very intent the click started, so extras such as iduser
     * reach it.
     */
    private fun <T : Activity> next(from: Activity, id: Int, c: Class<T>): T {
        from.findViewById<View>(id).performClick()
        val i = Acc.started(from)
        assertEquals(c.name, i.component!!.className)
        return Robolectric.buildActivity(c, i).setup().get()
    }

    /**
     * Depth-first search for the first TextView whose text equals the string t. It gives null when
     * there is none, and click then fails on its !!.
     */
    private fun View.withText(t: Int): View? = if (this is TextView && text.toString() == context.getString(t)) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(t) } }

    private fun Activity.click(t: Int) = window.decorView.withText(t)!!.performClick()

    @Test
    fun homeOpensAccountPrivacyBlockedListAndFooterScreens() {
        val s = home()
        // The account screen opened from home carries no notif extra.
        assertNull(next(s, R.id.globalsettings, settingsAccount::class.java).intent.getStringExtra("notif"))
        next(home(), R.id.privacysettings, settingsPrivacy::class.java)
        val b = next(home(), R.id.blockingsettings, settingsBlocking::class.java)
        assertEquals(row[2], b.intent.getStringExtra("iduser"))
        // The profile and search buttons are only checked for the activity they start; that
        // activity is not built.
        for ((id, c) in listOf(R.id.profileicon to MyProfile::class.java, R.id.imageButton to Searchlist::class.java)) {
            // A fresh home for each button means Acc.started reads only that button's intent.
            val h = home()
            h.findViewById<View>(id).performClick()
            val i = Acc.started(h)
            assertEquals(c.name, i.component!!.className)
            if (c == Searchlist::class.java) assertEquals("0", i.getStringExtra("mIsPremium"))
        }
    }

    private fun account() = next(home(), R.id.globalsettings, settingsAccount::class.java)

    @Test
    fun accountNotificationToggleIsStoredWithoutError() {
        val a = account()
        a.findViewById<View>(R.id.notificationtoggle).performClick()
        // getLatestAlertDialog must have a dialog to return, or the isShowing call fails on null.
        Acc.until { !ShadowAlertDialog.getLatestAlertDialog().isShowing }
        assertTrue(a.findViewById<android.widget.CompoundButton>(R.id.notificationtoggle).isChecked)
    }

    /**
     * Shared by deactivate and delete. The test confirms the dialog, lands on LoginActivity, finds
     * the stored e-mail (entry 4) emptied, and sees that loginUser no longer gives 1 for the old
     * password.
     */
    private fun closes(button: Int) {
        val a = account()
        a.findViewById<View>(button).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, Acc.started(a).component!!.className)
        assertEquals("", DatabaseHandler(app).userDetails[4])
        assertNotEquals(1, Acc.uf.loginUser(app, row[0], "secret1", "0", "0", "en", "t"))
    }

    @Test
    fun accountDeactivateLogsOut() = closes(R.id.disableb)

    @Test
    fun accountDeleteLogsOut() = closes(R.id.removeacc)

    @Test
    fun accountConsentRateUsGoldLanguageAndDarkMode() {
        val a = account()
        a.findViewById<View>(R.id.manageconsent).performClick()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // The rate dialog is a plain Dialog, so its button is found by text in the dialog's
        // window. It must open the Google Play market page for this package.
        a.findViewById<View>(R.id.rateus).performClick()
        (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).withText(R.string.noterb1)!!.performClick()
        assertEquals("market://details?id=com.valretra.japanesechat", Acc.started(a).dataString)
        next(a, R.id.goldaccount, InApp_intro::class.java)
        // imageButton6 changes the stored language to es and starts settingsAccount again.
        a.findViewById<View>(R.id.imageButton6).performClick()
        assertEquals("es", DatabaseHandler(app).userDetails[3])
        assertEquals(settingsAccount::class.java.name, Acc.started(a).component!!.className)
        a.findViewById<View>(R.id.darkModeSwitch).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Night mode is process-wide, so it is put back for the tests that follow.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun privacy() = next(home(), R.id.privacysettings, settingsPrivacy::class.java)

    @Test
    fun privacyCriteriaAgesAndCountriesComeBackOnTheNextVisit() {
        var p = privacy()
        Acc.until { p.findViewById<View>(R.id.resetcount).visibility == View.GONE }
        p.findViewById<View>(R.id.switchmen).performClick()
        // The age bar is the first child of the age container. The unchecked cast only holds while
        // the layout keeps it there.
        val bar = p.findViewById<ViewGroup>(R.id.age).getChildAt(0) as RangeSeekBar<Int>
        bar.setSelectedMinValue(25)
        bar.setSelectedMaxValue(40)
        // The values are set in code, then a cancel event is sent through the bar's touch
        // handling, as a finger's release would be.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
        p.click(R.string.submit)
        // The second row of the country chooser (position 1) is clicked. The criteria are then
        // expected to hold sc "US*".
        p.click(R.string.choosehere)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 1, 1)
        Acc.until { Acc.uf.getCriteria(row[1], row[2])!!.let { it["sc"] == "US*" && it["m"] == "1" && it["amax"] == "40" } }

        // A new settingsPrivacy built from the same intent stands for the next visit, so what it
        // shows must come from the saved criteria.
        p = Robolectric.buildActivity(settingsPrivacy::class.java, p.intent).setup().get()
        val flags = p.findViewById<ViewGroup>(R.id.countriescont)
        // The flag table counts as ready when its first row holds one cell, matching the one
        // country chosen.
        Acc.until { flags.childCount > 0 && (flags.getChildAt(0) as TableRow).childCount == 1 }
        assertTrue(p.findViewById<SwitchCompat>(R.id.switchmen).isChecked)
        assertFalse(p.findViewById<SwitchCompat>(R.id.switchwomen).isChecked)
        assertEquals("25", p.findViewById<TextView>(R.id.ageminc).text)
        assertEquals("40", p.findViewById<TextView>(R.id.agemaxc).text)
        p.click(R.string.submit) // the bar untouched: the saved ages stay
        // Submit saves in the screen's lifecycleScope, so once that job has no children the saved
        // ages can be read.
        Acc.until { p.lifecycleScope.coroutineContext.job.children.none() }
        assertEquals("25" to "40", Acc.uf.getCriteria(row[1], row[2])!!.let { it["amin"] to it["amax"] })

        // resetcount clears the countries, which shows as an empty sc.
        p.findViewById<View>(R.id.resetcount).performClick()
        Acc.until { Acc.uf.getCriteria(row[1], row[2])!!.getString("sc") == "" }
        // The blocking entry is found by its label and must pass the member's iduser.
        p.click(R.string.blockingsettings)
        assertEquals(row[2], Acc.started(p).getStringExtra("iduser"))
    }
}
