/*
 * Starts SplashScreen under Robolectric and checks where it sends the user. A fresh install goes
 * to LoginActivity with the main language stored. A member stored with gold goes to
 * DashboardActivity as premium, with the default locale set to the member's language. next builds
 * the splash and returns the intent it started.
 */
package com.valretra.japanesechat

import com.valretra.japanesechat.Acc.app
import java.util.Locale
import library.DatabaseHandler
import library.JSONParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    private fun next() = Acc.started(Robolectric.buildActivity(SplashScreen::class.java).setup().get())

    @Test
    fun newInstallGoesToLogin() {
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertEquals(app.getString(R.string.mainlang), DatabaseHandler(app).userDetails[3])
    }

    @Test
    fun storedMemberGoesToDashboardWithGoldInTheirLanguage() {
        val user = Acc.store(lang = "fr")
        Acc.uf.setGold(user[2], user[1], "o1", "token", "gold", "0")
        val i = next()
        assertEquals(DashboardActivity::class.java.name, i.component!!.className)
        assertEquals("1", i.getStringExtra("mIsPremium"))
        assertEquals("fr", Locale.getDefault().language)
    }

    @Test
    fun appLocaleReachesTheResources() {
        LanguageSupport(app).updateAppLocale("fr")
        assertEquals("fr", app.resources.configuration.locales[0].language)
    }

    @Test
    fun errorAnswerGivesItsConnectionBack() {
        val pool = JSONParser.client.connectionPool
        // A failing request must still give a JSONObject with er set to 1000 and must return its
        // connection to the pool, so every pooled connection is idle afterwards.
        assertEquals("1000", JSONParser().getJSONFromUrl("https://www.app-host.example/none", mapOf())!!.getString("er"))
        assertEquals(pool.connectionCount(), pool.idleConnectionCount())
    }
}
