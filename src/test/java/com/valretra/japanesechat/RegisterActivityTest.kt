/*
 * Drives RegisterActivity under Robolectric by clicking its buttons and dialogs and by setting its
 * public fields directly. fill gives the form valid answers. It chooses list rows through pick,
 * which matches a row by its text, and it confirms a date in the date picker. Each test then
 * breaks, changes or submits that form. Submitting leads to the e-mail code dialog, which
 * codeDialog finds and enter fills and confirms, and a right code ends on LoginActivity. JUnit
 * makes a new instance for each test, so every test starts from a freshly built activity.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.valretra.japanesechat.Acc.app
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    /**
     * setup() takes the activity through create, start and resume before any test touches it.
     */
    private val a = Robolectric.buildActivity(RegisterActivity::class.java, Intent(app, RegisterActivity::class.java)
        .putExtra("getlangue", "en").putExtra("latitude", "35.6").putExtra("longitude", "139.7")).setup().get()

    /**
     * Opens the chooser behind a button and clicks the row whose text equals item exactly. With no
     * match, indexOfFirst gives -1, so callers first wait until the list holds the item.
     */
    private fun pick(view: Int, item: String) {
        a.findViewById<View>(view).performClick()
        // The chooser is taken as the newest AlertDialog, so the click must be what opened one.
        val d = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        d.clickOnItem(d.items.indexOfFirst { it.toString() == item })
    }

    /**
     * Text of the newest AlertDialog, which is where the form checks show their refusals.
     */
    private fun message() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    private fun fill(user: String) {
        // Tokyo must be in the province list before pick can find it by text. Shinjuku is awaited
        // the same way once Tokyo is chosen.
        Acc.until { a.itemsPro.contains("Tokyo") }
        pick(R.id.provinceb, "Tokyo")
        Acc.until { a.itemsCity.contains("Shinjuku") }
        pick(R.id.cityb, "Shinjuku")
        // Rows are matched by the localized strings, so these picks do not depend on the resource
        // language.
        pick(R.id.statusb, a.getString(R.string.single))
        pick(R.id.lookingb, a.getString(R.string.seriousrel))
        // The picker is set to 1 January 1990 (month 0 is January) and confirmed. The test then
        // waits for thebirthday, which eachFormCheckRefusesBadInput restores as 1990-01-01.
        a.findViewById<View>(R.id.birthdayb).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 0, 1); getButton(BUTTON_POSITIVE).performClick() }
        Acc.until { a.thebirthday != null }
        a.findViewById<RadioButton>(R.id.radio1).isChecked = true
        // The e-mail is built from the name so that Acc.code can be asked for that address later.
        // The password has seven characters and both texts have 25, lengths the checks accept.
        a.mUsername!!.setText(user)
        a.mEmailView!!.setText("$user@mail.jp")
        a.mPasswordView!!.setText("secret1")
        a.mybiot!!.setText("b".repeat(25))
        a.hisbiot!!.setText("c".repeat(25))
        // Without this switch on, registering is refused with the terms message.
        a.switchterms!!.isChecked = true
    }

    /** The digit boxes and error line of the e-mail code dialog. */
    private fun AlertDialog.enter(code: String): TextView {
        // Children 2 and 3 are rows of digit boxes, filled in order with one character of code
        // each, so a code shorter than the boxes throws. Child 4 is the error line, handed back so
        // callers can wait for its text.
        val l = shadowOf(this).view as ViewGroup
        (2..3).flatMap { r -> (l.getChildAt(r) as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) as EditText } } }
            .forEachIndexed { i, e -> e.setText(code[i].toString()) }
        getButton(BUTTON_POSITIVE).performClick()
        return l.getChildAt(4) as TextView
    }

    private fun codeDialog(): AlertDialog {
        // The code dialog is told apart by its neutral button showing the resend label, so a
        // chooser left over from fill is not taken instead.
        Acc.until { ShadowAlertDialog.getLatestAlertDialog()?.getButton(BUTTON_NEUTRAL)?.text == a.getString(R.string.emailverif_resend) }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun registerWithTheMailedCodeOpensLoginPrefilled() {
        // A fresh name on each run: r plus the last nine digits of nanoTime, ten characters in
        // all, e.g. r123456789.
        val user = "r" + System.nanoTime().toString().takeLast(9)
        fill(user)
        // The terms page is on the inURL site and in the language given by the intent, here en.
        a.findViewById<View>(R.id.termslink).performClick()
        assertEquals("https://www.${a.getString(R.string.inURL)}/en/termsofuse", shadowOf(a).nextStartedActivity.dataString)

        a.findViewById<View>(R.id.registerb).performClick()
        val d = codeDialog()
        // The first mailed code is kept to compare with the one sent after the resend.
        val first = Acc.code("$user@mail.jp")
        // 000000 is expected to be refused, which shows as the invalid message on the error line.
        val error = d.enter("000000")
        Acc.until { error.text == a.getString(R.string.emailverif_invalid) }

        // The test waits for the resend button to be enabled again before reading the new code,
        // which must differ from the first.
        d.getButton(BUTTON_NEUTRAL).performClick()
        Acc.until { d.getButton(BUTTON_NEUTRAL).isEnabled }
        assertNotEquals(first, Acc.code("$user@mail.jp"))

        // The code is read again here, since the resend replaced the first one.
        d.enter(Acc.code("$user@mail.jp"))
        val i = Acc.started(a)
        assertEquals(LoginActivity::class.java.name, i.component!!.className)
        // Name and password reach LoginActivity as extras and are compared as one pair.
        assertEquals(user to "secret1", i.getStringExtra("username") to i.getStringExtra("password"))
        assertEquals(1, Acc.uf.loginUser(app, user, "secret1", "0", "0", "en", "t"))
    }

    @Test
    fun eachFormCheckRefusesBadInput() {
        // After fill every check passes, so each case below trips only the check it breaks.
        fill("checker1")
        // Breaks one field, registers, expects exactly that check's message, then mends the field,
        // so the cases do not depend on one another's order.
        fun refused(expected: String, breakIt: () -> Unit, mendIt: () -> Unit) {
            breakIt()
            a.findViewById<View>(R.id.registerb).performClick()
            assertEquals(expected, message())
            mendIt()
        }
        fun s(id: Int) = a.getString(id)
        // The expected text is selectyour, a space, then the field's title in square brackets.
        fun choose(id: Int) = s(R.string.selectyour) + " [" + s(id) + "]"
        val mail = a.mEmailView!!
        // bad@mail is refused, while emailWithALongTopLevelDomainIsAccepted shows that an address
        // ending in .online passes.
        refused(s(R.string.emailpasbon), { mail.setText("bad@mail") }, { mail.setText("checker1@mail.jp") })
        // A hyphenated name also gets the prohibitchars part. The short password below gets only
        // the min5 part.
        refused(s(R.string.identifiers_incorrect) + " " + s(R.string.min5) + " " + s(R.string.prohibitchars),
            { a.mUsername!!.setText("bad-name") }, { a.mUsername!!.setText("checker1") })
        refused(s(R.string.identifiers_incorrect) + " " + s(R.string.min5), { a.mPasswordView!!.setText("abc") },
            { a.mPasswordView!!.setText("secret1") })
        // Mending with radio2 rather than radio1 shows that either choice satisfies the check.
        refused(choose(R.string.sexTitle), { a.radioGroup1!!.clearCheck() }, { a.radioGroup1!!.check(R.id.radio2) })
        // Choice fields are broken and mended through the activity's fields rather than its
        // buttons, so no list has to load.
        refused(choose(R.string.actualstatus), { a.statusres = null }, { a.statusres = "0" })
        refused(choose(R.string.lookingfor), { a.relationres = null }, { a.relationres = "0" })
        refused(choose(R.string.countryres), { a.livinginres = null }, { a.livinginres = "1" })
        refused(choose(R.string.livinginpTitle), { a.prores = null }, { a.prores = "Tokyo" })
        refused(choose(R.string.livingincTitle), { a.cityres = null }, { a.cityres = "Shinjuku" })
        refused(choose(R.string.countryTitle), { a.originres = null }, { a.originres = "1" })
        refused(choose(R.string.birthTitle), { a.thebirthday = null }, { a.thebirthday = "1990-01-01" })
        // "short" has five characters, where fill uses 25.
        refused(s(R.string.descerror), { a.mybiot!!.setText("short") }, { a.mybiot!!.setText("b".repeat(25)) })
        refused(s(R.string.partnererror), { a.hisbiot!!.setText("short") }, { a.hisbiot!!.setText("c".repeat(25)) })
        refused(s(R.string.terms), { a.switchterms!!.isChecked = false }, { a.switchterms!!.isChecked = true })
    }

    @Test
    fun countryWithoutProvincesSaysSoAndRegisters() {
        val user = "r" + System.nanoTime().toString().takeLast(9)
        fill(user)
        // The test waits until withoutpro is set before checking the province button and the
        // message.
        pick(R.id.livinginb, "Morocco")
        Acc.until { a.withoutpro }
        assertEquals(a.noprov, a.findViewById<TextView>(R.id.provinceb).text)
        assertEquals(a.continuenopro, message())
        pick(R.id.cityb, a.getString(R.string.chooseprofir)) // loads the country's cities
        // Rabat is awaited so that pick can find it by text.
        Acc.until { a.itemsCity.contains("Rabat") }
        pick(R.id.cityb, "Rabat")
        a.findViewById<View>(R.id.registerb).performClick()
        // The right code is entered at once, with no wrong try first.
        codeDialog().enter(Acc.code("$user@mail.jp"))
        assertEquals(LoginActivity::class.java.name, Acc.started(a).component!!.className)
        assertEquals(1, Acc.uf.loginUser(app, user, "secret1", "0", "0", "en", "t"))
    }

    @Test
    fun emailWithALongTopLevelDomainIsAccepted() {
        val user = "r" + System.nanoTime().toString().takeLast(9)
        fill(user)
        a.mEmailView!!.setText("$user@mail.online")
        a.findViewById<View>(R.id.registerb).performClick()
        // There is no assert: the test passes once codeDialog finds the dialog with the resend
        // button.
        codeDialog()
    }

    @Test
    fun birthdayPickerEndsEighteenYearsBeforeToday() {
        // Each click opens a new picker, which is taken as the newest dialog.
        fun open() = a.findViewById<View>(R.id.birthdayb).performClick().let { ShadowDialog.getLatestDialog() as DatePickerDialog }
        open().apply { updateDate(1990, 0, 1); getButton(BUTTON_POSITIVE).performClick() }
        Acc.until { a.thebirthday != null }
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The dates are compared as yyyy-MM-dd strings, so only the day counts and the moments
        // between the picker's setup and now do not matter.
        assertEquals(day.format(Calendar.getInstance().apply { add(Calendar.YEAR, -18) }.time), day.format(open().datePicker.maxDate))
    }
}
