package com.valretra.japanesechat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import library.DatabaseHandler
import library.UserFunctions
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Helpers for the account tests: members on the server replacement, and waiting for IO work. */
object Acc {
    val uf = UserFunctions()
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs pending main-thread work, then polls what every 30 ms, up to 300 times (about 9 s plus
     * idling). This lets results from IO threads land.
     */
    fun until(what: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(30)
        }
        throw AssertionError("timed out")
    }

    fun started(a: Activity): Intent {
        var i: Intent? = null
        // nextStartedActivity removes the intent it returns, so each call yields the next screen
        // started.
        until { i = shadowOf(a).nextStartedActivity; i != null }
        return i!!
    }

    /** A new member on the server: username, password, email. */
    fun member(): Triple<String, String, String> {
        // The last 10 digits of nanoTime give every call a fresh name.
        val u = "m" + System.nanoTime().toString().takeLast(10)
        // registerUser returns 0 when the server takes the member.
        check(uf.registerUser(u, "$u@mail.jp", "secret1", "1", "0", "0", "1", "Tokyo", "Shinjuku", "1", "1990-01-01",
            "b".repeat(25), "c".repeat(25), "35.6", "139.7", "en") == 0)
        return Triple(u, "secret1", "$u@mail.jp")
    }

    /** Stores [u] as the logged-in member, as the login screen does; returns the stored row. */
    fun store(u: String = member().first, p: String = "secret1", lang: String = "en"): Array<String?> {
        val db = DatabaseHandler(app)
        // A null at index 3 is taken as no stored row yet; addUserBegin makes one before loginUser
        // fills it.
        if (db.userDetails[3] == null) db.addUserBegin(lang)
        // loginUser returns 1 when the login succeeds.
        check(uf.loginUser(app, u, p, "0", "0", lang, "t") == 1)
        return db.userDetails
    }

    /**
     * The server replacement writes each mail into its log as a line; code() takes the newest
     * match for an address.
     */
    fun mail(): String = java.io.File("target/server/server.log").readText()

    /** The last verification code the server mailed to [email]. */
    fun code(email: String) = Regex("MAIL to ${Regex.escape(email)}: your verification code is (\\d+)").findAll(mail()).last().groupValues[1]
}
