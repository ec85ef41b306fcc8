/*
 * Sends the registration form to the server, then switches to the main thread. There it hides the
 * progress dialog and either opens the login screen with the new credentials or shows a dialog for
 * the returned code. The server call runs on whatever dispatcher the caller uses; only the UI work
 * after it moves to Dispatchers.Main.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates the account from the form; on success (0) the login screen opens with the new
 * username and password filled in.
 */
suspend fun registerAccountExecute(activity: RegisterActivity, pleasewait: ProgressDialogHelper) {
    val a = activity
    val username = a.mUsername!!.text.toString()
    val password = a.mPasswordView!!.text.toString()
    // radio1 is "woman" (server sex 2), radio2 "man" (1)
    val sex = if (a.radioGroup1!!.checkedRadioButtonId == R.id.radio1) "2" else "1"
    // Location, birthday and the chosen status, province and city come from activity fields set
    // earlier, and sentVerificationCode goes out as the code field.
    val res = a.userFunction!!.registerUser(username, a.mEmailView!!.text.toString(), password, sex, a.statusres,
        a.relationres, a.livinginres, a.prores, a.cityres, a.originres, a.thebirthday, a.mybiot!!.text.toString(),
        a.hisbiot!!.text.toString(), a.mLatitude, a.mLongitude, a.getlangue, a.sentVerificationCode)
    withContext(Dispatchers.Main) {
        pleasewait.hideProgressDialog()
        if (res == 0) {
            val login = Intent(a.applicationContext, LoginActivity::class.java)
            // If a LoginActivity is already in the task, the activities above it are finished, so
            // back doesn't return to the form.
            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            login.putExtra("username", username)
            login.putExtra("password", password)
            a.startActivity(login)
            a.finish()
        } else {
            // Any code not listed shows the internet message, including the 1000 that
            // UserFunctions returns when there is no reply.
            val message = when (res) {
                999 -> a.getString(R.string.usernameexists)
                998 -> a.getString(R.string.emailexists)
                700 -> a.getString(R.string.prohibitchars)
                100 -> a.dataerror
                50 -> a.serverpb
                500 -> a.exception
                else -> a.internetpb
            }
            AlertDialog.Builder(a).setIcon(R.drawable.next).setMessage(message).setPositiveButton(a.ok) { _, _ -> }.show()
        }
    }
}
