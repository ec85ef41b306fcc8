/*
 * Drives the login screen under Robolectric with taps and keyboard actions, and checks where each
 * path lands: a dashboard intent, an error text, a dialog message or values in the local user row.
 * Login screens are built through screen(), which first makes sure a local user row exists, grants
 * both location permissions and sets the GPS provider on or off. Members and server-side state
 * come from Acc helpers. The tests read DatabaseHandler's userDetails by index to see what login,
 * the fingerprint switch, the language button and logout stored.
 */
package com.valretra.japanesechat

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.navigation.NavigationView
import com.valretra.japanesechat.Acc.app
import java.util.Locale
import library.DatabaseHandler
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * A getter, not a stored value: each access builds a new DatabaseHandler over the app context,
     * so reads made after a click go through a fresh handler.
     */
    private val db get() = DatabaseHandler(app)
    /**
     * Read anew on each access; its Robolectric shadow is where the tests switch the GPS provider
     * and feed locations.
     */
    private val lm get() = app.getSystemService(LocationManager::class.java)

    /**
     * The user row, the permissions and the provider state are all set before
     * buildActivity(...).setup() runs, because the GPS-panel tests check the panel right after
     * building; gps=false is how those tests reach the screen with the provider off.
     */
    private fun screen(gps: Boolean = true): LoginActivity {
        // Index 3 is where languageButtonStoresTheLanguageAndRestarts reads the language.
        // addUserBegin("en") runs only while that column is null, so a second screen() in one test
        // keeps what earlier steps stored.
        if (db.userDetails[3] == null) db.addUserBegin("en")
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, gps)
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /**
     * Feeds one GPS fix stamped with the current time; callers only wait for mCurrentLocation to
     * become non-null, not for particular coordinates.
     */
    private fun fix() = shadowOf(lm).simulateLocation(Location(GPS_PROVIDER).apply {
        latitude = 35.6; longitude = 139.7; time = System.currentTimeMillis() })

    /**
     * Only fills the two fields with setText; nothing is submitted until a test clicks the sign-in
     * button or sends IME_ACTION_DONE from the password field.
     */
    private fun LoginActivity.type(u: String, p: String) {
        findViewById<EditText>(R.id.login).setText(u)
        findViewById<EditText>(R.id.password).setText(p)
    }

    /**
     * Hands Acc.until the condition that the loger TextView equals the given string resource, so a
     * message with any other text never satisfies it.
     */
    private fun LoginActivity.error(text: Int) = Acc.until { findViewById<TextView>(R.id.loger).text == getString(text) }

    /**
     * Compares only the target class name; component must be set, so an intent without one fails
     * with a NullPointerException instead of an assertion message.
     */
    private fun assertDashboard(i: Intent) = assertEquals(DashboardActivity::class.java.name, i.component!!.className)

    /**
     * The fix is fed and awaited before typing, so the click happens with a location known. The
     * dashboard intent must carry itemsel "1", and afterwards the local row holds the typed name
     * at index 0 and the member's mail at index 4.
     */
    @Test
    fun buttonLoginAfterAFixOpensDashboardAndStoresTheMember() {
        val (u, p, mail) = Acc.member()
        val a = screen()
        fix()
        Acc.until { a.mCurrentLocation != null }
        a.type(u, p)
        a.findViewById<View>(R.id.email_sign_in_button).performClick()
        val i = Acc.started(a)
        assertDashboard(i)
        assertEquals("1", i.getStringExtra("itemsel"))
        assertEquals(listOf(u, mail), db.userDetails.let { listOf(it[0], it[4]) })
    }

    /**
     * Same login as the button test, but submitted with IME_ACTION_DONE on the password field and
     * without feeding a location first.
     */
    @Test
    fun keyboardDoneLogsIn() {
        val (u, p) = Acc.member()
        val a = screen()
        a.type(u, p)
        a.findViewById<EditText>(R.id.password).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertDashboard(Acc.started(a))
    }

    /**
     * The fingerprint flag at index 5 is set to "1" before the screen is built, so a failed
     * password can be seen resetting it to the empty string while error_container becomes visible.
     */
    @Test
    fun wrongPasswordShowsTheErrorAndClearsTheFingerprintFlag() {
        val u = Acc.store()[0]!!
        db.updateFinger("1")
        val a = screen()
        a.type(u, "wrong1")
        a.findViewById<EditText>(R.id.password).onEditorAction(EditorInfo.IME_ACTION_DONE)
        a.error(R.string.identifiers_incorrect)
        assertEquals("", db.userDetails[5])
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.error_container).visibility)
    }

    /**
     * Three refusals on one activity: an empty username sets the field error and starts nothing; a
     * member passed to disableFunc gives disabled_account; a member whose uploaded photo treatPic
     * handles with code "3" gives blocked_account. Only the fields are retyped between attempts,
     * so each later case also needs the screen to stay usable after the earlier refusal.
     */
    @Test
    fun loginCodesAndEmptyFields() {
        val a = screen()
        a.type("", "secret1")
        a.findViewById<EditText>(R.id.password).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(a.getString(R.string.empty_username), a.findViewById<EditText>(R.id.login).error)
        assertNull(shadowOf(a).nextStartedActivity)

        val closed = Acc.store()
        Acc.uf.disableFunc(closed[1], closed[2], "0")
        a.type(closed[0]!!, "secret1")
        a.findViewById<EditText>(R.id.password).onEditorAction(EditorInfo.IME_ACTION_DONE)
        a.error(R.string.disabled_account)

        // banned: the admin rejects the member's new photo with "ban"
        val (u, p) = Acc.member()
        // row[2] is both the uploaded file's base name and the argument treatPic acts on, which
        // ties the photo to this member.
        val row = Acc.store(u, p)
        val admin = Acc.store("admin", "admin")
        // The bytes are not a real image; the response is closed without being read, and the test
        // relies only on treatPic returning 1 afterwards.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("imageFile", "${row[2]}.jpg", byteArrayOf(1, 2, 3).toRequestBody()).build()
        OkHttpClient().newCall(Request.Builder().url("https://www.app-server.example/Android/uploadimage.php").post(body).build())
            .execute().close()
        // treatPic must return 1 before the login attempt; otherwise the blocked_account check
        // would run against a member that was never treated.
        assertEquals(1, Acc.uf.treatPic(admin[2], admin[1], row[2], "", "3"))
        a.type(u, p)
        a.findViewById<EditText>(R.id.password).onEditorAction(EditorInfo.IME_ACTION_DONE)
        a.error(R.string.blocked_account)
    }

    /**
     * The four addresses are a registered mail, an unknown one, an empty field and one with no dot
     * after the @. Each must produce its own message string, and the first must also appear in
     * Acc.mail() as a new-password mail.
     */
    @Test
    fun forgottenPasswordMailsANewOne() {
        val (_, _, mail) = Acc.member()
        val a = screen()
        // Opens the dialog from passoublie, types into its view, confirms, then returns the shadow
        // of whichever dialog comes next, so each call reads the reply to its own request.
        fun ask(address: String): ShadowAlertDialog {
            a.findViewById<View>(R.id.passoublie).performClick()
            val d = ShadowAlertDialog.getLatestAlertDialog()
            (shadowOf(d).view as EditText).setText(address)
            d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            // The comparison with d, rather than a null check, is what waits for the reply: the
            // confirmed dialog stays the latest one until the activity shows another.
            Acc.until { ShadowAlertDialog.getLatestAlertDialog() != d }
            return shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        }
        assertEquals(a.getString(R.string.verifierboite), ask(mail).message)
        assertTrue(Acc.mail().contains("MAIL to $mail: your new password is"))
        assertEquals(a.getString(R.string.pasfound), ask("nobody@mail.jp").message)
        assertEquals(a.getString(R.string.nousnepouvonspas), ask("").message)
        assertEquals(a.getString(R.string.emailincorrect), ask("nobody@mail").message)
    }

    /**
     * Biometrics are made available before the screen is built. Clicking the switch stores "1" at
     * index 5, and once a prompt exists, a successful authentication opens the dashboard. On a
     * second screen, with the flag now "1", the click stores "2".
     */
    @Test
    fun fingerprintSwitchAndRecognisedFingerLogIn() {
        Acc.store()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
            .setCanAuthenticate(true)
        val a = screen()
        a.findViewById<SwitchCompat>(R.id.fingerswitch).performClick()
        assertEquals("1", db.userDetails[5])
        Acc.until { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertDashboard(Acc.started(a))

        screen().findViewById<SwitchCompat>(R.id.fingerswitch).performClick()
        assertEquals("2", db.userDetails[5])
    }

    /**
     * The button is expected to store "fr" both in the row and in the default Locale, start
     * LoginActivity again and finish the current one.
     */
    @Test
    fun languageButtonStoresTheLanguageAndRestarts() {
        val a = screen()
        a.findViewById<View>(R.id.imageButton31).performClick()
        assertEquals("fr", db.userDetails[3])
        assertEquals("fr", Locale.getDefault().language)
        val i = Acc.started(a)
        assertEquals(LoginActivity::class.java.name, i.component!!.className)
        assertTrue(a.isFinishing)
    }

    /**
     * With the provider off, the progress panel asks for GPS. After the provider is turned on with
     * a last known location and actifbutton is clicked, mLatitude must equal the 35.6 given, with
     * zero tolerance.
     */
    @Test
    fun gpsPanelWaitsForAFix() {
        val a = screen(gps = false)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.boxprogress).visibility)
        assertEquals(a.getString(R.string.mustgpsactivateandclick), a.findViewById<TextView>(R.id.progresstext).text)
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true)
        // Only latitude is set, and longitude stays 0, so the test checks just the one coordinate
        // it controls.
        shadowOf(lm).setLastKnownLocation(GPS_PROVIDER, Location(GPS_PROVIDER).apply { latitude = 35.6 })
        a.findViewById<View>(R.id.actifbutton).performClick()
        Acc.until { a.mCurrentLocation != null }
        assertEquals(35.6, a.mLatitude, 0.0)
    }

    /**
     * Provider left off and no location given: after the click, the test waits for the
     * cannotgetgps alert and expects actifbutton to be disabled.
     */
    @Test
    fun gpsPanelGivesUpWithoutAFix() {
        val a = screen(gps = false)
        a.findViewById<View>(R.id.actifbutton).performClick()
        Acc.until { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message } == a.getString(R.string.cannotgetgps) }
        assertTrue(!a.findViewById<View>(R.id.actifbutton).isEnabled)
    }

    /**
     * Logout from the drawer of a dashboard built with mIsPremium "0" must clear the mail at index
     * 4 but keep the username at index 0. It then starts LoginActivity, and a new login screen
     * shows the fingerprint switch.
     */
    @Test
    fun drawerLogoutClearsTheMemberAndOpensLoginWithFingerprint() {
        val u = Acc.store()[0]
        val d = Robolectric.buildActivity(DashboardActivity::class.java,
            Intent(app, DashboardActivity::class.java).putExtra("mIsPremium", "0")).setup().get()
        d.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.action_signout, 0)
        assertEquals("" to u, db.userDetails[4] to db.userDetails[0])
        Acc.until { shadowOf(d).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        assertEquals(View.VISIBLE, screen().findViewById<View>(R.id.fingerswitch).visibility)
    }
}
