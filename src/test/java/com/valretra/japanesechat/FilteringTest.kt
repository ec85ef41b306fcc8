/*
 * Robolectric tests of the Filtering screen. They choose an age, a sex and a country, province,
 * department and city chain from lists that fill asynchronously. They then check the search the
 * screen starts, the choices saved in filter_prefs and how those choices are restored. Helpers
 * wait for an item to appear before tapping a button and picking that item from its dialog, and
 * drag the age bar with three touch events. Filtering's class-level depres and cityres hold the
 * current department and city across instances.
 */
package com.valretra.japanesechat

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valretra.japanesechat.ProfileTestSupport.Mem
import com.valretra.japanesechat.ProfileTestSupport.ctx
import com.valretra.japanesechat.ProfileTestSupport.me
import com.valretra.japanesechat.ProfileTestSupport.member
import com.valretra.japanesechat.ProfileTestSupport.next
import com.valretra.japanesechat.ProfileTestSupport.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class FilteringTest {
    private fun open(a: Mem) = Robolectric.buildActivity(Filtering::class.java, Intent(ctx, Filtering::class.java).me(a)).setup().get()

    private fun text(f: Filtering, id: Int) = f.findViewById<TextView>(id).text.toString()

    // once the server's list holds the item, taps the button and picks the item in its dialog
    private fun pick(f: Filtering, button: Int, item: String, list: () -> Array<CharSequence> = { f.countryArray.toTypedArray() }) {
        until { list().any { it.toString() == item } }
        f.findViewById<View>(button).performClick()
        // The dialog's rows must be in the same order as list(), since the index found there is
        // the one clicked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(list().indexOfFirst { it.toString() == item })
    }

    private fun noProvinceDialog(f: Filtering) =
        until { ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && shadowOf(it).title == f.getString(R.string.noprov) } == true }

    private fun drag(bar: View, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        for ((a, x) in listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX))
            // All three events share one timestamp: down at fromX, then move and up at toX, at the
            // bar's vertical middle.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, bar.height / 2f, 0))
    }

    @Test
    fun filterByAgePlaceAndSexOpensTheServersResultsAndSavesTheChoice() {
        // match and other differ only in the first argument to member, and only match is expected
        // among the results.
        val match = member("2", "fr", "Ile-de-France", "Paris")
        val other = member("1", "fr", "Ile-de-France", "Paris")
        val f = open(member())
        f.findViewById<View>(R.id.radio0).performClick()
        val bar = f.findViewById<ViewGroup>(R.id.age).let { it.getChildAt(it.childCount - 1) }
        until { bar.width > 0 }
        // The formula maps an age v to r + (v − 18)/67 of the track between two 12 dp insets. With
        // a 300 px bar at density 1, age 30 falls at 12 + 12/67 × 276 ≈ 61 px.
        val r = 12 * ctx.resources.displayMetrics.density
        drag(bar, r, r + (30 - 18) / 67f * (bar.width - 2 * r))
        assertEquals("30", text(f, R.id.ageminc))

        pick(f, R.id.livingin, "France")
        pick(f, R.id.province, "Ile-de-France") { f.itemsPro }
        pick(f, R.id.department, "Paris") { f.itemsDep }
        pick(f, R.id.livinginc, "Paris") { f.itemsCity }
        f.filternow!!.performClick()
        // The results are narrowed to the two test members, since other members on the server may
        // match as well.
        val result = next(f)
        assertEquals("1", result.getStringExtra("filtered"))
        @Suppress("UNCHECKED_CAST")
        val names = (result.getSerializableExtra("contactList") as ArrayList<HashMap<String, String>>).map { it["usernamei"] }
        assertEquals(listOf(match.name), names.filter { it == match.name || it == other.name })

        val again = open(member())
        // The city is the last link of the restored chain, so once it reads Paris the other fields
        // are in place.
        until { text(again, R.id.livinginc) == "Paris" }
        assertEquals(listOf("30", "France", "Ile-de-France", "Paris"),
            listOf(R.id.ageminc, R.id.livingin, R.id.province, R.id.department).map { text(again, it) })
        // Resetting must remove the saved sex choice from filter_prefs.
        again.resetfilter(again.findViewById(R.id.livingin))
        assertFalse(ctx.getSharedPreferences("filter_prefs", Context.MODE_PRIVATE).contains("gender"))
    }

    @Test
    fun aProvinceWithoutDepartmentsLeavesNoDepartmentToPick() {
        val f = open(member())
        pick(f, R.id.livingin, "France")
        pick(f, R.id.province, "Ile-de-France") { f.itemsPro }
        pick(f, R.id.department, "Paris") { f.itemsDep }
        // Switching to a province with no departments after Paris was picked must clear the
        // department. Ajaccio in the city list shows that Corse's cities have loaded.
        pick(f, R.id.province, "Corse") { f.itemsPro }
        until { f.itemsCity.any { it.toString() == "Ajaccio" } }
        f.findViewById<View>(R.id.department).performClick()
        // Even after picking the department dialog's first row, depres stays null.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertNull(Filtering.depres)
    }

    @Test
    fun restoreChainWithAndWithoutDepartments() {
        fun restore(countryId: Int, country: String, province: String, dep: String, city: String): Filtering {
            // commit writes synchronously, so the activity opened next reads these values.
            ctx.getSharedPreferences("filter_prefs", Context.MODE_PRIVATE).edit().putInt("gender", -1).putInt("countryid", countryId)
                .putString("countryName", country).putString("prores", province).putString("provinceName", province)
                .putString("depres", dep).putString("depName", dep).putString("cityres", city).putString("cityName", city).commit()
            val f = open(member())
            until { text(f, R.id.livinginc) == city }
            return f
        }
        restore(3, "France", "Provence-Alpes-Cote d'Azur", "Alpes-Maritimes", "Nice")
        assertEquals("Alpes-Maritimes", Filtering.depres)
        // An empty department restores a chain without that level, and the city list then holds
        // exactly the three cities asserted.
        val jp = restore(0, "Japan", "Tokyo", "", "Shibuya")
        assertEquals(listOf("Hachioji", "Shibuya", "Shinjuku"), jp.itemsCity.map { it.toString() })
        assertEquals("Shibuya", Filtering.cityres)
    }

    @Test
    fun countriesWithoutProvincesOrWithoutAnything() {
        val f = open(member())
        // The United Kingdom and Morocco both bring up the no-province dialog; Morocco's cities
        // can still be picked from the city button.
        pick(f, R.id.livingin, "United Kingdom")
        noProvinceDialog(f)

        pick(f, R.id.livingin, "Morocco")
        noProvinceDialog(f)
        f.findViewById<View>(R.id.livinginc).performClick()
        pick(f, R.id.livinginc, "Rabat") { f.itemsCity }
        assertEquals("Rabat", Filtering.cityres)
    }
}
