/*
 * Shows the address the code goes to and sends one as soon as the screen opens; the member can
 * then resend it or type it back. verify rejects fewer than six characters locally; otherwise it
 * posts the code with the uid and iduser extras and opens the dashboard on success. Both network
 * calls run on Dispatchers.IO in lifecycleScope and return to the main thread to set the error
 * text.
 */
package com.valretra.japanesechat

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.DatabaseHandler
import library.UserFunctions

/** Mails a code to the member's e-mail; typed back, it marks the account verified on the server. */
class VerificationCodeActivity : AppCompatActivity() {
    private val userFunction = UserFunctions()
    private var email: String? = null
    private var error: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so the layout's strings come out in the chosen language.
        intent.getStringExtra("getlangue")?.let { LanguageSupport(this).UpdateLanguage(it) }
        setContentView(R.layout.verificationcode)
        error = findViewById(R.id.error)
        // Entry 4 of the stored member is used as the address, both for the text and for sending.
        email = DatabaseHandler(this).userDetails[4]
        findViewById<TextView>(R.id.desc).text = getString(R.string.emailverif_desc, email)
        // A first code goes out when the screen opens, with no button press.
        resend(null)
    }

    // The server makes the code, mails it and keeps the last one; verifyAccount checks against it.
    fun resend(v: View?) {
        error!!.text = ""
        lifecycleScope.launch(Dispatchers.IO) {
            // Any nonzero reply shows the internet message, whatever the cause.
            val resp = userFunction.sendEmailVerificationCode(email, intent.getStringExtra("getlangue") ?: "en")
            withContext(Dispatchers.Main) { if (resp != 0) error!!.text = getString(R.string.internetpb) }
        }
    }

    fun verify(v: View?) {
        val code = findViewById<EditText>(R.id.code).text.toString()
        // Input of six or more characters goes to the server unchanged; longer input is not cut.
        if (code.length < 6) {
            error!!.text = getString(R.string.emailverif_incomplete)
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // Missing uid or iduser extras are posted as empty strings by UserFunctions.
            val resp = userFunction.verifyAccount(intent.getStringExtra("uid"), intent.getStringExtra("iduser"), code)
            withContext(Dispatchers.Main) {
                if (resp == 0) {
                    // mIsPremium is passed on as received, or null when absent.
                    startActivity(Intent(applicationContext, DashboardActivity::class.java)
                        .putExtra("mIsPremium", intent.getStringExtra("mIsPremium")))
                    finish()
                } else {
                    // 5 means a wrong code; every other failure, including no reply, shows the
                    // internet message.
                    error!!.text = getString(if (resp == 5) R.string.emailverif_invalid else R.string.internetpb)
                }
            }
        }
    }
}
