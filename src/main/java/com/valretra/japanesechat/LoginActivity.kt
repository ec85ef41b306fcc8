/*
 * Signs a user in and keeps the device location current while doing so. The stored user row from
 * DatabaseHandler selects the interface language and whether fingerprint login starts on resume. A
 * FusedLocationProviderClient callback feeds mCurrentLocation, mLatitude and mLongitude. The login
 * button proceeds only once GPS is on and a fix exists, and registration requires GPS to be on.
 * Password login, fingerprint login and password reset each run a blocking call on Dispatchers.IO
 * inside lifecycleScope. Each then maps an integer result code to a dialog, an error card or a
 * switch to DashboardActivity. Location updates run between onResume and onPause, plus whenever
 * the login button is tapped.
 */
package com.valretra.japanesechat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.AuthenticationCallback
import androidx.biometric.BiometricPrompt.AuthenticationResult
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executor
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.DatabaseHandler
import library.UserFunctions

class LoginActivity : AppCompatActivity() {
    // UI references.
    private var mEmailView: EditText? = null
    private var connect: TextView? = null
    private var registerbutton: Button? = null
    private var mPasswordView: EditText? = null
    private var passoublie: Button? = null
    private var fingerswitch: SwitchCompat? = null
    private var mLoginFormView: View? = null
    private var mProgressView: View? = null
    private var langbox: FlexboxLayout? = null
    var loger: TextView? = null
    private var LoginB: Button? = null
    private var executor: Executor? = null
    private var progresstext: TextView? = null
    private var mBoxprogress: RelativeLayout? = null
    var menu: Menu? = null
    /**
     * Try counter for the polling thread in checkLocationRights, reset to 0 at each call and
     * compared against 10 before the thread gives up.
     */
    var locationTries = 0
    var dbHandler: DatabaseHandler? = null
    var userFunction: UserFunctions? = null
    var locationManager: LocationManager? = null
    private var biometricPrompt: BiometricPrompt? = null
    private var mGoToSettingsBtn: Button? = null
    /**
     * Set to true in onCreate, written to the bundle in onSaveInstanceState and read back by
     * updateValuesFromBundle when the activity is recreated.
     */
    protected var mRequestingLocationUpdates: Boolean = true

    /**
     * Holds the last ContextCompat.checkSelfPermission result, which is
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    var hasLocationPermission = 0
    /**
     * Written by locationCallback on the main looper and read both by click handlers and by the
     * polling thread in checkLocationRights; a non-null value is one of the two conditions the
     * login button requires.
     */
    var mCurrentLocation: Location? = null
    private var mLocationRequest: LocationRequest? = null
    /**
     * False while the activity is resumed, true after onPause.
     */
    protected var mBackground: Boolean? = null
    /**
     * 1 while the email or password field holds focus, 0 otherwise, maintained by the two focus
     * listeners set in onCreate.
     */
    private var focused = 0
    /**
     * Biometric mode derived from user[5] in onCreate: 1 means onResume launches the fingerprint
     * prompt when a username is stored, while 0 and 2 leave it off.
     */
    var mSwicth = 0
    protected var actifbutton: Button? = null

    var getlangue: String? = null
    protected var mLastUpdateTime: String? = null
    var theemail: String? = null
    /**
     * Forwarded to DashboardActivity on a successful login; onCreate replaces this default with
     * the intent extra, or with "1" when the extra is absent.
     */
    protected var mIsPremium = "0"
    /**
     * Row returned by dbHandler.userDetails; index 0 is used as the username, index 3 as the
     * language code and index 5 as the biometric setting.
     */
    lateinit var user: Array<String?>
    /**
     * Both coordinates stay 0.0 until locationCallback delivers a fix, and both are passed as
     * strings to RegisterActivity.
     */
    var mLongitude: Double = 0.toDouble()
    var mLatitude: Double = 0.toDouble()

    /**
     * The localized message fields below are filled in onCreate after LanguageSupport has applied
     * the stored language, so they follow that language.
     */
    var ok: String? = null
    var done: String? = null
    var termine: String? = null
    var verifierboite: String? = null
    var emailpasbon: String? = null
    var cetemailpasbon: String? = null
    var mailvide: String? = null
    var nousnepouvonspas: String? = null
    var compteinvalide: String? = null
    var pasfound: String? = null
    var emailincorrect: String? = null


    var nointernet: String? = null
    var update: String? = null
    var cancel: String? = null
    var emptyusername: String? = null
    var emptypassword: String? = null
    var incorrectusers: String? = null
    var disableaccount: String? = null
    var blockedaccount: String? = null
    var pleasewait_title: String? = null
    var pleasewait_content: String? = null
    var serverpb: String? = null
    var exception: String? = null
    var connecting: String? = null
    protected var onemoretime: String? = null
    var facedetection: String? = null

    var youremail: String? = null
    var youremailhint: String? = null
    var sendnewpass: String? = null
    var internetpb: String? = null
    var emailnotlinked: String? = null
    var dataerror: String? = null
    var olderversion: String? = null
    var nofinger: String? = null
    var devicenotsupport: String? = null
    var emailnotsent: String? = null
    var emailreceived: String? = null
    var cannotinitalise: String? = null
    var cannotrecognize: String? = null
    var recognized: String? = null
    var mustgpsactivate: String? = null
    var mustgpsactivateandclick: String? = null
    var scanfinger: String? = null
    var cannotgetgps: String? = null

