/*
 * Registers members through uf, logs them in so DatabaseHandler's first user row holds their uid
 * at index 1 and id at index 2, and builds the extras screens are opened with. until() is the
 * common wait: it advances the Robolectric main looper in 20 ms steps and rechecks a condition for
 * up to 30 seconds; next() builds on it to wait for a started activity. jpeg(), get() and post()
 * talk HTTP directly through one shared OkHttpClient.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.imageio.ImageIO
import library.DatabaseHandler
import library.UserFunctions
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Helpers for the profile, media and filter tests: members on the server replacement, and waiting for IO work. */
object ProfileTestSupport {
    /**
     * A single instance shared by every test class that imports it.
     */
    val uf = UserFunctions()
    /**
     * A getter, so each use returns the application of the test now running, which Robolectric
     * creates anew for each test.
     */
    val ctx get() = RuntimeEnvironment.getApplication()
    /**
     * Appended to generated names so two members made in the same millisecond still differ; it is
     * never reset within the process.
     */
    private var n = 0
    private val http = OkHttpClient()

    /**
     * Holds only name, uid and id; the password is not kept because member() always registers
     * "pass1".
     */
    class Mem(val name: String, val uid: String, val id: String)

    /**
     * Example: at a clock of 1700000012345 ms with n = 4, the remainder is 12345 and the name is
     * "pm123454", after which n is 5. registerUser must return 0, and the mail and bio are derived
     * from the name, which is how tests know to expect "bio of <name>".
     */
    fun member(sex: String = "1", country: String = "", province: String = "", city: String = ""): Mem {
        val name = "pm" + System.currentTimeMillis() % 100000000 + n++
        assertEquals(0, uf.registerUser(name, "$name@mail.example", "pass1", sex, "0", "0", country, province, city, "",
            "1990-01-01", "bio of $name", "", "", "", "en"))
        return login(name, "pass1")
    }

    /**
     * Creates the local user row first when column 0 is null, since the row is read right after
     * loginUser. Login must return 1, and columns 1 and 2 must be non-null to build the Mem.
     */
    fun login(name: String, pass: String): Mem {
        val db = DatabaseHandler(ctx)
        if (db.userDetails[0] == null) db.addUserBegin("en")
        assertEquals(1, uf.loginUser(ctx, name, pass, "", "", "en", ""))
        val u = db.userDetails
        return Mem(name, u[1]!!, u[2]!!)
    }

    /**
     * Adds the four identity extras every screen here starts from, with the language fixed to
     * "en", and returns the same intent for chaining.
     */
    fun Intent.me(m: Mem): Intent = putExtra("getlangue", "en").putExtra("username", m.name).putExtra("iduser", m.id).putExtra("uid", m.uid)

    // Profile's extras as NewPic.openProfile sends them
    fun profileIntent(me: Mem, o: Mem) = Intent(ctx, Profile::class.java).me(me).apply {
        // Every key of the first map getInfoProfile returns about o, as seen by me, becomes a
        // string extra; a key with the same name as one from me() overwrites it.
        uf.getInfoProfile("en", me.uid, me.id, o.id, o.name, "")[0].forEach { (k, v) -> putExtra(k, v) }
    }

    /**
     * The looper is advanced before each check so posted callbacks run. Because the condition is
     * tested before the deadline, one that is already true returns even after 30 s; otherwise
     * check() throws IllegalStateException with "timed out". The sleep gives background threads
     * real time to progress.
     */
    fun until(c: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (c()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * nextStartedActivity hands each started intent out once, so successive calls return
     * successive activities and nothing read here is seen again.
     */
    fun next(a: Activity): Intent {
        var i: Intent? = null
        until { i = shadowOf(a).nextStartedActivity; i != null }
        return i!!
    }

    /**
     * Encodes an 8x6 RGB image, all black since its pixels start at zero, as JPEG with ImageIO, so
     * every upload is a decodable image.
     */
    fun jpeg(): ByteArray = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()

    /**
     * Returns only the status code; use closes the response.
     */
    fun get(url: String) = http.newCall(Request.Builder().url(url).build()).execute().use { it.code }

    /**
     * Sends one multipart part named field with file name file and a fresh JPEG body, and returns
     * the whole reply as text; a missing body fails with a NullPointerException.
     */
    fun post(url: String, field: String, file: String): String = http.newCall(Request.Builder().url(url).post(
        MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(field, file, jpeg().toRequestBody("image/jpeg".toMediaType()))
            .build()).build()).execute().use { it.body!!.string() }

    /**
     * The uid is followed by "*1"; MyProfileTest checks the Album page's URL for the same uid
     * followed by "*".
     */
    fun albumUrl(m: Mem) = "https://www.chatapp.example/jqueryupload/showmob.php?getlangue=en&idapp=CK2FC&uidapp=${m.uid}*1"
}
