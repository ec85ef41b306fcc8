/*
 * Handles the inbox fetch result: the first row's "er" code either opens Inboxlist with the rows
 * and page count or shows an alert whose message depends on the code. The progress bar is hidden
 * on every exit, including the early return for null or empty data.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View

fun settingsBlocking.showInboxResult(data: ArrayList<HashMap<String, String>>?) {
    progressBar1?.setVisibility(View.VISIBLE)
    if (data == null || data.isEmpty()) {
        progressBar1?.setVisibility(View.INVISIBLE)
        return
    }
    // Only row 0 carries the status, but the whole list, row 0 included, travels to Inboxlist as
    // an extra.
    when (data[0]["er"]?.toIntOrNull() ?: -1) {
        0 -> {
            val nbPage = data[0]["nbPage"]
            val intent = Intent(applicationContext, Inboxlist::class.java)
            intent.putExtra("mIsPremium", "0")
            intent.putExtra("getlangue", settingsBlocking.getlangue)
            intent.putExtra("username", settingsBlocking.username)
            intent.putExtra("iduser", settingsBlocking.iduser)
            intent.putExtra("uid", settingsBlocking.uid)
            intent.putExtra("nbPage", nbPage)
            intent.putExtra("contactList", data)
            // CLEAR_TOP closes any activities above an Inboxlist already running in this task
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        else -> {
            val builder = AlertDialog.Builder(this)
                .setIcon(R.drawable.next)
            // Code 3 gets the empty-folder text here, and every unmatched code, including -1, gets
            // internetpb.
            when (data[0]["er"]?.toIntOrNull() ?: -1) {
                50 -> builder.setMessage(settingsBlocking.serverpb)
                3 -> builder.setMessage(settingsBlocking.emptyfolder)
                100 -> {
                    builder.setTitle("Error")
                    builder.setMessage(settingsBlocking.dataerror)
                }
                500 -> builder.setMessage(settingsBlocking.exception)
                else -> builder.setMessage(settingsBlocking.internetpb)
            }
            builder.setPositiveButton(settingsBlocking.ok) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }
    progressBar1?.setVisibility(View.INVISIBLE)
}
