/*
 * Collects a new user's sign-up details through text fields and buttons that open single-choice
 * dialogs, and stores each choice in activity fields. Choosing a living country hands that
 * country's flag name to chargePro, and choosing a province hands the flag name and province to
 * chargecities, so the province and city dialogs depend on earlier picks. Register runs
 * attemptRegister, which checks the fields in a fixed order and stops at the first failure. On
 * success it asks the server to email a code and passes the reply to
 * showEmailVerificationDialogMain on the main thread. In buildVerificationDialog's six-box dialog,
 * a code the server accepts starts Registeraccount, and Back returns to LoginActivity.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.UserFunctions

/**
 * Holds all registration state in mutable fields that the dialog callbacks write and
 * attemptRegister reads, so the order of user actions decides what is present at submit time.
 */
class RegisterActivity : AppCompatActivity() {

    // ===== City =====
    var cityres: String? = null

    // ===== Registration Data =====
    var thebirthday: String? = null
    /**
     * Province text picked in UpdatePro; reset to null whenever the living country changes or a
     * new province pick clears it.
     */
    var prores: String? = null
    /**
     * One-based index of the living country as a string: dialog entry i is stored as i + 1, so the
     * first entry gives "1".
     */
    var livinginres: String? = null
    /**
     * Zero-based index into countryArray and pickerFlags for the origin country; it only selects
     * the origin flag image.
     */
    var countryidorigin = 0
    var originres: String? = null
    /**
     * Index of the chosen relationship option as a string, for example "1" for the second entry in
     * UpdateRel.
     */
    var relationres: String? = null
    var setcountryo = false
    /**
     * Index of the chosen status as a string, for example "2" for the third entry in UpdateStatus.
     */
    var statusres: String? = null
    /**
     * Gates UpdatePro and UpdateCity: while false, their picks only dismiss the dialog and store
     * nothing.
     */
    var setcountry = false

    // ===== Country Arrays =====
    lateinit var countryArray: ArrayList<String>
    /**
     * Parallel to countryArray. Each entry is used both as a drawable resource name for the flag
     * and as the first argument to the province and city loaders.
     */
    lateinit var pickerFlags: ArrayList<String>
    /**
     * Zero-based index of the living country, shared by UpdateLivingin, UpdatePro and onCreate to
     * pick the flag name.
     */
    var countryid = 0

    // ===== Strings for dialogs =====
    var continuenodep: String? = null
    var nocity: String? = null
    var noprov: String? = null
    var continuenocity: String? = null
    var continuenopro: String? = null
    var choosehere: String? = null
    var cancel: String? = null
    var yes: String? = null
    var no: String? = null
    var pleasewait: String? = null
    var pleasewaitc: String? = null
    var serverpb: String? = null
    var exception: String? = null
    var internetpb: String? = null
    var ok: String? = null
    var dataerror: String? = null
    /**
     * Language code from the launching intent. It decides field alignment, birthday format and the
     * terms URL, and it is sent with the code request, with "en" used when it is null.
     */
    var getlangue: String? = null

    // ===== Dialog arrays =====
    lateinit var itemsCity: Array<CharSequence>
    /**
     * Starts as a single placeholder entry and is reset to it whenever the living country changes.
     */
    lateinit var itemsPro: Array<CharSequence>

    /**
     * When true, a province is not required: UpdatePro stores null and shows "-", UpdateCity loads
     * cities by country, and attemptRegister skips the province check.
     */
    var withoutpro = false
    var withoutcity = false

    // ===== UI =====
    var birthdayb: Button? = null
    var mLatitude: String? = null
    var mLongitude: String? = null
    var cityb: Button? = null
    var livinginb: ImageButton? = null
    var originb: ImageButton? = null
    var mPasswordView: EditText? = null
    var mEmailView: EditText? = null
    var mUsername: EditText? = null
    var mybiot: EditText? = null
    var hisbiot: EditText? = null
    var provinceb: Button? = null
    var lookingb: Button? = null
    var statusb: Button? = null
    var radioGroup1: RadioGroup? = null
    private lateinit var calendar: Calendar
    var progressBar1: ProgressBar? = null
    var switchterms: SwitchCompat? = null
    var userFunction: UserFunctions? = null
    /**
     * Set to the digits the server accepted, just before Registeraccount starts; the dialog's
     * cancel button clears it.
     */
    var sentVerificationCode: String? = null