    var myusername = ""
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    /**
     * Shared builder and dialog: most handlers dismiss the current dialog before building a new
     * one, so these handlers never stack their alerts.
     */
    var alertDialog: AlertDialog.Builder? = null
    var dialog: AlertDialog? = null
    /**
     * Built fresh on each BeginBiometric call, together with biometricPrompt.
     */
    private var promptInfo: BiometricPrompt.PromptInfo? = null

    /**
     * Order matters here: the language is applied before setContentView and before every getString
     * call, so both the layout and the message fields use it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHandler = DatabaseHandler(applicationContext)
        user = dbHandler!!.userDetails
        // An empty name hides the biometric controls at the end of onCreate and stops onResume
        // from opening the prompt.
        myusername = user[0].toString()
        getlangue = user[3]
        // Without a stored language, the mainlang resource is used instead.
        if (getlangue == null) {
            // fall back to the app's main language
            getlangue =  getString(R.string.mainlang)
        }
        LanguageSupport(this@LoginActivity).UpdateLanguage(getlangue!!)
        // Maps the stored flag to mSwicth: "1" gives 1, null or "" gives 0, any value longer than
        // one character is rewritten as "2" in the database and gives 2, and a single character
        // such as "2" is parsed directly to 2.
        val swicth = user[5]
        mSwicth = if (swicth == "1") {
            1
        } else if (swicth == null || swicth.isEmpty()) {
            0
        } else if (swicth.length > 1) {
            dbHandler!!.updateFinger("2")
            2
        } else {
            Integer.valueOf(swicth)
        }

        setContentView(R.layout.login)
        // Both the client and the request must exist before any startLocationUpdates call:
        // fusedLocationClient is lateinit, and startLocationUpdates skips the request while
        // mLocationRequest is null.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        createLocationRequest()
        // Runs on the main looper passed in startLocationUpdates; the coordinates fall back to 0.0
        // when the result has no last location.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                mCurrentLocation = locationResult.lastLocation
                mLastUpdateTime = DateFormat.getTimeInstance().format(Date())
                mLongitude = mCurrentLocation?.longitude ?: 0.0
                mLatitude = mCurrentLocation?.latitude ?: 0.0
            }
        }
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // requestPermissions is asynchronous, so the second check right below still reflects the
        // state from before the user answers the system dialog.
        hasLocationPermission = ContextCompat.checkSelfPermission(this@LoginActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)
        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this@LoginActivity, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION), 1)
        }
        hasLocationPermission = ContextCompat.checkSelfPermission(this@LoginActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)


        userFunction = UserFunctions()
        connect = findViewById<TextView>(R.id.connect)
        registerbutton = findViewById<Button>(R.id.btnLinkToRegister)
        mPasswordView = findViewById<EditText>(R.id.password)
        mEmailView = findViewById<EditText>(R.id.login)
        passoublie = findViewById<Button>(R.id.passoublie)
        LoginB = findViewById<Button>(R.id.email_sign_in_button)
        // The error card stays hidden until showLoginError, showDisabled, showBlocked or
        // showNoInternet makes it visible.
        findViewById<CardView>(R.id.error_container).visibility = View.GONE
        loger = findViewById<TextView>(R.id.loger)

        // Right-aligns the inputs for Arabic.
        if (getlangue == "ar") {
            mEmailView!!.gravity = Gravity.RIGHT
            mPasswordView!!.gravity = Gravity.RIGHT
        }
        facedetection = getString(R.string.facedetection)

        connect!!.setText(R.string.connect_title)
        onemoretime = getString(R.string.onemoretime)
        mEmailView!!.setHint(R.string.connect_username)
        mPasswordView!!.setHint(R.string.connect_password)
        LoginB!!.setText(R.string.connect_title)
        passoublie!!.setText(R.string.connect_forgotten)
        registerbutton!!.setText(R.string.connect_signupl)
        emptyusername = getString(R.string.empty_username)
        emptypassword = getString(R.string.empty_password)
        incorrectusers = getString(R.string.identifiers_incorrect)
        disableaccount = getString(R.string.disabled_account)
        blockedaccount = getString(R.string.blocked_account)
        nointernet = getString(R.string.nointernet)
        connecting = getString(R.string.connecting)
        youremail = getString(R.string.youremail)
        youremailhint = getString(R.string.youremailhint)
        update = getString(R.string.update)
        cancel = getString(R.string.cancel)
        done = getString(R.string.done)
        sendnewpass = getString(R.string.sendnewpass)
        internetpb = getString(R.string.internetpb)
        exception = getString(R.string.exception)
        serverpb = getString(R.string.serverpb)
        emailnotlinked = getString(R.string.emailnotlinked)
        emailincorrect = getString(R.string.emailincorrect)
        dataerror = getString(R.string.dataerror)
        emailnotsent = getString(R.string.emailnotsent)
        ok = getString(R.string.ok)
        pleasewait_title = getString(R.string.pleasewait_title)
        pleasewait_content = getString(R.string.pleasewait_content)
        emailreceived = getString(R.string.emailreceived)
        cannotinitalise = getString(R.string.cannotinitalise)
        cannotrecognize = getString(R.string.cannotrecognize)
        recognized = getString(R.string.recognized)
        olderversion = getString(R.string.olderversion)
        nofinger = getString(R.string.nofinger)
        devicenotsupport = getString(R.string.devicenotsupport)
        mustgpsactivate = getString(R.string.mustgpsactivate)
        mustgpsactivateandclick = getString(R.string.mustgpsactivateandclick)
        scanfinger = getString(R.string.scanfinger)
        cannotgetgps = getString(R.string.cannotgetgps)
        // termine reads the same resource as done, and cetemailpasbon reads the same resource as
        // emailincorrect.
        termine = getString(R.string.done)
        verifierboite = getString(R.string.verifierboite)
        emailpasbon = getString(R.string.emailpasbon)
        cetemailpasbon = getString(R.string.emailincorrect)
        mailvide = getString(R.string.mailvide)
        nousnepouvonspas = getString(R.string.nousnepouvonspas)
        compteinvalide = getString(R.string.compteinvalide)
        pasfound = getString(R.string.pasfound)


        val boxfiltre = findViewById<RelativeLayout>(R.id.boxfiltre)




        // Set up the login form.
        if (LoginB != null) {
            // Location updates are requested first, but results arrive asynchronously, so the
            // check below uses whatever fix the callback stored before this tap; the first tap
            // after launch may therefore reach the else branch.
            LoginB!!.setOnClickListener {
                startLocationUpdates()

                if (mCurrentLocation != null && locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Perform login logic here


                    attemptLogin()
                } else {
                    // GPS off: the user is asked to turn it on.
                    if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // GPS is off: only an informational dialog appears, and nothing else
                        // changes.
                        dialog?.dismiss()
                        alertDialog = AlertDialog.Builder(this@LoginActivity)
                        alertDialog!!.setIcon(R.drawable.location)
                        alertDialog!!.setTitle("GPS Location")
                        alertDialog!!.setMessage(mustgpsactivate)
                        alertDialog!!.setNegativeButton("ok") { dialog, which -> }
                        dialog = alertDialog!!.create()
                        dialog!!.show()
                    } else {
                        // GPS is on but no fix exists yet: if fine location is not granted, the
                        // dialog's button asks for the permissions again, otherwise the user has
                        // to tap again once a fix has arrived.
                        hasLocationPermission = ContextCompat.checkSelfPermission(this@LoginActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                            dialog?.dismiss()
                            alertDialog = AlertDialog.Builder(this@LoginActivity)
                            alertDialog!!.setIcon(R.drawable.location)
                            alertDialog!!.setTitle("GPS Location")
                            alertDialog!!.setMessage(mustgpsactivate)
                            alertDialog!!.setNegativeButton("ok") { dialog, which -> ActivityCompat.requestPermissions(this@LoginActivity, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION), 1) }
                            dialog = alertDialog!!.create()
                            dialog!!.show()
                        }
                        hasLocationPermission = ContextCompat.checkSelfPermission(this@LoginActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)

                        Log.e("gps", "connected")
                    }
                }
            }
        }
        // Link to Register Screen
        if (registerbutton != null) {
            registerbutton!!.setOnClickListener {
                // Registration only needs the GPS provider to be on, not a fix, so the latitude
                // and longitude sent here can still be 0.0.
                if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    dialog?.dismiss()
                    alertDialog = AlertDialog.Builder(this@LoginActivity)
                    alertDialog!!.setIcon(R.drawable.location)
                    alertDialog!!.setTitle("GPS Location")
                    alertDialog!!.setMessage(mustgpsactivate)
                    alertDialog!!.setNegativeButton("ok") { dialog, which -> }
                    dialog = alertDialog!!.create()
                    dialog!!.show()
                } else {

                    val i = Intent(applicationContext, RegisterActivity::class.java)
                    i.putExtra("getlangue", "1")
                    // Extras are keyed, so this second putExtra with the same key replaces the "1"
                    // above and RegisterActivity receives the language code.
                    i.putExtra("getlangue", getlangue)
                    i.putExtra("latitude", "" + mLatitude)
                    i.putExtra("longitude", "" + mLongitude)
                    startActivity(i)
                }
            }
        }
        if (passoublie != null) {
            // Forgotten password flow: an email input dialog whose OK button either shows a
            // validation alert or calls executeGetPass.
            passoublie!!.setOnClickListener {
                LoginActivity.hideSoftKeyboard(this@LoginActivity)

                dialog?.dismiss()
                alertDialog = AlertDialog.Builder(this@LoginActivity)
                alertDialog!!.setTitle("Email Address")

                val input = EditText(this@LoginActivity)
                input.inputType =
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                alertDialog!!.setView(input)

                alertDialog!!.setPositiveButton("OK") { dialog, which ->
                    theemail = input.text.toString()
                    // The address is kept in theemail. An empty entry gives the mailvide alert, a
                    // format failure in isEmailValid gives the emailpasbon alert, and only a
                    // well-formed address triggers the network call.
                    if (theemail!!.isNotEmpty()) {
                        if (!isEmailValid(theemail!!)) {
                            val remindw =
                                AlertDialog.Builder(this@LoginActivity)
                            remindw.setIcon(R.drawable.location)
                            remindw.setTitle(emailpasbon)
                            remindw.setMessage(
                                cetemailpasbon
                            )
                            remindw.setNegativeButton("ok") { dialog, which -> }
                            remindw.create().show()
                        } else {
                            executeGetPass()
                        }
                    } else {
                        val remindw =
                            AlertDialog.Builder(this@LoginActivity)
                        remindw.setIcon(R.drawable.location)
                        remindw.setTitle(mailvide)
                        remindw.setMessage(
                            nousnepouvonspas
                        )
                        remindw.setNegativeButton("ok") { dialog, which -> }
                        remindw.create().show()
                    }

                }
                alertDialog!!.setNegativeButton(
                    cancel
                ) { dialog, which -> dialog.cancel() }
                alertDialog!!.show()
            }
        }

        mLoginFormView = findViewById<View>(R.id.login_form)
        mProgressView = findViewById<View>(R.id.login_progress)
        progresstext = findViewById<TextView>(R.id.progresstext)
        mBoxprogress = findViewById<RelativeLayout>(R.id.boxprogress)
        langbox = findViewById<FlexboxLayout>(R.id.langbox)
        actifbutton = findViewById<Button>(R.id.actifbutton)
        // actifbutton stays disabled until PoPGPS enables it, and mBoxprogress stays hidden until
        // a progress or GPS panel needs it.
        actifbutton!!.isEnabled = false
        mBoxprogress!!.visibility = View.GONE

        // Tapping the background area dismisses the keyboard.
        boxfiltre.setOnClickListener { LoginActivity.hideSoftKeyboard(this@LoginActivity) }

        // The Enter key or the IME Done action submits the form; returning false leaves the event
        // unconsumed, so the default handling still runs.
        mPasswordView!!.setOnEditorActionListener { textView, id, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || id == EditorInfo.IME_ACTION_DONE) {
                attemptLogin()
                return@setOnEditorActionListener false
            }
            false
        }
        // Set focus change `listeners`
        mEmailView!!.onFocusChangeListener = OnFocusChangeListener { view, hasFocus -> focused = if (hasFocus) 1 else 0 }

        // Losing focus resets the flag only if it was set; gaining focus sets it.
        mPasswordView!!.onFocusChangeListener =
            OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus && focused == 1) {
                    // Lost focus to a (presumably) foreign view
                    focused = 0
                } else if (hasFocus) {
                    // Gained focus
                    focused = 1
                }
            }

        mRequestingLocationUpdates = true
        mBackground = false
        mLastUpdateTime = ""
        // Saved state is restored before the GPS check so that a recreated activity starts from
        // its previous location and timestamp.
        updateValuesFromBundle(savedInstanceState)
        // When GPS is off, PoPGPS shows the panel whose button starts location polling.
        if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            PoPGPS()
        } else {
            actifbutton!!.isEnabled = false
            mBoxprogress!!.visibility = View.GONE
        }
        // Prefills the form only when the caller supplied both a non-empty username and a
        // non-empty password.
        if (intent.hasExtra("username")) {

            val un = intent.getStringExtra("username")
            val pass = intent.getStringExtra("password")
            if (!un.isNullOrEmpty() && !pass.isNullOrEmpty()) {
                mEmailView!!.setText(un)
                mPasswordView!!.setText(pass)
            }
        }
        if (intent.hasExtra("mIsPremium")) {
            mIsPremium = intent.getStringExtra("mIsPremium").toString()
        } else {
            mIsPremium = "1"
        }
        // isChecked is set before the listener is attached, so restoring the checked state at
        // start does not itself launch the prompt.
        fingerswitch = findViewById<SwitchCompat>(R.id.fingerswitch)
        if (fingerswitch != null) {
            if (mSwicth == 1) {
                fingerswitch!!.isChecked = true
            }
            // Turning the switch on stores "1" and starts the prompt only if the database write
            // succeeded; turning it off stores "2" and sets mSwicth to 2.
            fingerswitch!!.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // The switch is turned on
                    if (dbHandler!!.updateFinger("1")) {

                        BeginBiometric()
                    }
                } else {
                    if (dbHandler!!.updateFinger("2")) {
                        // The switch is turned off
                        mSwicth = 2

                    }


                }
            }
        }

        mGoToSettingsBtn = findViewById<Button>(R.id.fingerprint)
        // Without a stored username there is nothing for fingerprint login to use, so the switch
        // and the fingerprint button are hidden.
        if (myusername.isEmpty()) {
            fingerswitch!!.visibility = View.GONE
            mGoToSettingsBtn!!.visibility = View.GONE
        }
    }

    // demande au biométrique
    private fun canAuthenticate(): Boolean {
        // Returns true only when BiometricManager reports BIOMETRIC_SUCCESS for weak biometrics
        // combined with the device credential; any other status, such as no enrolled biometrics or
        // no hardware, returns false.
        val biometricManager: BiometricManager = BiometricManager.from(this@LoginActivity)
        // Weak biometrics or the device credential are accepted.
        return if (biometricManager.canAuthenticate(BIOMETRIC_WEAK or DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS) {
            // Device can authenticate with biometrics or the device credential
            true
        } else {
            // Device cannot authenticate
            false
        }
    }

    /**
     * Called from a language view; the view's tag is the locale code, for example "ar".
     */
    fun UpdateLang(view: View) {
        // Nothing changes unless the database accepts the new language.
        val result = view.tag.toString()
        // update database
        if (dbHandler!!.updateLanguage(result)) {

            val myLocale = Locale(result)

            // The default locale and the base resources are switched, and then the activity
            // restarts itself with FLAG_ACTIVITY_CLEAR_TOP and finish(), so onCreate runs again
            // and reloads every string in the new language.
            Locale.setDefault(myLocale)
            val config = Configuration()
            config.locale = myLocale
            baseContext.resources.updateConfiguration(
                config,
                baseContext.resources.displayMetrics
            )
            val refresh = Intent(this@LoginActivity, LoginActivity::class.java)
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(refresh)
            finish()
        }
    }





