/*
 * Runs a screen that blocks, unblocks or reports another member. onCreate reads the intent extras
 * and loads localized strings into companion fields, then sets the label and button from the
 * blocked code: 11 means blocked, 12 means not blocked. Taps go through blockclick to blocker, or
 * through reportm to reportprof. Each of these calls UserFunctions on the IO dispatcher, then
 * returns to Main to show an AlertDialog picked by the numeric result and hide the progress bar.
 * onCreate must run first, since the handlers use userFunctions, progressBar1 and the strings it
 * fills.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.ISNSocket
import library.UserFunctions

class Blocking : AppCompatActivity() {

    var username: String? = null
    /**
     * Holds the block state: 11 is blocked and 12 is not blocked. Any other value matches no
     * branch in onCreate or blockclick, so the default texts stay and no request is sent. blocker
     * rewrites this value after a successful change.
     */
    internal var blocked: Int = 0

    internal var lblRateMe: TextView? = null
    internal var btnSubmit: Button? = null
    private var reportb: Button? = null
    private var reportt: TextView? = null
    private var reportugc: TextView? = null
    private var usernblo: TextView? = null
    var userFunctions: UserFunctions? = null

    var progressBar1: ProgressBar? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val i = intent
        username = i.getStringExtra("username")
        iduser = i.getStringExtra("iduser")
        uid = i.getStringExtra("uid")
        ilotr = i.getStringExtra("ilotr")
        ulotr = i.getStringExtra("ulotr")
        getlangue = i.getStringExtra("getlangue")
        // Throws if the "blocked" extra is missing, and throws NumberFormatException if its text
        // is not an integer.
        blocked = i.getStringExtra("blocked")!!.toInt()

        val lang = LanguageSupport(this)
        // The language extra is applied only when present, and before the layout is set and any
        // strings are read.
        if (getlangue != null) {
            lang.UpdateLanguage(getlangue!!)
        }
        setContentView(R.layout.blocking)
        setTitle("Stop messages")
        lblRateMe = findViewById(R.id.lblRateMe)
        reportt= findViewById(R.id.reportt)
        usernblo = findViewById(R.id.usernblo)
        btnSubmit = findViewById(R.id.btnSubmit)
        reportb = findViewById(R.id.reportb)
        reportugc = findViewById(R.id.reportugc)
        usernblo!!.text = ulotr

        cancel = getString(R.string.cancel)
        yes = getString(R.string.yes)
        pleasewaitc = getString(R.string.pleasewait_content)
        exception = getString(R.string.exception)
        internetpb = getString(R.string.internetpb)
        ok = getString(R.string.ok)
        dataerror = getString(R.string.dataerror)
        btnSubmit!!.text = getString(R.string.submit)
        val reporttext = findViewById<TextView>(R.id.reporttext)
        reporttext.text = getString(R.string.reportb,ulotr)
        reportt!!.text = getString(R.string.reportt)
        ratinginfo = getString(R.string.ratinginfo)
        reaultat = getString(R.string.reaultat)
        // Both texts put the target's display name (ulotr) into the string's format argument.
        alreadyblocked = getString(R.string.alreadyblocked,ulotr)
        notblocked = getString(R.string.notblocked,ulotr)
        membernbl = getString(R.string.membernbl)
        membernbll = getString(R.string.membernbll)
        block = getString(R.string.block)
        deblock = getString(R.string.deblock)
        reported = getString(R.string.reported)
        alreadyrep = getString(R.string.alreadyrep)
        reportugc!!.text = getString(R.string.reportugc)


        // For example, blocked = 11 shows alreadyblocked and labels the button deblock, so a tap
        // will send an unblock request.
        if (blocked == 11) {
            lblRateMe!!.text = alreadyblocked
            btnSubmit!!.text = deblock
        }

        if (blocked == 12) {
            lblRateMe!!.text = notblocked
            btnSubmit!!.text = block
        }



        progressBar1 = findViewById(R.id.progressBar1)
        // Stays hidden until blockclick, blocker or reportprof starts a request.
        progressBar1!!.visibility = View.INVISIBLE
        userFunctions = UserFunctions()

    }

    fun goback(v: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    fun reportm(v: View) {
        val a_builder = AlertDialog.Builder(this@Blocking)
        a_builder.setIcon(R.drawable.next)
        a_builder.setTitle("Report")
        a_builder.setMessage(ratinginfo)
        // Yes closes the dialog and starts reportprof. Cancel has an empty handler, so the
        // dialog's default dismiss is the only effect.
        a_builder.setPositiveButton(yes) { dialogInterface, which ->
            dialogInterface.cancel()
            reportprof()
        }

        a_builder.setNegativeButton(cancel) { dialogInterface, which -> }
        val alert = a_builder.create()
        alert.show()
    }


    /**
     * Maps the current state to the action code sent to the server. 11 sends "2" (unblock) and 12
     * sends "1" (block).
     */
    fun blockclick(v: View) {
        progressBar1!!.visibility = View.VISIBLE
        if (blocked == 11) {
            blocker("2")
        }
        if (blocked == 12) {
            blocker("1")
        }
    }

    /**
     * Shows both the progress bar and a progress dialog. It then sends the report with uid, iduser
     * and ilotr and hides the dialog before choosing a result message.
     */
    fun reportprof() {
        progressBar1!!.visibility = View.VISIBLE

        val progressDialogHelper = ProgressDialogHelper(this@Blocking)
        pleasewaitc?.let { progressDialogHelper.showProgressDialog(it) }
        lifecycleScope.launch(Dispatchers.IO) {

            // The UserFunctions call runs on Dispatchers.IO so it does not block the main thread.
            val result = userFunctions!!.reportnow(uid, iduser, ilotr)

            // Views and dialogs can only be touched on the main thread, so the result is handled
            // in Main.
            withContext(Dispatchers.Main) {
                progressDialogHelper.hideProgressDialog()
                // Result codes map to messages as follows: 1 reported, 666 alreadyrep, 600
                // internetpb, 500 exception, and 3, 4 or 13 dataerror. Any other code falls back
                // to internetpb.
                if (result == 1) {
                    val a_builder = AlertDialog.Builder(this@Blocking)
                    a_builder.setIcon(R.drawable.next)
                    a_builder.setTitle("Result")
                    a_builder.setMessage(reported)
                    a_builder.setPositiveButton(ok) { dialog, which -> }
                    val alert = a_builder.create()
                    alert.show()
                } else {
                    val a_builder = AlertDialog.Builder(this@Blocking)
                    a_builder.setIcon(R.drawable.next)
                    lblRateMe = findViewById(R.id.lblRateMe)

                    btnSubmit = findViewById(R.id.btnSubmit)
                    if (result == 666) {
                        a_builder.setTitle("Information")
                        a_builder.setMessage(alreadyrep)
                    } else if (result == 600) {
                        a_builder.setTitle("Error")
                        a_builder.setMessage(internetpb)
                    } else if (result == 500) {
                        a_builder.setTitle("INTERNET")
                        a_builder.setMessage(exception)


                    } else if (result == 3 || result == 4 || result == 13) {
                        a_builder.setTitle("Error")
                        a_builder.setMessage(dataerror)

                    } else {

                        a_builder.setTitle("INTERNET")
                        a_builder.setMessage(internetpb)
                    }
                    a_builder.setPositiveButton(ok) { dialog, which -> }
                    val alert = a_builder.create()
                    alert.show()
                }
                // Hidden on every branch, so the bar never stays visible after a report finishes.
                this@Blocking.progressBar1!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Runs on every resume. After 100 ms on the main looper, it tells the shared ISNSocket
     * instance that this activity, tagged "blocking", is the current one.
     */
    override fun onResume() {
        super.onResume()
        Handler(Looper.getMainLooper()).postDelayed(
            {
                val isnSocket = ISNSocket.getInstance()
                isnSocket.updateActivity(applicationContext, this@Blocking, "blocking")
            }, 100
        ) // Delay in milliseconds
    }

    /**
     * The which parameter is the action code from blockclick. Result 0 shows reaultat. Result 1
     * means the member is now blocked and result 2 means unblocked. For either, the state and both
     * texts are updated so the next tap sends the opposite code.
     */
    fun blocker(which: String) {
        progressBar1!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            val result = userFunctions!!.blocknow(uid, iduser, ilotr, which)

            withContext(Dispatchers.Main) {
                val a_builder = AlertDialog.Builder(this@Blocking)
                a_builder.setIcon(R.drawable.next)
                if (result == 0) {
                    a_builder.setTitle("Result")
                    a_builder.setMessage(reaultat)
                    a_builder.setPositiveButton(ok) { dialog, which -> }
                    val alert = a_builder.create()
                    alert.show()
                } else {
                    lblRateMe = findViewById(R.id.lblRateMe)

                    btnSubmit = findViewById(R.id.btnSubmit)
                    if (result == 600) {
                        a_builder.setTitle("Error")
                        a_builder.setMessage(internetpb)
                    } else if (result == 500) {
                        a_builder.setTitle("INTERNET")
                        a_builder.setMessage(exception)


                    } else if (result == 1) {
                        a_builder.setTitle("Blocking")
                        a_builder.setMessage(membernbll)
                        // For example, starting at 12, a tap sends "1" and gets result 1. blocked
                        // becomes 11 and the button reads deblock, so the next tap sends "2".
                        blocked = 11
                        lblRateMe!!.setText(alreadyblocked)
                        btnSubmit!!.setText(deblock)

                    } else if (result == 2) {
                        a_builder.setTitle("Blocking")
                        a_builder.setMessage(membernbl)
                        blocked = 12
                        lblRateMe!!.setText(notblocked)
                        btnSubmit!!.setText(block)

                    } else if (result == 3 || result == 4) {
                        a_builder.setTitle("Error")
                        a_builder.setMessage(dataerror)

                    } else {

                        a_builder.setTitle("INTERNET")
                        a_builder.setMessage(internetpb)

                    }
                    a_builder.setPositiveButton(ok) { dialog, which -> }
                    val alert = a_builder.create()
                    alert.show()
                }
                // Hidden after every outcome, including result 0.
                progressBar1!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * These strings and ids are shared by every Blocking instance. Each onCreate overwrites them,
     * so they hold the values from the most recent launch.
     */
    companion object {
        private var cancel: String? = null
        private var yes: String? = null
        private var pleasewaitc: String? = null
        private var iduser: String? = null
        private var uid: String? = null
        private var ilotr: String? = null
        private var ulotr: String? = null
        private var getlangue: String? = null
        internal var ok: String? = null
        internal var exception: String? = null
        internal var internetpb: String? = null
        internal var dataerror: String? = null
        internal var alreadyrep: String? = null
        internal var alreadyblocked: String? = null
        internal var notblocked: String? = null
        internal var membernbl: String? = null
        internal var membernbll: String? = null
        internal var reported: String? = null
        private  var ratinginfo: String? = null
        internal var reaultat: String? = null
        internal var block: String? = null
        internal var deblock: String? = null

    }
}
