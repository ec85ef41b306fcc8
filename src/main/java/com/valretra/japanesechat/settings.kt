/*
 * A settings hub screen: it loads the stored user row, applies that user's language, and forwards
 * the user to the account, privacy or blocking sub-screens, the dashboard, chat, or the three
 * data-backed screens (search, profile, inbox). onCreate must run first, because every handler
 * reads the uid, iduser, getlangue, username and userFunctions fields it fills. Search, profile
 * and inbox each fetch on an IO coroutine with a retry loop, then switch to the main thread. There
 * they either start the target activity with the response in its extras or show an alert chosen by
 * the numeric "er" code of the first result map. Back navigation reaches the dashboard through the
 * deprecated override below Android 13 and through a dispatcher callback from Android 13 on.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.DatabaseHandler
import library.ISNSocket
import library.UserFunctions

class settings : AppCompatActivity() {
    var dbHandler: DatabaseHandler? = null
    /**
     * Row from DatabaseHandler.userDetails, read by position: index 1 is uid, 2 is iduser, 3 is
     * the language code; when there is no row it is an empty array, so every getOrNull below
     * yields null.
     */
    private lateinit var user: Array<String?>

    var lang : String? = null
    var getlangue: String? = null
    var uid: String? = null
    var iduser: String? = null
    var progressBar1: ProgressBar? = null
    var noti: String? = null
    var notiftitle: String? = null
    var noterinfo: String? = null
    var notertitle: String? = null
    var username: String? = null
    var yes: String? = null
    var no: String? = null
    var globalsettings:Button? = null
    var privacysettings: Button? = null
    var blockingsettings: Button? = null
    protected var thetitle: TextView? = null
    var ok:String? = null
    var rateus:String? = null
    var rateustitle:String? = null
    var cancel:String? = null
    var disablemyaccount:String? = null
    var disablemyaccountb:String? = null
    var internetpb:String? = null;
    var serverpb:String? = null;
    var dataerror:String? = null;
    var exception:String? = null;
    var noterb1:String? = null;
    var noterb2:String? = null;
    var noterb3:String? = null;
    var deactivateinfo:String? = null;
    var passwordinfo:String? = null;
    var pleasewaitc:String? = null;
    var emptyfolder:String? = null;
    var userFunctions: UserFunctions? = null
    /**
     * Starts as "0" but is always overwritten in onCreate, which uses "1" when the launching
     * intent has no "mIsPremium" extra.
     */
    var mIsPremium:String = "0"



    /**
     * On API levels below 33 this override sends the user to the dashboard; on 33 and above it
     * defers to super, which goes through the dispatcher callback registered in onStart.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            navigateToDashboard()
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The callback is tied to this activity as lifecycle owner, so the dispatcher only
            // invokes it while the activity is started.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateToDashboard()
                }
            })
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHandler = DatabaseHandler(applicationContext)
        // A null userDetails falls back to an empty array so the lateinit field is always
        // initialised and the positional reads cannot throw.
        user = dbHandler!!.userDetails ?: emptyArray()
        uid = user.getOrNull(1)
        iduser = user.getOrNull(2)
        getlangue = user.getOrNull(3)
        val localHelper = LanguageSupport(this@settings)
        // Language is applied only when a stored code exists, and before the layout is inflated
        // and the strings below are read.
        getlangue?.let { localHelper.UpdateLanguage(it) }
        setContentView(R.layout.settings)
        progressBar1 = findViewById(R.id.activityv)
        // Hidden until one of the fetch methods starts a request; each fetch hides it again on the
        // main thread when done.
        progressBar1?.visibility = View.INVISIBLE
        thetitle = findViewById(R.id.thetitle)
        thetitle?.text = getString(R.string.settingstitle)
        globalsettings = findViewById(R.id.globalsettings)
        blockingsettings = findViewById(R.id.blockingsettings)
        privacysettings = findViewById(R.id.privacysettings)
        noti = intent.getStringExtra("notif")
        username = intent.getStringExtra("username")
        // If the extra exists but holds null, toString() stores the text "null" rather than
        // falling back to "1".
        mIsPremium = if (intent.hasExtra("mIsPremium")) intent.getStringExtra("mIsPremium").toString() else "1"
        // Dialog texts are read once here and reused by the alerts in openSearch, openMyProfile
        // and openInbox.
        ok = getString(R.string.ok)
        dataerror = getString(R.string.dataerror)
        exception = getString(R.string.exception)
        serverpb = getString(R.string.serverpb)
        internetpb = getString(R.string.internetpb);
        cancel = getString(R.string.cancel);
        emptyfolder = getString(R.string.emptyfolder)
        userFunctions = UserFunctions()
    }

    /**
     * Takes a nullable View so it can act as a click handler. It finishes this screen after
     * starting the account screen, so settings is not left beneath it.
     */
    fun globalset(view: View?) {
        val myIntent = Intent(applicationContext, settingsAccount::class.java)
        myIntent.putExtra("notif", noti)
        // toString() turns a null username into the text "null", whereas openchat and the fetch
        // methods pass the nullable value as is.
        myIntent.putExtra("username", username.toString())
        myIntent.putExtra("getlangue", getlangue)
        myIntent.putExtra("mIsPremium", mIsPremium);
        startActivity(myIntent)
        finish()
    }

    public override fun onResume() {
        super.onResume()
        // The socket singleton is told that the current screen is "settings" 100 ms after
        // resuming, posted on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            val isnSocket = ISNSocket.getInstance()
            isnSocket.updateActivity(applicationContext, this@settings, "settings")
        }, 100)
    }

    fun privacyset(view: View?) {
        val myIntent = Intent(applicationContext, settingsPrivacy::class.java)
        myIntent.putExtra("notif", noti)
        myIntent.putExtra("username", username.toString())
        myIntent.putExtra("getlangue", getlangue)
        myIntent.putExtra("mIsPremium", mIsPremium);
        startActivity(myIntent)
        finish()
    }

    /**
     * Unlike the account and privacy screens, the blocking screen also receives uid and iduser.
     */
    fun blockingset(view: View?) {
        val myIntent = Intent(applicationContext, settingsBlocking::class.java)
        myIntent.putExtra("notif", noti)
        myIntent.putExtra("username", username.toString())
        myIntent.putExtra("getlangue", getlangue)
        myIntent.putExtra("uid", uid)
        myIntent.putExtra("iduser", iduser)
        myIntent.putExtra("mIsPremium", mIsPremium);
        startActivity(myIntent)
        finish()
    }


    fun profileclicked(v: View?) {
        openMyProfile()
    }

    fun searchclicked(v: View?) {
        openSearch()
    }

    fun chatclicked(v: View?) {
        openchat()
    }

    fun inboxclicked(v: View?) {
        openInbox()
    }

    fun goback(v: View?) {
        navigateToDashboard()
    }
    fun gohome(v: View?) {
        navigateToDashboard()
    }

    /**
     * The dashboard gets itemsel "1" plus the premium flag; this screen is finished before the new
     * one is started.
     */
    private fun navigateToDashboard() {
        val intent = Intent(applicationContext, DashboardActivity::class.java)
        intent.putExtra("itemsel", "1")
        intent.putExtra("mIsPremium", mIsPremium)
        finish()
        startActivity(intent)
    }

    /**
     * The spinner is shown at once on the main thread. The request and its retries then run off
     * the UI thread inside lifecycleScope, so the coroutine is cancelled if the activity is
     * destroyed.
     */
    private fun openSearch() {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var response: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                // Retry until the server answers with a final code or the attempts run out
                for (indice in 0 until (userFunctions?.aessayer ?: 3)) {
                    response = userFunctions?.getInfoForSearch(getlangue, uid, username, iduser, "1")
                    // A null list, an empty list, a missing "er" key or a non-numeric value all
                    // become -1, which counts as a failure and is retried.
                    val er = response?.getOrNull(0)?.get("er")?.toIntOrNull() ?: -1

                    // Success (0) and 100 end the loop early; every other code, including 3, is
                    // retried until attempts run out.
                    if (er == 0 || er == 100) {
                        break
                    }
                    SystemClock.sleep(1000)
                }
            }
            // UI work happens back on the main thread. A null or empty response shows no dialog
            // and only hides the spinner.
            withContext(Dispatchers.Main) {
                response?.let { list ->
                    if (list.isNotEmpty()) {
                        val innerHashMap = list[0]
                        val er = innerHashMap["er"]?.toIntOrNull() ?: -1

                        if (er == 0) {
                            val nbPage = innerHashMap["nbPage"]

                            val myIntent = Intent(applicationContext, Searchlist::class.java)
                            myIntent.putExtra("mIsPremium", mIsPremium)
                            myIntent.putExtra("filtered", "0")
                            myIntent.putExtra("username", username)
                            myIntent.putExtra("iduser", iduser)
                            myIntent.putExtra("uid", uid)
                            myIntent.putExtra("getlangue", getlangue)
                            myIntent.putExtra("nbPage", nbPage)
                            // The whole result list, including the first map that carries er and
                            // nbPage, is passed as a serializable extra.
                            myIntent.putExtra("contactList", list)
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(myIntent)
                        } else {
                            val builder: AlertDialog.Builder = AlertDialog.Builder(this@settings)
                                .setIcon(R.drawable.next)
                            // Codes map to messages: 3 is an empty folder, 100 is a data error,
                            // 500 uses the exception text, 50 is a server problem, and anything
                            // else, including -1, is reported as an internet problem.
                            when (er) {
                                3 -> {
                                    builder.setTitle("EMPTY FOLDER")
                                    builder.setMessage(emptyfolder)
                                }
                                100 -> {
                                    builder.setTitle("Error")
                                    builder.setMessage(dataerror)
                                }
                                500 -> {
                                    builder.setTitle("INTERNET")
                                    builder.setMessage(exception)
                                }
                                50 -> {
                                    builder.setTitle("INTERNET")
                                    builder.setMessage(serverpb)
                                }
                                else -> {
                                    builder.setTitle("INTERNET")
                                    builder.setMessage(internetpb)
                                }
                            }
                            builder.setPositiveButton(ok) { dialog, which -> dialog.dismiss() }
                                .show()
                        }
                    }
                }
                progressBar1?.visibility = View.INVISIBLE
            }
        }
    }


    /**
     * Opens chat directly, with no request and no spinner, and keeps this screen in the back stack
     * because finish is not called.
     */
    fun openchat() {
        val myIntent = Intent(applicationContext, Chat::class.java)
        myIntent.putExtra("mIsPremium", mIsPremium)
        myIntent.putExtra("getlangue", getlangue)
        myIntent.putExtra("username", username)
        myIntent.putExtra("iduser", iduser)
        myIntent.putExtra("uid", uid)
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(myIntent)
    }

    private fun openMyProfile() {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var response: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                // Retry until the server answers with success or the attempts run out
                for (indice in 0 until (userFunctions?.aessayer ?: 3)) {
                    response = userFunctions?.getInfoMyProfile(getlangue, uid, iduser)
                    val er = response?.getOrNull(0)?.get("er")?.toIntOrNull() ?: -1

                    if (er == 0){
                        break
                    }
                    SystemClock.sleep(1000)
                }
            }
            withContext(Dispatchers.Main) {
                response?.let { list ->
                    if (list.isNotEmpty()) {
                        val innerHashMap = list[0]
                        val er = innerHashMap["er"]?.toIntOrNull() ?: -1

                        if (er == 0) {
                            // Every profile field is copied from the first result map; a key the
                            // server did not send becomes a null extra.
                            val myIntent = Intent(applicationContext, MyProfile::class.java)
                            myIntent.putExtra("username", username)
                            myIntent.putExtra("iduser", iduser)
                            myIntent.putExtra("uid", uid)
                            myIntent.putExtra("email", innerHashMap["email"])
                            myIntent.putExtra("photo", innerHashMap["photo"])
                            myIntent.putExtra("livingin", innerHashMap["livingin"])
                            myIntent.putExtra("livinginc", innerHashMap["livinginc"])
                            myIntent.putExtra("job", innerHashMap["job"])
                            myIntent.putExtra("lookingfor", innerHashMap["lookingfor"])
                            myIntent.putExtra("actualrel", innerHashMap["actualrel"])
                            myIntent.putExtra("annonce", innerHashMap["annonce"])
                            myIntent.putExtra("registered", innerHashMap["registered"])
                            myIntent.putExtra("yeux", innerHashMap["yeux"])
                            myIntent.putExtra("cheuveux", innerHashMap["cheuveux"])
                            myIntent.putExtra("physique", innerHashMap["physique"])
                            myIntent.putExtra("demenage", innerHashMap["demenage"])
                            myIntent.putExtra("fumeur", innerHashMap["fumeur"])
                            myIntent.putExtra("aenfants", innerHashMap["aenfants"])
                            myIntent.putExtra("veuenfants", innerHashMap["veuenfants"])
                            myIntent.putExtra("religion", innerHashMap["religion"])
                            myIntent.putExtra("country", innerHashMap["country"])
                            myIntent.putExtra("age1", innerHashMap["age1"])
                            myIntent.putExtra("rating", innerHashMap["rating"])
                            myIntent.putExtra("getlangue", getlangue)
                            startActivity(myIntent)
                        } else {
                            val builder: AlertDialog.Builder = AlertDialog.Builder(this@settings)
                                .setIcon(R.drawable.next)
                            // There is no case for 3 here; that code falls through to the internet
                            // message.
                            when (er) {
                                100 -> {
                                    builder.setTitle("Error")
                                    builder.setMessage(dataerror)
                                }
                                500 -> {
                                    builder.setTitle("INTERNET")
                                    builder.setMessage(exception)
                                }
                                50 -> {
                                    builder.setTitle("INTERNET")
                                    builder.setMessage(serverpb)
                                }
                                else -> {
                                    builder.setTitle("INTERNET")
                                    builder.setMessage(internetpb)
                                }
                            }
                            // Unlike the search and inbox alerts, this one also has a cancel
                            // button; both buttons only dismiss it.
                            builder.setPositiveButton(ok) { dialog, which -> dialog.dismiss() }
                                .setNegativeButton(cancel) { dialog, which -> dialog.dismiss() }
                                .show()
                        }
                    }
                }
                progressBar1?.visibility = View.INVISIBLE
            }
        }
    }


    private fun openInbox() {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var response: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                // Retry until the server answers with a final code or the attempts run out
                for (indice in 0 until (userFunctions?.aessayer ?: 3)) {
                    response = userFunctions?.GetInbox(uid, username, iduser, "1", getlangue)
                    val er = response?.getOrNull(0)?.get("er")?.toIntOrNull() ?: -1

                    if (er == 0 || er == 3) {
                        break
                    }
                    SystemClock.sleep(1000)
                }
            }
            withContext(Dispatchers.Main) {
                response?.let { list ->
                    if (list.isNotEmpty()) {
                        val innerHashMap = list[0]
                        val er = innerHashMap["er"]?.toIntOrNull() ?: -1

                        if (er == 0) {
                            val nbPage = innerHashMap["nbPage"]
                            val myIntent = Intent(applicationContext, Inboxlist::class.java)
                            // The inbox screen receives the literal "0" here, not the mIsPremium
                            // field.
                            myIntent.putExtra("mIsPremium", "0")
                            myIntent.putExtra("getlangue", getlangue)
                            myIntent.putExtra("username", username)
                            myIntent.putExtra("iduser", iduser)
                            myIntent.putExtra("uid", uid)
                            myIntent.putExtra("nbPage", nbPage)
                            myIntent.putExtra("contactList", list)
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(myIntent)
                        } else {
                            val builder: AlertDialog.Builder = AlertDialog.Builder(this@settings)
                                .setIcon(R.drawable.next)
                            when (er) {
                                // Because 3 stops the retry loop, an empty inbox is reported after
                                // one request rather than after all attempts.
                                3 -> {
                                    builder.setTitle("EMPTY FOLDER")
                                    builder.setMessage(emptyfolder)
                                }
                                100 -> {
                                    builder.setTitle("Error")
                                    builder.setMessage(dataerror)
                                }
                                500 -> {
                                    builder.setTitle("INTERNET")
                                    builder.setMessage(exception)
                                }
                                50 -> {
                                    builder.setTitle("INTERNET")
                                    builder.setMessage(serverpb)
                                }
                                else -> {
                                    builder.setTitle("INTERNET")
                                    builder.setMessage(internetpb)
                                }
                            }
                            builder.setPositiveButton(ok) { dialog, which -> dialog.dismiss() }
                                .show()
                        }
                    }
                }
                // Runs whether a screen was started, a dialog shown, or nothing happened, so the
                // spinner never stays visible after the fetch completes.
                progressBar1?.visibility = View.INVISIBLE
            }
        }
    }
}