    /**
     * Runs the password reset request off the main thread and maps its code to a dialog.
     */
    private fun executeGetPass() {
        lifecycleScope.launch {
            showProgress(true)
            // Only the fetch runs on Dispatchers.IO; after it returns, the dialogs and progress
            // changes run back on the main thread in lifecycleScope.
            val result = withContext(Dispatchers.IO) {
                fetchPassResult(this@LoginActivity)
            }

            // 0 means the reset mail was sent (check the inbox), 8 means an empty address, 4 means
            // a bad address, 5 means no account was found, and any other code is shown as a
            // connection problem.
            when (result) {
                0 -> {
                    dialog?.dismiss()
                    alertDialog = AlertDialog.Builder(this@LoginActivity)
                    alertDialog!!.setTitle(
                            termine
                    )
                    alertDialog!!.setMessage(verifierboite)
                    alertDialog!!.setNegativeButton(
                            "ok"
                    ) { dialog, which -> }
                    dialog = alertDialog!!.create()
                    dialog!!.show()
                }
                8 -> {
                    dialog?.dismiss()
                    alertDialog = AlertDialog.Builder(this@LoginActivity)
                    alertDialog!!.setTitle(
                            mailvide
                    )
                    alertDialog!!.setMessage(
                            nousnepouvonspas
                    )
                    alertDialog!!.setNegativeButton(
                            "ok"
                    ) { dialog, which -> }
                    dialog = alertDialog!!.create()
                    dialog!!.show()
                }
                4 -> {
                    dialog?.dismiss()
                    alertDialog = AlertDialog.Builder(this@LoginActivity)
                    alertDialog!!.setTitle(
                            emailpasbon
                    )
                    alertDialog!!.setMessage(
                            cetemailpasbon
                    )
                    alertDialog!!.setNegativeButton(
                            "ok"
                    ) { dialog, which -> }
                    dialog = alertDialog!!.create()
                    dialog!!.show()
                }
                5 -> {
                    dialog?.dismiss()
                    alertDialog = AlertDialog.Builder(this@LoginActivity)
                    alertDialog!!.setTitle(
                            compteinvalide
                    )
                    alertDialog!!.setMessage(
                            pasfound
                    )
                    alertDialog!!.setNegativeButton(
                            "ok"
                    ) { dialog, which -> }

                    dialog = alertDialog!!.create()
                    dialog!!.show()
                }
                else -> {
                    showNoInternet()
                }
            }
            // The spinner is hidden only after the result dialog is on screen.
            showProgress(false)
        }
    }


