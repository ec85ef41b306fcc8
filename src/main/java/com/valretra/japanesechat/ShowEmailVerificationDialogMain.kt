package com.valretra.japanesechat

import android.app.AlertDialog

/** Opens the code dialog once the server has mailed the code (0); otherwise tells why it failed. */
fun showEmailVerificationDialogMain(progressHelper: ProgressDialogHelper, resp: Int, activity: RegisterActivity, email: String) {
    // Hidden first, so the code dialog or error never sits under the progress dialog.
    progressHelper.hideProgressDialog()
    if (resp == 0) {
        activity.buildVerificationDialog(email)
    } else {
        AlertDialog.Builder(activity).setIcon(R.drawable.next).setMessage(sendCodeError(activity, resp))
            .setPositiveButton(activity.ok) { _, _ -> }.show()
    }
}

/** Message for a failed sendEmailVerificationCode. */
fun sendCodeError(activity: RegisterActivity, resp: Int): String? = when (resp) {
    // Only 4 gets a message of its own besides the server and exception codes; 1000 (no reply) and
    // any other code show internetpb.
    4 -> activity.getString(R.string.emailpasbon)
    100 -> activity.dataerror
    50 -> activity.serverpb
    500 -> activity.exception
    else -> activity.internetpb
}
