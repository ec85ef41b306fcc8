/*
 * Runs the account settings screen: it reads the stored user row, applies its language, fills the
 * views with localized text, and answers taps on notifications, dark mode, rating, consent,
 * language, account disable or removal, and the bottom navigation. Server work (notification flag,
 * account disable, search, profile, inbox) runs in lifecycleScope coroutines. These call
 * UserFunctions on Dispatchers.IO up to aessayer times, one second apart, then hand the result
 * code back to the main thread for a dialog or a new activity. The ids uid, idUser and getLangue,
 * plus username and the flags noti and mIsPremium, are shared state: they are filled in onCreate
 * from the database and the launching intent, then forwarded as extras to the screens this one
 * opens. onCreate must finish before any click handler runs, since the handlers dereference
 * userFunctions and the views it sets up.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.ToggleButton

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope

import com.google.android.ump.UserMessagingPlatform

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.DatabaseHandler
import library.UserFunctions

class settingsAccount : AppCompatActivity() {
    var userFunctions: UserFunctions? = null
    /**
     * Row returned by DatabaseHandler.userDetails; only indices 1, 2 and 3 are read, into uid,
     * idUser and getLangue.
     */
    private lateinit var user: Array<String?>
    private var progressBar: ProgressBar? = null
    private var dbHandler: DatabaseHandler? = null
    var username: String? = null
    var idUser: String? = null
    var uid: String? = null
    /**
     * Notification flag kept as a string; "1" checks notificationToggle. onNotifClicked flips it,
     * and updateNotification sends it and flips it back when the server call fails.
     */
    var noti: String? = null
    var getLangue: String? = null

    /**
     * handleIntentExtras replaces this "0" when the launching intent carries the extra.
     * navigateToSettings, gohome, openSearch and openChat pass it on.
     */
    private var mIsPremium: String? = "0"
    /**
     * Holds only the latest dialog from showProgressDialog, which is the one dismissProgressDialog
     * closes.
     */
    private var progressDialog: AlertDialog? = null

    // UI Views
    private var theTitle: TextView? = null
    private var textLang: TextView? = null
    private var likeUst: TextView? = null
    private var notificationt: TextView? = null
    private var disablet: TextView? = null
    private var rateBut: Button? = null
    private var goldAccountBut: Button? = null
    private var disableb: Button? = null
    private var notificationToggle: ToggleButton? = null
    private var darkModeSwitch: Switch? = null

    // Localized Strings
    private var deactivateInfo: String? = null
    private var noterTitle: String? = null
    private var noterInfo: String? = null
    private var noterB1: String? = null
    private var noterB2: String? = null
    private var noterB3: String? = null
    private var goldAccountTitle: String? = null
    private var rateUs: String? = null
    private var notifTitle: String? = null
    private var disableMyAccount: String? = null
    private var rateUsTitle: String? = null
    private var disableMyAccountB: String? = null
    private var cancel: String? = null
    private var yes: String? = null
    private var no: String? = null
    private var lang: String? = null
    private var pleaseWaitContent: String? = null
    private var serverPb: String? = null
    private var exception: String? = null
    private var internetPb: String? = null
    private var ok: String? = null
    private var dataError: String? = null
    private var emptyFolder: String? = null

    private val APP_PNAME: String = "com.valretra.japanesechat"
    
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                navigateToSettings()
        } else super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registered with this activity as lifecycle owner, so the callback is only active
            // while the activity is at least started.
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        navigateToSettings()
                    }
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: setupUser fills getLangue, which setupLanguage reads. initViews must
        // follow setContentView because findViewById needs the inflated layout. setupUI copies the
        // strings that loadStrings fetched. handleIntentExtras needs notificationToggle from
        // initViews.
        setupUser()
        setupLanguage()
        setContentView(R.layout.settings_account)

        initViews()
        loadStrings()
        setupUI()
        handleIntentExtras()

        // Created after the views are ready; every server call in the click handlers uses it with
        // !!, so no handler may run before this line.
        userFunctions = UserFunctions()
    }

    private fun setupUser() {
        dbHandler = DatabaseHandler(applicationContext)
        // Read once per onCreate; UpdateLang restarts the activity so this row is read again with
        // any new language.
        user = dbHandler!!.userDetails
        uid = user[1]
        idUser = user[2]
        getLangue = user[3]
    }

    private fun setupLanguage() {
        val updateLang = LanguageSupport(this)
        // With a null language in the user row, UpdateLanguage is not called at all.
        getLangue?.let { updateLang.UpdateLanguage(it) }
    }

    private fun initViews() {
        progressBar = findViewById(R.id.activityv)
        // Hidden until openSearch, openMyProfile or openInbox shows it for the length of their
        // server loop.
        progressBar?.visibility = View.INVISIBLE

        theTitle = findViewById(R.id.thetitle)
        textLang = findViewById(R.id.text_lang)
        likeUst = findViewById(R.id.likeust)
        notificationt = findViewById(R.id.notificationt)
        disablet = findViewById(R.id.disablet)
        rateBut = findViewById(R.id.rateus)
        goldAccountBut = findViewById(R.id.goldaccount)
        disableb = findViewById(R.id.disableb)
        notificationToggle = findViewById(R.id.notificationtoggle)
        darkModeSwitch = findViewById(R.id.darkModeSwitch)
    }

    private fun loadStrings() {
        // The title is set directly, while the other strings are kept in fields for setupUI and
        // the dialogs, so they all come from the resources in effect when onCreate ran.
        theTitle?.text = getString(R.string.globalsettings)
        deactivateInfo = getString(R.string.deactivateinfo)
        noterTitle = getString(R.string.notertitle)
        noterInfo = getString(R.string.noterinfo)
        noterB1 = getString(R.string.noterb1)
        noterB2 = getString(R.string.noterb2)
        noterB3 = getString(R.string.noterb3)
        goldAccountTitle = getString(R.string.goldaccount)
        rateUs = getString(R.string.rateus)
        notifTitle = getString(R.string.notiftitle)
        disableMyAccount = getString(R.string.disablemyaccount)
        rateUsTitle = getString(R.string.rateustitle)
        disableMyAccountB = getString(R.string.disablemyaccountb)
        cancel = getString(R.string.cancel)
        yes = getString(R.string.yes)
        no = getString(R.string.no)
        lang = getString(R.string.lang)
        pleaseWaitContent = getString(R.string.pleasewait_content)
        serverPb = getString(R.string.serverpb)
        exception = getString(R.string.exception)
        internetPb = getString(R.string.internetpb)
        ok = getString(R.string.ok)
        dataError = getString(R.string.dataerror)
        emptyFolder = getString(R.string.emptyfolder)
    }

    private fun setupUI() {
        disablet?.text = disableMyAccount
        disableb?.text = disableMyAccountB
        notificationt?.text = notifTitle
        likeUst?.text = rateUsTitle
        rateBut?.text = rateUs
        goldAccountBut?.text = goldAccountTitle
        textLang?.text = lang
        notificationToggle?.textOn = yes
        notificationToggle?.textOff = no
        
        // Dark Mode dynamic setup
        setupDarkModeSwitch()
    }

    private fun setupDarkModeSwitch() {
        val sharedPreferences = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // The stored mode defaults to following the system, and the switch shows checked only for
        // MODE_NIGHT_YES; follow-system and MODE_NIGHT_NO both show unchecked.
        val nightMode = sharedPreferences.getInt("night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        darkModeSwitch?.isChecked = (nightMode == AppCompatDelegate.MODE_NIGHT_YES)

        // A click listener rather than a checked-change listener, so setting isChecked from
        // preferences above writes nothing; only a user tap saves a mode.
        darkModeSwitch?.setOnClickListener {
            val isDark = darkModeSwitch?.isChecked ?: return@setOnClickListener
            val newMode = if (isDark) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            // Saved before being applied, so the next launch reads the same mode back in this
            // method.
            sharedPreferences.edit().putInt("night_mode", newMode).apply()
            AppCompatDelegate.setDefaultNightMode(newMode)
        }
    }

    private fun handleIntentExtras() {
        noti = intent.getStringExtra("notif")
        username = intent.getStringExtra("username")
        
        // Try to get mIsPremium from intent if available
        if (intent.hasExtra("mIsPremium")) {
            mIsPremium = intent.getStringExtra("mIsPremium").toString()
        } else {
            mIsPremium = "0" // Default to 0 if not specified
        }

        // Only a notif extra that parses to 1 checks the toggle; a missing extra or any other
        // value leaves the layout's own state.
        if (noti != null && noti!!.toInt() == 1) {
            notificationToggle?.isChecked = true
        }
    }

    fun goldaccount(view: View?) {
        // Hands the four ids to InApp_intro; this activity is not finished, so back returns here.
        val intentGoldAccount = Intent(applicationContext, InApp_intro::class.java)
        intentGoldAccount.putExtra("getlangue", getLangue)
        intentGoldAccount.putExtra("username", username)
        intentGoldAccount.putExtra("uid", uid)
        intentGoldAccount.putExtra("iduser", idUser)
        
        startActivity(intentGoldAccount)
    }

    fun rateusnow(view: View?) {
        // Built in code as a vertical LinearLayout holding the info text and three buttons. The
        // second and third buttons only dismiss; the first also tries the store page.
        val dialog = Dialog(this)
        dialog.setTitle(noterTitle)

        val linearLayout = LinearLayout(baseContext).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(20, 20, 20, 20)
        }

        // Info Text
        val info = TextView(baseContext).apply {
            text = noterInfo
            setPadding(4, 0, 4, 10)
        }
        linearLayout.addView(info)

        // Rate Now Button
        val rateNowBtn = Button(baseContext).apply {
            text = noterB1
            isAllCaps = false
            setOnClickListener {
                // With no app for the market: scheme, the tap only closes the dialog.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$APP_PNAME")))
                } catch (e: ActivityNotFoundException) {
                }
                dialog.dismiss()
            }
        }
        linearLayout.addView(rateNowBtn)

        val laterBtn = Button(baseContext).apply {
            text = noterB2
            isAllCaps = false
            setOnClickListener { dialog.dismiss() }
        }
        linearLayout.addView(laterBtn)

        val cancelBtn = Button(baseContext).apply {
            text = noterB3
            isAllCaps = false
            setOnClickListener { dialog.dismiss() }
        }
        linearLayout.addView(cancelBtn)

        dialog.setContentView(linearLayout)
        dialog.show()
    }

    fun onNotifClicked(view: View?) {
        // Flips the toggle and noti before the server call. Example: noti "1" becomes "0" and is
        // sent. A null or "0" noti becomes "1".
        if (noti != null && noti!!.toInt() == 1) {
            notificationToggle?.isChecked = false
            noti = "0"
        } else {
            notificationToggle?.isChecked = true
            noti = "1"
        }
        // The result is handled inside updateNotification, which undoes this flip on any code
        // other than 1 or 0.
        updateNotification()
    }

    fun desactiver(view: View?) {
        // Sends "0" as the activate value; deleteprof sends "2" through the same path, so the two
        // differ only in that value and the dialog text.
        showConfirmationDialog(
            disableMyAccount,
            deactivateInfo,
            { disableAccount("0") })
    }

    fun deleteprof(view: View?) {
        showConfirmationDialog(
            getString(R.string.removeaccount),
            getString(R.string.removeinfo),
            { disableAccount("2") })
    }

    fun manageconsent(view: View?) {
        // The UMP form reports through this callback; only a non-null error shows a dialog, with
        // its message.
        UserMessagingPlatform.showPrivacyOptionsForm(this) { error ->
            if (error != null) {
                AlertDialog.Builder(this)
                    .setMessage(error.message)
                    .setNegativeButton(cancel) { dialog, _ -> dialog.dismiss() }
                    .create().show()
            }
        }
    }

    private fun showConfirmationDialog(title: String?, message: String?, onConfirm: () -> Unit) {
        // onConfirm runs only from the positive button; the cancel button just dismisses, so
        // nothing is sent.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(yes) { _, _ -> onConfirm() }
            .create().show()
    }

    private fun showErrorDialog(title: String?, message: String?) {
        // Shared by disableAccount, updateNotification and the three open methods for every
        // non-success code.
        AlertDialog.Builder(this)
            .setIcon(R.drawable.next)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(ok) { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

    private fun disableAccount(activate: String) {
        lifecycleScope.launch {
            // Shown on the main thread before switching to IO, so the non-cancelable dialog covers
            // every retry.
            showProgressDialog(pleaseWaitContent)

            // Starts at 900 so that if aessayer is 0 and no call is made, the code falls to the
            // else branch and shows internetPb.
            var result = 900
            withContext(Dispatchers.IO) {
                var i = 0
                // Example: with aessayer 3 and every call returning 900, three calls are made,
                // each followed by a one-second sleep, and result stays 900.
                while (i < userFunctions!!.aessayer) {
                    result = userFunctions!!.disableFunc(uid, idUser, activate)
                    // Codes 900, 1000 and 600 are retried; any other code ends the loop at once
                    // and becomes the result.
                    if (result == 900 || result == 1000 || result == 600) {
                        SystemClock.sleep(1000)
                        i++
                    } else break
                }
            }

            dismissProgressDialog()

            when (result) {
                // Either 1 or 0 counts as done: the local session is logged out, LoginActivity
                // opens with CLEAR_TOP, and this activity finishes.
                1, 0 -> {
                    userFunctions!!.logoutUser(applicationContext, getLangue)
                    val loginIntent = Intent(applicationContext, LoginActivity::class.java)
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(loginIntent)
                    finish()
                }
                50 -> showErrorDialog("Error", serverPb ?: "Unknown error")
                500 -> showErrorDialog("Error", exception ?: "Unknown error")
                else -> showErrorDialog("Error", internetPb ?: "Unknown error")
            }
        }
    }

    private fun updateNotification() {
        lifecycleScope.launch {
            showProgressDialog(pleaseWaitContent)

            var result = 900
            // Same retry loop as disableAccount, sending the already-flipped noti value.
            withContext(Dispatchers.IO) {
                var i = 0
                while (i < userFunctions!!.aessayer) {
                    result = userFunctions!!.updateNotif(uid, idUser, noti)
                    if (result == 900 || result == 1000 || result == 600) {
                        SystemClock.sleep(1000)
                        i++
                    } else break
                }
            }

            dismissProgressDialog()
            // The toggle and noti were flipped before the call. A failure sets both back, so
            // settings gets the state the server kept.
            if (result != 1 && result != 0) {
                noti = if (noti == "1") "0" else "1"
                notificationToggle?.isChecked = noti == "1"
            }

            when (result) {
                // The flip made in onNotifClicked stands, since the server accepted it.
                1, 0 -> { /* Success - No action needed */ }
                50 -> showErrorDialog("INTERNET", serverPb ?: "Unknown error")
                500 -> showErrorDialog("INTERNET", exception ?: "Unknown error")
                // 600 is also retried, so it gets here only after the last attempt, and unlike the
                // other failures here it is titled Error rather than INTERNET.
                600 -> showErrorDialog("Error", internetPb ?: "Unknown error")
                else -> showErrorDialog("INTERNET", internetPb ?: "Unknown error")
            }
        }
    }

    private fun showProgressDialog(message: String?) {
        // Non-cancelable so back or an outside tap cannot close it while the IO loop runs; only
        // dismissProgressDialog closes it.
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setCancelable(false)
        progressDialog = builder.create()
        progressDialog?.show()
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    fun UpdateLang(view: View) {
        // The tapped view's tag is the language value written to the database.
        val changeLangue = view.tag.toString()
        val res = dbHandler!!.updateLanguage(changeLangue)
        if (res) {
            // The current intent is read before finish and then restarted, so onCreate runs again
            // with the same extras and rereads the user row.
            val refresh = getIntent()
            finish()
            startActivity(refresh)
        }
    }

    // Navigation
    fun profileclicked(v: View?) = openMyProfile()
    fun searchclicked(v: View?) = openSearch()
    fun chatclicked(v: View?) = openChat()
    fun inboxclicked(v: View?) = openInbox()
    /**
     * goback takes the same path as the back button.
     */
    fun goback(v: View?) = navigateToSettings()

    private fun navigateToSettings() {
        // Carries noti back so settings shows the flag as left here, then finishes this activity.
        val backIntent = Intent(applicationContext, settings::class.java).apply {
            putExtra("notif", noti)
            putExtra("username", username)
            putExtra("getlangue", getLangue)
            putExtra("mIsPremium", mIsPremium)
        }
        startActivity(backIntent)
        finish()
    }

    fun gohome(v: View?) {
        // Opens the dashboard with item "1" selected and finishes this activity.
        val homeIntent = Intent(applicationContext, DashboardActivity::class.java).apply {
            putExtra("itemsel", "1")
            putExtra("mIsPremium", mIsPremium)
        }
        startActivity(homeIntent)
        finish()
    }

    private fun openSearch() {
        lifecycleScope.launch {
            progressBar?.visibility = View.VISIBLE

            var contactList: ArrayList<HashMap<String, String>>? = null
            withContext(Dispatchers.IO) {
                // Codes 0 and 100 stop the retries; any other er value, including 3, is retried
                // until the attempts run out. Example: with aessayer 3 and er "3" each time, three
                // calls are made about a second apart before the empty-folder dialog.
                for (i in 0 until userFunctions!!.aessayer) {
                    contactList = userFunctions!!.getInfoForSearch(getLangue, uid, username, idUser, "1")
                    if (contactList!![0]["er"]!!.toInt() == 0 || contactList!![0]["er"]!!.toInt() == 100) {
                        break
                    }
                    SystemClock.sleep(1000)
                }
            }

            progressBar?.visibility = View.INVISIBLE

            // The er code is read from the first map only; a missing key falls back to -1, which
            // takes the else branch.
            val result = contactList!![0]["er"]?.toInt() ?: -1

            if (result == 0) {
                val nbPage = contactList!![0]["nbPage"]
                val searchIntent = Intent(applicationContext, Searchlist::class.java).apply {
                    putExtra("mIsPremium", mIsPremium)
                    putExtra("filtered", "0")
                    putExtra("username", username)
                    putExtra("iduser", idUser)
                    putExtra("uid", uid)
                    putExtra("getlangue", getLangue)
                    putExtra("nbPage", nbPage)
                    // The whole list goes to Searchlist as a Serializable extra, including the
                    // first map that holds er and nbPage.
                    putExtra("contactList", contactList)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(searchIntent)
            } else {
                val title: String
                val message: String

                when (result) {
                    50 -> {
                        title = "INTERNET"
                        message = serverPb ?: "Unknown error"
                    }

                    500 -> {
                        title = "INTERNET"
                        message = exception ?: "Unknown error"
                    }

                    100 -> {
                        title = "Error"
                        message = dataError ?: "Unknown error"
                    }

                    3 -> {
                        title = "EMPTY FOLDER"
                        message = emptyFolder ?: "Unknown error"
                    }

                    else -> {
                        title = "INTERNET"
                        message = internetPb ?: "Unknown error"
                    }
                }

                showErrorDialog(title, message)
            }
        }
    }

    private fun openChat() {
        // Opens Chat at once with no server call, keeping this activity on the stack.
        val intent = Intent(applicationContext, Chat::class.java)
        intent.putExtra("mIsPremium", mIsPremium)
        intent.putExtra("getlangue", getLangue)
        intent.putExtra("username", username)
        intent.putExtra("iduser", idUser)
        intent.putExtra("uid", uid)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    private fun openMyProfile() {
        lifecycleScope.launch {
            progressBar?.visibility = View.VISIBLE

            var contactList: ArrayList<HashMap<String, String>>? = null
            withContext(Dispatchers.IO) {
                for (i in 0 until userFunctions!!.aessayer) {
                    contactList = userFunctions!!.getInfoMyProfile(getLangue, uid, idUser)
                    // Only er 0 stops early here, so 100 is retried until the attempts run out,
                    // unlike in openSearch.
                    if (contactList!![0]["er"]!!.toInt() == 0) break
                    SystemClock.sleep(1000)
                }
            }

            progressBar?.visibility = View.INVISIBLE

            val result = contactList!![0]["er"]?.toInt() ?: -1

            if (result == 0) {
                // Profile fields come from the same first map that holds er, and each is passed as
                // its own string extra.
                val profile = contactList!![0]
                val myProfileIntent = Intent(applicationContext, MyProfile::class.java).apply {
                    putExtra("username", username)
                    putExtra("iduser", idUser)
                    putExtra("uid", uid)
                    putExtra("email", profile["email"])
                    putExtra("photo", profile["photo"])
                    putExtra("livingin", profile["livingin"])
                    putExtra("livinginc", profile["livinginc"])
                    putExtra("job", profile["job"])
                    putExtra("lookingfor", profile["lookingfor"])
                    putExtra("actualrel", profile["actualrel"])
                    putExtra("annonce", profile["annonce"])
                    putExtra("registered", profile["registered"])
                    putExtra("yeux", profile["yeux"])
                    putExtra("cheuveux", profile["cheuveux"])
                    putExtra("physique", profile["physique"])
                    putExtra("demenage", profile["demenage"])
                    putExtra("fumeur", profile["fumeur"])
                    putExtra("aenfants", profile["aenfants"])
                    putExtra("veuenfants", profile["veuenfants"])
                    putExtra("religion", profile["religion"])
                    putExtra("country", profile["country"])
                    putExtra("age1", profile["age1"])
                    putExtra("rating", profile["rating"])
                    putExtra("getlangue", getLangue)
                }
                startActivity(myProfileIntent)
            } else {
                val title: String
                val message: String

                when (result) {
                    50 -> {
                        title = "INTERNET"
                        message = serverPb ?: "Unknown error"
                    }

                    500 -> {
                        title = "INTERNET"
                        message = exception ?: "Unknown error"
                    }

                    100 -> {
                        title = "Error"
                        message = dataError ?: "Unknown error"
                    }

                    else -> {
                        title = "INTERNET"
                        message = internetPb ?: "Unknown error"
                    }
                }

                showErrorDialog(title, message)
            }
        }
    }

    private fun openInbox() {
        lifecycleScope.launch {
            progressBar?.visibility = View.VISIBLE

            var contactList: ArrayList<HashMap<String, String>>? = null
            withContext(Dispatchers.IO) {
                for (i in 0 until userFunctions!!.aessayer) {
                    contactList = userFunctions!!.GetInbox(uid, username, idUser, "1", getLangue)
                    // Here 0 and 3 stop the retries, so an empty inbox shows the empty-folder
                    // dialog after one call, while 100 is retried.
                    if (contactList!![0]["er"]!!.toInt() == 0 || contactList!![0]["er"]!!.toInt() == 3) {
                        break
                    }
                    SystemClock.sleep(1000)
                }
            }

            progressBar?.visibility = View.INVISIBLE

            val result = contactList!![0]["er"]?.toInt() ?: -1

            if (result == 0) {
                val nbPage = contactList!![0]["nbPage"]
                val inboxIntent = Intent(applicationContext, Inboxlist::class.java).apply {
                    putExtra("mIsPremium", "0")
                    putExtra("getlangue", getLangue)
                    putExtra("username", username)
                    putExtra("iduser", idUser)
                    putExtra("uid", uid)
                    putExtra("nbPage", nbPage)
                    // Passed whole like in openSearch, with the nbPage value from the first map
                    // sent separately.
                    putExtra("contactList", contactList)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(inboxIntent)
            } else {
                val title: String
                val message: String

                when (result) {
                    50 -> {
                        title = "INTERNET"
                        message = serverPb ?: "Unknown error"
                    }

                    500 -> {
                        title = "INTERNET"
                        message = exception ?: "Unknown error"
                    }

                    100 -> {
                        title = "Error"
                        message = dataError ?: "Unknown error"
                    }

                    3 -> {
                        title = "EMPTY FOLDER"
                        message = emptyFolder ?: "Unknown error"
                    }

                    else -> {
                        title = "INTERNET"
                        message = internetPb ?: "Unknown error"
                    }
                }

                showErrorDialog(title, message)
            }
        }
    }
}