    /**
     * Fingerprint login, started from onAuthenticationSucceeded in BeginBiometric, uses the same
     * result codes as executeUserLogin.
     */
    private fun executeFingerConnect() {
        lifecycleScope.launch {
            showProgress(true)
            // Get the login result on a background thread
            val result = withContext(Dispatchers.IO) {
                fetchFingerConnectResult(this@LoginActivity)
            }

            showProgress(false)
            when (result) {
                // Success stores "1" again so the next launch still prompts for fingerprint, then
                // opens the dashboard with the premium flag.
                1 -> {
                    // Handle the successful login
                    dbHandler!!.updateFinger("1")
                    val newin = Intent(applicationContext, DashboardActivity::class.java)
                    newin.putExtra("itemsel", "1")
                    newin.putExtra("mIsPremium", mIsPremium)

                    // finish() only schedules destruction, so startActivity on the next line still
                    // launches the dashboard.
                    finish()
                    startActivity(newin)
                }
                // 100 means a blocked account, 2 means no internet, 3 means the server could not
                // be reached, and 300 means a disabled account; each has its own message method.
                100 -> {
                    showBlocked()
                }
                2 -> {
                    showNoInternet()
                }
                3 -> {
                    showNotReach()
                }
                300 -> {
                    showDisabled()
                }
                else -> {
                    // Handle login error
                    mPasswordView!!.requestFocus()
                    // Any other code counts as rejected credentials: the error is shown, the
                    // switch is unchecked and hidden, the stored fingerprint flag is cleared to
                    // "", and dbHandler.logOut runs with the current language.
                    showLoginError()
                    fingerswitch!!.isChecked = false
                    dbHandler!!.updateFinger("")
                    fingerswitch!!.visibility = View.GONE
                    dbHandler!!.logOut(getlangue)
                }
            }
        }
    }

