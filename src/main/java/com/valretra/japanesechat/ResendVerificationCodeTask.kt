package com.valretra.japanesechat

import android.widget.Button
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Has the server mail a new code, then gives the Resend button back; a failure shows in the dialog. */
suspend fun resendVerificationCodeTask(activity: RegisterActivity, email: String, btn: Button, errorView: TextView) {
    // With no language set, the mail is asked for in English.
    val resp = activity.userFunction!!.sendEmailVerificationCode(email, activity.getlangue ?: "en")
    withContext(Dispatchers.Main) {
        // The button comes back whatever the outcome, so the user can retry; on success the error
        // text is left unchanged.
        btn.isEnabled = true
        if (resp != 0) errorView.text = sendCodeError(activity, resp)
    }
}
