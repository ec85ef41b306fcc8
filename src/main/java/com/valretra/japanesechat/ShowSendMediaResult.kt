/*
 * Reports the outcome of a media upload in an alert chosen by status, then hides the progress
 * dialog in every case.
 */
package com.valretra.japanesechat

import android.app.AlertDialog

fun MyProfile.showSendMediaResult(status: Int, progressDialog: ProgressDialogHelper) {
    // Only statuses 1, 2 and 3 show a dialog; any other value, including 0, just closes the
    // progress dialog with no message.
    when (status) {
        3 -> {
            AlertDialog.Builder(this).apply {
                setIcon(R.drawable.next)
                setTitle("Error")
                setMessage(imageerror)
                setNegativeButton(ok) { _, _ -> }
                create()
                show()
            }
        }
        2 -> {
            AlertDialog.Builder(this).apply {
                setIcon(R.drawable.next)
                setTitle("Error")
                setMessage(imagenotauthorized)
                setNegativeButton(ok) { _, _ -> }
                create()
                show()
            }
        }
        1 -> {
            AlertDialog.Builder(this).apply {
                setIcon(R.drawable.next)
                setTitle("Finished")
                setMessage(waitingforpic)
                setNegativeButton(ok) { _, _ -> }
                create()
                show()
            }
        }
    }
    // This runs after the when, so the progress dialog closes whatever the status was.
    progressDialog.hideProgressDialog()
}