    /**
     * Returns an identifier that stays stable for the app install: a random UUID is generated on
     * the first call, written to the private device_prefs file, and read back on every later call.
     */
    fun getDeviceUuid(): String {
        val prefs = getSharedPreferences("device_prefs", Context.MODE_PRIVATE)
        var uuid = prefs.getString("device_uuid", null)
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            prefs.edit().putString("device_uuid", uuid).apply()
        }
        return uuid
    }

    /**
     * Executes the login process on a background thread.
     */
    private fun executeUserLogin(email: String, password: String) {
        // Runs fetchUserLoginResult with the typed credentials on Dispatchers.IO. Code 1 opens the
        // dashboard with the premium flag; other codes are handled as in executeFingerConnect,
        // including clearing the fingerprint setting and logging out on rejected credentials.
        lifecycleScope.launch {
            showProgress(true)

            // Get the login result on a background thread
            val result = withContext(Dispatchers.IO) {
                fetchUserLoginResult(this@LoginActivity, email, password)
            }
            showProgress(false)
            when (result) {
                1 -> {
                    // Handle the successful login
                    val go = Intent(applicationContext, DashboardActivity::class.java)
                    go.putExtra("itemsel", "1")
                    go.putExtra("mIsPremium", mIsPremium)
                    finish()
                    startActivity(go)

                }
                100 -> {
                    showBlocked()
                }
                2 -> {
                    showNoInternet()
                }
                3 -> {
                    showNotReach()
                }
                300 -> {
                    showDisabled()
                }
                else -> {
                    // Handle login error
                    mPasswordView!!.requestFocus()
                    showLoginError()
                    fingerswitch!!.isChecked = false
                    dbHandler!!.updateFinger("")
                    fingerswitch!!.visibility = View.GONE
                    dbHandler!!.logOut(getlangue)
                }
            }
        }
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private fun attemptLogin() {

        // Reset errors.
        mEmailView!!.error = null

        // Validates the form on the main thread and hands the credentials to executeUserLogin only
        // when both fields are filled.
        mPasswordView!!.error = null

        // Store values at the time of the login attempt.
        val email = mEmailView!!.text.toString()
        val password = mPasswordView!!.text.toString()

        var cancel = false
        var focusView: View? = null

        // Check for a valid password, if the user entered one.

        if (TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            // For an empty password the length check is 0 > 4, which is false, so this branch
            // fires exactly when the field is empty; a short non-empty password such as "abc" is
            // not stopped here.
            mPasswordView!!.error = emptypassword
            focusView = mPasswordView
            cancel = true
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {

            // Email is checked after the password, so when both fields are empty the focus goes to
            // the email field.
            mEmailView!!.error = emptyusername
            focusView = mEmailView
            cancel = true
        } else if (email.length <= 0) {
            mEmailView!!.error = emailincorrect
            focusView = mEmailView
            cancel = true
        }

        // focusView is always set whenever cancel is true, because both are assigned together in
        // every error branch.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView!!.requestFocus()
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            LoginActivity.hideSoftKeyboard(this@LoginActivity)

            showProgress(true)
            executeUserLogin(email, password)
        }
    }

    private fun isEmailValid(email: String): Boolean {
        return Pattern.compile("^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE).matcher(email).matches()
    }

    /**
     * At least 5 characters: "abcd" fails and "abcde" passes.
     */
    private fun isPasswordValid(password: String): Boolean {
        return password.length > 4
    }


    /**
     * Shows or hides the progress box and spinner.
     */
    private fun showProgressBox(show: Boolean) {
        // Shows or hides the progress box without touching the form inputs.
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)
        mBoxprogress!!.visibility = if (show) View.VISIBLE else View.GONE

        mProgressView!!.visibility = if (show) View.VISIBLE else View.GONE
        // Fades the spinner over the platform's short animation time; the end listener reapplies
        // the final visibility after the fade has finished.
        mProgressView!!.animate().setDuration(shortAnimTime.toLong()).alpha((if (show) 1 else 0).toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mBoxprogress!!.visibility = if (show) View.VISIBLE else View.GONE
                    mProgressView!!.visibility = if (show) View.VISIBLE else View.GONE
                }
            })
    }

    private fun showProgress(show: Boolean) {
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)
        // Besides toggling the spinner, this locks the email, password and login inputs while a
        // request runs and unlocks them afterwards.
        mProgressView!!.visibility = if (show) View.VISIBLE else View.GONE
        mProgressView!!.animate().setDuration(shortAnimTime.toLong()).alpha((if (show) 1 else 0).toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mProgressView!!.visibility = if (show) View.VISIBLE else View.GONE
                }
            })

        mEmailView!!.isEnabled = !show
        mPasswordView!!.isEnabled = !show
        LoginB!!.isEnabled = !show
        // The GPS hint text and actifbutton are hidden while busy and shown again when the request
        // ends.
        progresstext!!.visibility = if (show) View.GONE else View.VISIBLE
        actifbutton!!.visibility = if (show) View.GONE else View.VISIBLE
        mBoxprogress!!.visibility = if (show) View.VISIBLE else View.GONE

    }

    private fun startLocationUpdates() {
        // Without location permission the request throws SecurityException, which is caught, so
        // the call then does nothing and mCurrentLocation stays as it was.
        try {
            if (mLocationRequest != null) {
                fusedLocationClient.requestLocationUpdates(
                    mLocationRequest!!, locationCallback,
                    Looper.getMainLooper()
                )
            }
        } catch (ignored: SecurityException) {
        }
    }

    /**
     * Stops the callback; called from onPause.
     */
    private fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    private fun BeginBiometric() {
        if (canAuthenticate()) {
            // With the main executor, every callback below runs on the UI thread, so Toasts and
            // executeFingerConnect can run directly.
            executor = ContextCompat.getMainExecutor(this)

            val callback: AuthenticationCallback = object : AuthenticationCallback() {
                // Called for errors that end the prompt, including the "by password" negative
                // button; only a Toast is shown, and the user can go on with the form.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    Toast.makeText(applicationContext, "$cannotinitalise: $errString", Toast.LENGTH_SHORT).show()
                }

                // Only a successful match starts the server login.
                override fun onAuthenticationSucceeded(result: AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    Toast.makeText(applicationContext, recognized, Toast.LENGTH_SHORT).show()
                    executeFingerConnect()
                }

                // Called for a single unrecognized attempt while the prompt stays open for another
                // try.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Toast.makeText(applicationContext, cannotrecognize, Toast.LENGTH_SHORT).show()
                }
            }
            biometricPrompt = BiometricPrompt(this@LoginActivity, executor!!, callback)
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(scanfinger!!)
                .setSubtitle(facedetection)
                .setNegativeButtonText("by password")
                .build()
            // Set before the prompt opens, so every later onResume prompts again while a username
            // is stored.
            mSwicth = 1
            biometricPrompt!!.authenticate(promptInfo!!)
        } else {
            // Devices that cannot authenticate only get a Toast, and mSwicth keeps its value.
            Toast.makeText(
                this@LoginActivity, devicenotsupport,
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    /**
     * Runs after onCreate on every start, so the location updates and, when enabled, the
     * fingerprint prompt also begin at launch.
     */
    override fun onResume() {
        super.onResume()
        mBackground = false
        startLocationUpdates()
        if (mSwicth == 1) {
            if (myusername.isNotEmpty()) {
                // do the biometric dialogue
                BeginBiometric()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Location updates stop whenever the activity leaves the foreground.
        mBackground = true
        stopLocationUpdates()
    }

    /**
     * Updates fields based on data stored in the bundle.
     *
     * @param savedInstanceState The activity state saved in the Bundle.
     */

    private fun updateValuesFromBundle(savedInstanceState: Bundle?) {
        // With no bundle, which is the case on a fresh start, the field defaults from onCreate
        // stay in place.
        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains(REQUESTING_LOCATION_UPDATES_KEY)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                    REQUESTING_LOCATION_UPDATES_KEY
                )
            }
            if (savedInstanceState.keySet().contains(LOCATION_KEY)) {
                // API 33 and later use the typed getParcelable; older versions use the untyped
                // overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mCurrentLocation = savedInstanceState.getParcelable(
                        LOCATION_KEY,
                        Location::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    mCurrentLocation = savedInstanceState.getParcelable(
                        LOCATION_KEY
                    )
                }
            }
            if (savedInstanceState.keySet().contains(LAST_UPDATED_TIME_STRING_KEY)) {
                mLastUpdateTime = savedInstanceState.getString(
                    LAST_UPDATED_TIME_STRING_KEY
                )
            }
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Saves the request flag, the last location, which may be null, and the timestamp under
        // the companion keys that updateValuesFromBundle reads.
        savedInstanceState.putBoolean(
            REQUESTING_LOCATION_UPDATES_KEY,
            mRequestingLocationUpdates
        )
        savedInstanceState.putParcelable(LOCATION_KEY, mCurrentLocation)
        savedInstanceState.putString(
            LAST_UPDATED_TIME_STRING_KEY,
            mLastUpdateTime
        )
        super.onSaveInstanceState(savedInstanceState)
    }

    fun showLoginError() {
        // Shows the error card with the wrong-credentials message and a long Toast, then moves
        // focus to the password field.
        findViewById<CardView>(R.id.error_container).visibility = View.VISIBLE
        loger!!.text = incorrectusers

        // The same message appears in both the card and the Toast.
        Toast.makeText(applicationContext, incorrectusers, Toast.LENGTH_LONG).show()
        mPasswordView!!.requestFocus()
    }

    /* this is closed account */
    fun showDisabled() {
        // Disabled account, result code 300.
        findViewById<CardView>(R.id.error_container).visibility = View.VISIBLE
        loger!!.text = disableaccount
        Toast.makeText(applicationContext, disableaccount, Toast.LENGTH_LONG).show()
    }

    /* this is blocked account */
    fun showBlocked() {
        // Blocked account, result code 100.
        findViewById<CardView>(R.id.error_container).visibility = View.VISIBLE
        loger!!.text = blockedaccount
        Toast.makeText(applicationContext, blockedaccount, Toast.LENGTH_LONG).show()
    }

    /**
     * Also used by executeGetPass for every code it does not recognize.
     */
    fun showNoInternet() {
        findViewById<CardView>(R.id.error_container).visibility = View.VISIBLE
        loger!!.text = nointernet
        Toast.makeText(applicationContext, nointernet, Toast.LENGTH_LONG).show()
    }

    /**
     * Server unreachable, result code 3: a Toast only, with no error card.
     */
    fun showNotReach() {
        Toast.makeText(applicationContext, serverpb, Toast.LENGTH_LONG).show()
    }

    /**
     * Asks for high-accuracy fixes every UPDATE_INTERVAL_IN_MILLISECONDS (20000 ms) and accepts
     * them as often as every 10000 ms.
     */
    protected fun createLocationRequest() {
        mLocationRequest = LocationRequest.Builder(UPDATE_INTERVAL_IN_MILLISECONDS)
            .setMinUpdateIntervalMillis(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .build()
    }

    protected fun PoPGPS() {
        // Turns the progress box into a GPS prompt: hint text and an enabled button, with the
        // spinner hidden.
        actifbutton!!.visibility = View.VISIBLE
        progresstext!!.text = mustgpsactivateandclick
        mBoxprogress!!.visibility = View.VISIBLE
        mProgressView!!.visibility = View.GONE
        actifbutton!!.isEnabled = true


        // Starts polling and hides the panel; the polling's give-up branch shows the "cannot get
        // GPS" dialog.
        actifbutton!!.setOnClickListener {
            // Starts polling and hides the panel; the polling's give-up branch shows the
            // "cannot get GPS" dialog.
            checkLocationRights()
            mBoxprogress!!.visibility = View.GONE
        }
    }

    protected fun checkLocationRights(): Int {
        locationTries = 0
        // Asks for the permissions up front when fine location is missing; the polling thread
        // below checks again on every pass.
        if (ContextCompat.checkSelfPermission(
                this@LoginActivity,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this@LoginActivity,
                arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                1
            )
        }

        // Polls for a location until GPS is on and a fix exists, giving up after 10 tries
        val t = Thread(Runnable {
            // Each pass sleeps 400 ms. Tries 1 to 10 poll, and the 11th pass gives up, so the
            // thread waits about 4 seconds at most before showing the dialog.
            try {
                while (mCurrentLocation == null || !locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    // locationTries is also reset to 0 on the main thread at each call, so
                    // starting a second poll while one runs restarts the count that both threads
                    // share.
                    locationTries++
                    if (locationTries > 10) {

                        // Views and dialogs may only be touched on the UI thread, so the give-up
                        // handling is posted there with runOnUiThread.
                        runOnUiThread {
                            showProgressBox(false)

                            actifbutton!!.isEnabled = false
                            dialog?.dismiss()
                            alertDialog = AlertDialog.Builder(this@LoginActivity)
                            alertDialog!!.setIcon(R.drawable.location)
                            alertDialog!!.setTitle("GPS Location")
                            alertDialog!!.setMessage(cannotgetgps)
                            alertDialog!!.setNegativeButton("OK", DialogInterface.OnClickListener { dialog, which ->

                            })
                            dialog = alertDialog!!.create()

                            dialog!!.show()
                        }

                        // Ends polling after the dialog has been posted.
                        break
                    }
                    if (ContextCompat.checkSelfPermission(
                            this@LoginActivity,
                            android.Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this@LoginActivity,
                            arrayOf(
                                android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION
                            ),
                            1
                        )
                    } else {
                        // With permission granted, the fused client's last known location is
                        // handed to locationSuccessHandler; the loop stops once mCurrentLocation
                        // is non-null and GPS is on.
                        fusedLocationClient.lastLocation.addOnSuccessListener(
                            locationSuccessHandler(
                                this@LoginActivity
                            )
                        )
                    }

                    Thread.sleep(400)

                }

            } catch (e: Exception) {
                // Any exception, for example an interrupted sleep, ends the thread without
                // reaching the app.
                e.localizedMessage
            }
        })
        t.start()

        // This runs right after the thread starts, so it sees only a fix that already existed
        // before polling began.
        if (mCurrentLocation != null) {
            startLocationUpdates()
        }

        // The counter is read just after start, so it reports the tries made so far, not the final
        // count.
        return locationTries
    }

    /**
     * Interval constants for createLocationRequest and bundle keys shared by onSaveInstanceState
     * and updateValuesFromBundle.
     */
    companion object {


        // Update interval in milliseconds
        val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 20000
        // A fast interval ceiling
        val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = (UPDATE_INTERVAL_IN_MILLISECONDS
                / 2)
        // Keys for storing activity state in the Bundle.
        protected const val REQUESTING_LOCATION_UPDATES_KEY =
            "requesting-location-updates-key"
        /**
         * The location is stored as a Parcelable under this key.
         */
        protected const val LOCATION_KEY = "location-key"
        /**
         * Key for the mLastUpdateTime string.
         */
        protected const val LAST_UPDATED_TIME_STRING_KEY =
            "last-updated-time-string-key"

        /**
         * Hides the keyboard using the window token of the focused view; when no view has focus,
         * nothing happens.
         */
        fun hideSoftKeyboard(activity: Activity) {
            if (activity.currentFocus != null) {
                val inputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
            }
        }
    }

}