    /**
     * On API 33 and above, Back is routed through this dispatcher callback to GoLogin; below that,
     * onBackPressed handles it.
     */
    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    GoLogin(null)
                }
            })
        }
    }

    /**
     * Below API 33 this leaves for the login screen. Otherwise super dispatches to the callback
     * registered in onStart.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            GoLogin(null)
        } else super.onBackPressed()
    }

    /**
     * Reads the intent extras, applies the language, binds views, loads dialog strings and country
     * arrays, then preselects the first country for both living and origin and starts loading its
     * provinces.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getlangue = intent.getStringExtra("getlangue")
        mLatitude = intent.getStringExtra("latitude")
        mLongitude = intent.getStringExtra("longitude")
        Log.e("getlangue3", getlangue!!)
        // The language is applied before setContentView, so the layout is inflated after the
        // change.
        val languageSupport = LanguageSupport(this)
        getlangue?.let { languageSupport.UpdateLanguage(it) }
        setContentView(R.layout.register)
        progressBar1 = findViewById<ProgressBar>(R.id.activityv)
        // Starts hidden; the loaders use their own ProgressDialogHelper instead.
        progressBar1!!.visibility = View.INVISIBLE
        birthdayb = findViewById<Button>(R.id.birthdayb)
        provinceb = findViewById<Button>(R.id.provinceb)
        cityb = findViewById<Button>(R.id.cityb)
        livinginb = findViewById<ImageButton>(R.id.livinginb)
        originb = findViewById<ImageButton>(R.id.originb)
        mPasswordView = findViewById<EditText>(R.id.TextPassword)
        mEmailView = findViewById<EditText>(R.id.EmailAddress)
        mybiot = findViewById<EditText>(R.id.mybiotext)
        hisbiot = findViewById<EditText>(R.id.hisbiotext)
        mUsername = findViewById<EditText>(R.id.TextUsername)
        radioGroup1 = findViewById<RadioGroup>(R.id.radioGroup1)
        // For Arabic, the email and password fields are right-aligned.
        if (getlangue == "ar") {
            mEmailView!!.gravity = Gravity.RIGHT
            mPasswordView!!.gravity = Gravity.RIGHT
        }
        lookingb = findViewById<Button>(R.id.lookingb)
        statusb = findViewById<Button>(R.id.statusb)
        userFunction = UserFunctions()
        cityres = null
        prores = null
        livinginres = null
        originres = null
        continuenopro = getString(R.string.continuenoprov)
        continuenodep = getString(R.string.continuenodep)
        continuenocity = getString(R.string.nodep)
        choosehere = getString(R.string.choosehere)
        nocity = getString(R.string.nocity)
        noprov = getString(R.string.noprov)
        cancel = getString(R.string.cancel)
        yes = getString(R.string.yes)
        no = getString(R.string.no)
        pleasewait = getString(R.string.pleasewait_title)
        pleasewaitc = getString(R.string.pleasewait_content)
        serverpb = getString(R.string.serverpb)
        exception = getString(R.string.exception)
        internetpb = getString(R.string.internetpb)
        ok = getString(R.string.ok)
        dataerror = getString(R.string.dataerror)
        // Both lists get an extra entry at index 0 (mainCountry and the lowercased alpha string),
        // so dialog index i lines up with pickerFlags[i] and with livinginres i + 1.
        val theCountries = resources.getStringArray(R.array.countries_array)
        val theFlags = resources.getStringArray(R.array.flags_array)
        countryArray = ArrayList()
        countryArray.add(0, getString(R.string.mainCountry))
        countryArray.addAll(listOf(*theCountries))
        pickerFlags = ArrayList()
        pickerFlags.add(0, getString(R.string.alpha).lowercase())
        pickerFlags.addAll(listOf(*theFlags))
        // Placeholder entries that the province and city dialogs show until real items are
        // present.
        itemsCity = arrayOf(getString(R.string.chooseprofir))
        itemsPro = arrayOf(getString(R.string.choosecountrfir))
        calendar = Calendar.getInstance()
        switchterms = findViewById<SwitchCompat>(R.id.switchterms)
        // Preselects index 0 so that livinginres and originres are "1" and the living-country
        // check in attemptRegister passes without a pick.
        setcountry = true
        countryid = 0
        livinginres = "1"
        originres = "1"
        @Suppress("DEPRECATION")
        livinginb!!.setImageResource(resources.getIdentifier(pickerFlags[countryid], "drawable", packageName))
        setcountryo = true
        countryidorigin = 0
        @Suppress("DEPRECATION")
        originb!!.setImageResource(resources.getIdentifier(pickerFlags[countryid], "drawable", packageName))
        // Loads provinces for the preselected first country so the province dialog can offer them
        // without a country pick.
        chargePro().execute(pickerFlags[countryid])
    }

    /**
     * Builds the terms page address from the inURL string resource and the language code, then
     * opens it with an ACTION_VIEW intent.
     */
    fun TermsClick(v: View?) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www." + getString(R.string.inURL) + "/" + getlangue + "/termsofuse")))
    }

    /**
     * A new living country updates the index, the flag and the one-based livinginres. It starts a
     * province load for that country and discards the province, the city and their dialog items.
     */
    fun UpdateLivingin(v: View?) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.countryres))
            .setNegativeButton(cancel) { _, _ -> }
            .setSingleChoiceItems(countryArray.toTypedArray(), -1) { dialog, item ->
                livinginres = (item + 1).toString()
                countryid = item
                setcountry = true
                @Suppress("DEPRECATION")
                livinginb!!.setImageResource(resources.getIdentifier(pickerFlags[countryid], "drawable", packageName))
                chargePro().execute(pickerFlags[countryid])
                dialog.dismiss()
                cityres = null
                prores = null
                itemsCity = arrayOf(getString(R.string.chooseprofir))
                itemsPro = arrayOf(getString(R.string.choosecountrfir))
            }.create().show()
    }

    /**
     * Only updates the origin index, one-based originres and flag; unlike UpdateLivingin it loads
     * nothing.
     */
    fun UpdateOrigin(v: View?) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.countryTitle))
            .setNegativeButton(cancel) { _, _ -> }
            .setSingleChoiceItems(countryArray.toTypedArray(), -1) { dialog, item ->
                originres = (item + 1).toString()
                countryidorigin = item
                setcountryo = true
                @Suppress("DEPRECATION")
                originb!!.setImageResource(resources.getIdentifier(pickerFlags[countryidorigin], "drawable", packageName))
                dialog.dismiss()
            }.create().show()
    }

    /**
     * The dismiss listener is attached after show and runs on every dismissal, including cancel.
     * So whenever a non-empty province is held, cities for that province and the current country
     * are loaded again.
     */
    fun UpdatePro(v: View?) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.livinginpTitle))
            .setNegativeButton(cancel) { _, _ -> }
            .setSingleChoiceItems(itemsPro, -1) { dialog, item ->
                if (setcountry) {
                    if (withoutpro) {
                        prores = null
                        provinceb!!.text = "-"
                    } else {
                        // Stores the displayed text of the chosen entry, which is later sent to
                        // chargecities together with the country flag name.
                        prores = itemsPro[item].toString()
                        provinceb!!.text = prores
                    }
                    // A province change invalidates any earlier city choice and returns the city
                    // dialog to its placeholder.
                    cityres = null
                    itemsCity = arrayOf(getString(R.string.chooseprofir))
                }
                dialog.dismiss()
            }.create()
        dialog.show()
        dialog.setOnDismissListener { _ ->
            if (prores != null && prores!!.isNotEmpty()) {
                chargecities().execute(pickerFlags[countryid], prores!!)
            }
        }
    }

    /**
     * With setcountry true, a pick stores the entry text as the city, or null with the "all
     * places" label when withoutcity is set. When withoutpro is set, it also starts a country-wide
     * city load with livinginres.
     */
    fun UpdateCity(v: View?) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.livingincTitle))
            .setNegativeButton(cancel) { _, _ -> }
            .setSingleChoiceItems(itemsCity, -1) { dialog, item ->
                if (setcountry) {
                    if (withoutpro) {
                        chargecitiesnop().execute(livinginres!!)
                    }
                    if (withoutcity) {
                        cityres = null
                        cityb!!.text = getString(R.string.allplaces)
                    } else {
                        cityres = itemsCity[item].toString()
                        cityb!!.text = itemsCity[item].toString()
                    }
                }
                dialog.dismiss()
            }.create().show()
    }

    /**
     * statusres keeps the position, not the label. For example, choosing the divorced entry
     * (third) stores "2" while the button shows the label.
     */
    fun UpdateStatus(v: View?) {
        val statusArray = arrayOf<CharSequence>(getString(R.string.single), getString(R.string.engaged), getString(R.string.divorced), getString(R.string.complicated))
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.actualstatus))
            .setSingleChoiceItems(statusArray, -1) { dialog, item ->
                statusres = item.toString()
                statusb!!.text = statusArray[item]
                dialog.dismiss()
            }.create().show()
    }

    /**
     * relationres keeps the position, while the button shows the shorter title at the same index
     * in relationTitles.
     */
    fun UpdateRel(v: View?) {
        val relationArray = arrayOf<CharSequence>(getString(R.string.seriousrel), getString(R.string.friendship), getString(R.string.hotrel))
        val relationTitles = arrayOf<CharSequence>(getString(R.string.seroussh), getString(R.string.friendsh), getString(R.string.ephemesh))
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.lookingfor))
            .setSingleChoiceItems(relationArray, -1) { dialog, item ->
                relationres = item.toString()
                lookingb!!.text = relationTitles[item]
                dialog.dismiss()
            }.create().show()
    }

    /**
     * The shared calendar keeps the last chosen date, so reopening the picker starts there. The
     * picker's zero-based month goes straight into Calendar.MONTH, which is also zero-based.
     */
    fun UpdateBirth(v: View?) {
        val listener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            // For example, 5 March 2000 becomes "05-03-2000" for French and "2000-03-05"
            // otherwise; thebirthday gets the same text as the button.
            val myFormat = if (getlangue == "fr") "dd-MM-yyyy" else "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
            birthdayb!!.text = sdf.format(calendar.time)
            thebirthday = if (getlangue == "fr") {
                sdf.format(calendar.time)
            } else {
                sdf.format(calendar.time)
            }
        }
        val datePickerDialog = DatePickerDialog(
            this, listener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // The latest selectable date is today minus 18 years, so a user picked through this dialog
        // is at least 18.
        val cal = Calendar.getInstance()
        cal.add(Calendar.YEAR, -18)
        datePickerDialog.datePicker.maxDate = cal.timeInMillis
        datePickerDialog.show()
    }

    /**
     * Entry point taking a View; the view argument is ignored.
     */
    fun Register(v: View?) {
        attemptRegister()
    }

    // ===== Registration =====
    fun attemptRegister() {
        val emailStr = mEmailView!!.text.toString()
        val passwordStr = mPasswordView!!.text.toString()
        val usernameStr = mUsername!!.text.toString()
        val myBiot = mybiot!!.text.toString()
        val hisBiot = hisbiot!!.text.toString()
        var cancel = false
        var focusView: View? = null
        when {
            // The email must match isEmailValid; the emptiness and length tests also reject an
            // empty string before the regex runs.
            TextUtils.isEmpty(emailStr) || emailStr.length <= 0 || !isEmailValid(emailStr) -> {
                focusView = mEmailView
                AlertDialog.Builder(this).setMessage(getString(R.string.emailpasbon)).create().show()
                cancel = true
            }
            // The username needs at least 6 characters, all ASCII letters or digits. For example,
            // "abc12" is too short and "abc_123" has a forbidden character.
            usernameStr.length <= 5 || isNameInvalid(usernameStr) -> {
                focusView = mUsername
                AlertDialog.Builder(this).setMessage(getString(R.string.identifiers_incorrect) + " " + getString(R.string.min5) + " " + getString(R.string.prohibitchars)).create().show()
                cancel = true
            }
            // The password needs at least 6 characters; isPasswordValid's rule of more than 4 is
            // met by any password that gets this far.
            TextUtils.isEmpty(passwordStr) || passwordStr.length <= 5 || !isPasswordValid(passwordStr) -> {
                focusView = mPasswordView
                AlertDialog.Builder(this).setMessage(getString(R.string.identifiers_incorrect) + " " + getString(R.string.min5)).create().show()
                cancel = true
            }
            // -1 is RadioGroup's value when no button is checked.
            radioGroup1!!.checkedRadioButtonId == -1 -> {
                AlertDialog.Builder(this).setMessage(getString(R.string.selectyour) + " [" + getString(R.string.sexTitle) + "]").create().show()
                cancel = true
            }
            statusres == null || TextUtils.isEmpty(statusres) -> {
                AlertDialog.Builder(this).setMessage(getString(R.string.selectyour) + " [" + getString(R.string.actualstatus) + "]").create().show()
                cancel = true
            }
            relationres == null -> {
                AlertDialog.Builder(this).setMessage(getString(R.string.selectyour) + " [" + getString(R.string.lookingfor) + "]").create().show()
                cancel = true
            }
            livinginres == null -> {
                AlertDialog.Builder(this).setMessage(getString(R.string.selectyour) + " [" + getString(R.string.countryres) + "]").create().show()
                cancel = true
            }
            // Province and city are required only when withoutpro and withoutcity are false.
            prores == null && !withoutpro -> {
                AlertDialog.Builder(this).setMessage(getString(R.string.selectyour) + " [" + getString(R.string.livinginpTitle) + "]").create().show()
                cancel = true
            }
            cityres == null && !withoutcity -> {
                AlertDialog.Builder(this).setMessage(getString(R.string.selectyour) + " [" + getString(R.string.livingincTitle) + "]").create().show()
                cancel = true
            }
            originres == null -> {
                AlertDialog.Builder(this).setMessage(getString(R.string.selectyour) + " [" + getString(R.string.countryTitle) + "]").create().show()
                cancel = true
            }
            thebirthday == null -> {
                AlertDialog.Builder(this).setMessage(getString(R.string.selectyour) + " [" + getString(R.string.birthTitle) + "]").create().show()
                cancel = true
            }
            // Both descriptions need more than 20 characters; exactly 20 is rejected.
            myBiot.length <= 20 -> {
                focusView = mybiot
                AlertDialog.Builder(this).setMessage(getString(R.string.descerror)).create().show()
                cancel = true
            }
            hisBiot.length <= 20 -> {
                focusView = hisbiot
                AlertDialog.Builder(this).setMessage(getString(R.string.partnererror)).create().show()
                cancel = true
            }
            !switchterms!!.isChecked -> {
                AlertDialog.Builder(this).setMessage(getString(R.string.terms)).create().show()
                cancel = true
            }
        }
        // Only text-field branches set focusView; for dialog-based fields the message alone is
        // shown.
        if (cancel) {
            focusView?.requestFocus()
        } else {
            hideSoftKeyboard(this)
            showEmailVerificationDialog(emailStr)
        }
    }

    // ===== Email Verification =====
    private fun showEmailVerificationDialog(email: String) {
        val progressHelper = ProgressDialogHelper(this)
        progressHelper.showProgressDialog(getString(R.string.pleasewait_content))

        lifecycleScope.launch(Dispatchers.IO) {
            val resp = userFunction!!.sendEmailVerificationCode(email, getlangue ?: "en")

            withContext(Dispatchers.Main) {
                showEmailVerificationDialogMain(progressHelper, resp, this@RegisterActivity, email)
            }
        }
    }

    /**
     * Builds the code-entry dialog in code: a title, a description that includes the email, six
     * one-digit boxes in two rows of three, and an error line.
     */
    fun buildVerificationDialog(email: String) {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 32, 48, 16)
        }

        val titleView = TextView(this).apply {
            text = getString(R.string.emailverif_title)
            textSize = 16f
            setPadding(0, 0, 0, 8)
        }
        val descView = TextView(this).apply {
            text = getString(R.string.emailverif_desc, email)
            textSize = 13f
            setPadding(0, 0, 0, 16)
        }

        val row1 = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        // The platform app-icon dimension gives square boxes of a size that is the same for every
        // box.
        val boxSize = resources.getDimensionPixelSize(android.R.dimen.app_icon_size)
        val row2 = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = (8 * resources.displayMetrics.density).toInt() }
        }

        // Each box accepts one numeric character, so the full code is exactly six characters when
        // no box is empty.
        val digits = Array(6) {
            EditText(this).apply {
                filters = arrayOf(InputFilter.LengthFilter(1))
                inputType = android.text.InputType.TYPE_CLASS_NUMBER
                gravity = Gravity.CENTER
                textSize = 20f
                layoutParams = LinearLayout.LayoutParams(boxSize, boxSize).apply {
                    setMargins(6, 0, 6, 0)
                }
                setTextColor(android.graphics.Color.BLACK)
            }
        }

        // First three digit boxes go on the first row, the rest on the second
        digits.forEachIndexed { idx, et ->
            val parent = if (idx < 3) row1 else row2
            parent.addView(et)
            et.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) {}
                override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) {}
                // Typing a digit moves focus forward and clearing a box moves it back. The last
                // box never moves forward and the first never moves back.
                override fun afterTextChanged(s: Editable?) {
                    if ((s?.length ?: 0) >= 1) {
                        if (idx < 5) digits[idx + 1].requestFocus()
                    } else {
                        if (idx > 0) digits[idx - 1].requestFocus()
                    }
                }
            })
        }

        val errorView = TextView(this).apply {
            setTextColor(0xFFCC0000.toInt())
            textSize = 13f
            setPadding(0, 8, 0, 0)
        }

        layout.addView(titleView)
        layout.addView(descView)
        layout.addView(row1)
        layout.addView(row2)
        layout.addView(errorView)

        // Verify and resend get null listeners here so the default auto-dismiss is not attached;
        // their real handlers are set in the show listener, which keeps the dialog open after a
        // wrong code. setCancelable(false) stops Back and outside taps from closing it.
        val dialog = AlertDialog.Builder(this)
            .setView(layout)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.emailverif_verify), null)
            .setNegativeButton(cancel) { _, _ -> sentVerificationCode = null }
            .setNeutralButton(getString(R.string.emailverif_resend), null)
            .create()

        // Dialog buttons exist only once the dialog is shown, so focus, the keyboard and the
        // button handlers are set up here.
        dialog.setOnShowListener {
            digits[0].requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(digits[0], InputMethodManager.SHOW_IMPLICIT)

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Any empty box makes the joined text shorter than 6, for example five filled
                // boxes give a 5-character string, and no request is sent.
                val entered = digits.joinToString("") { it.text.toString() }
                if (entered.length < 6) {
                    errorView.text = getString(R.string.emailverif_incomplete)
                    return@setOnClickListener
                }
                // The server made the code and checks it; registration sends it again.
                lifecycleScope.launch(Dispatchers.IO) {
                    val resp = userFunction!!.checkEmailVerificationCode(email, entered)
                    withContext(Dispatchers.Main) {
                        // 0 means accepted, 5 is shown as an invalid code, and any other value
                        // goes through sendCodeError for its message.
                        if (resp == 0) {
                            sentVerificationCode = entered
                            dialog.dismiss()
                            // sentVerificationCode is set before Registeraccount starts, so the
                            // registration sees the accepted code.
                            Registeraccount().execute()
                        } else {
                            errorView.text = if (resp == 5) getString(R.string.emailverif_invalid) else sendCodeError(this@RegisterActivity, resp)
                            // Clearing the boxes fires their watchers, which move focus backwards,
                            // so focus is then put back on the first box.
                            digits.forEach { it.text.clear() }
                            digits[0].requestFocus()
                        }
                    }
                }
            }

            // Resend reads the email from the email field rather than the email argument. It
            // disables the button before the IO task and passes the button and the error view to
            // resendVerificationCodeTask.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                errorView.text = ""
                digits.forEach { it.text.clear() }
                val emailStr = mEmailView!!.text.toString()
                val btn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                btn.isEnabled = false
                lifecycleScope.launch(Dispatchers.IO) {
                    resendVerificationCodeTask(this@RegisterActivity, emailStr, btn, errorView)
                }
            }
        }
        dialog.show()
    }

    /**
     * Returns true when any character is outside ASCII letters and digits; an empty name matches
     * the regex and is not flagged here.
     */
    private fun isNameInvalid(nameuser: String): Boolean {
        val result = nameuser.matches("^[a-zA-Z0-9]*$".toRegex())
        return !result
    }

    private fun isEmailValid(email: String): Boolean {
        val expression = "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$"
        val matcher = Pattern.compile(expression, Pattern.CASE_INSENSITIVE).matcher(email)
        return matcher.matches()
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    fun hideSoftKeyboard(activity: Activity) {
        if (activity.currentFocus != null) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        }
    }

    private fun isPasswordValid(password: String): Boolean {
        return password.length > 4
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginActivity in the task, and
     * finish closes this screen as well.
     */
    fun GoLogin(v: View?) {
        val intent = Intent(applicationContext, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    // ===== chargePro =====
    inner class chargePro {
        fun execute(vararg params: String) {
            val pleasewait = ProgressDialogHelper(this@RegisterActivity)
            pleasewaitc?.let { pleasewait.showProgressDialog(it) }

            lifecycleScope.launch(Dispatchers.IO) {
                chargeProExecute(this, this@RegisterActivity, arrayOf(*params), pleasewait)
            }
        }
    }

    // ===== chargecities =====
    inner class chargecities {
        fun execute(vararg params: String) {
            val pleasewait = ProgressDialogHelper(this@RegisterActivity)
            pleasewaitc?.let { pleasewait.showProgressDialog(it) }

            lifecycleScope.launch(Dispatchers.IO) {
                chargeCitiesExecute(this, this@RegisterActivity, arrayOf(*params), pleasewait)
            }
        }
    }

    // ===== chargecitiesnop =====
    inner class chargecitiesnop() {
        fun execute(vararg params: String) {
            val pleasewait = ProgressDialogHelper(this@RegisterActivity)
            pleasewaitc?.let { pleasewait.showProgressDialog(it) }

            lifecycleScope.launch(Dispatchers.IO) {
                chargeCitiesNopExecute(this, this@RegisterActivity, arrayOf(*params), pleasewait)
            }
        }
    }

    // ===== Registeraccount =====
    inner class Registeraccount() {
        fun execute(vararg params: String) {
            val pleasewait = ProgressDialogHelper(this@RegisterActivity)
            pleasewaitc?.let { pleasewait.showProgressDialog(it) }

            lifecycleScope.launch(Dispatchers.IO) {
                registerAccountExecute(this@RegisterActivity, pleasewait)
            }
        }
    }
}
