/*
 * Turns an inbox response into either navigation or an alert. The er entry of contactList[0] is
 * parsed as an Int. A value of 0 starts Inboxlist with the user identity, premium flag, page count
 * and the whole list. Any other value shows a dialog chosen by code, and the progress bar is
 * hidden on both paths.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View

import java.util.ArrayList
import java.util.HashMap

internal fun Profile.openInboxOrError(contactList: ArrayList<HashMap<String, String>>) {
    // An empty list throws here, and a missing er throws at the next line through !!, as does a
    // non-numeric one through toInt.
    val responseData = contactList[0]
    val er = responseData["er"]!!.toInt()

    if (er == 0) {
        // Passed on as a nullable String, without being parsed.
        val nbPage = responseData["nbPage"]
        val inboxIntent = Intent(applicationContext, Inboxlist::class.java)
        inboxIntent.putExtra("mIsPremium", mIsPremium)
        inboxIntent.putExtra("getlangue", getlangue)
        inboxIntent.putExtra("username", username)
        inboxIntent.putExtra("iduser", iduser)
        inboxIntent.putExtra("uid", uid)
        inboxIntent.putExtra("nbPage", nbPage)
        inboxIntent.putExtra("contactList", contactList)
        inboxIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(inboxIntent)
        progressBar1!!.visibility = View.INVISIBLE
    } else {
        val builder = AlertDialog.Builder(this)
        builder.setIcon(R.drawable.next)
        // Here 500 maps to the exception text and 50 to serverpb, whereas the like handlers map
        // 500 to serverpb.
        when (er) {
            3 -> {
                builder.setTitle("EMPTY FOLDER")
                builder.setMessage(emptyfolder)
            }
            50 -> {
                builder.setTitle("INTERNET")
                builder.setMessage(serverpb)
            }
            500 -> {
                builder.setTitle("INTERNET")
                builder.setMessage(exception)
            }
            100 -> {
                builder.setTitle("Error")
                builder.setMessage(dataerror)
            }
            else -> {
                builder.setTitle("INTERNET")
                builder.setMessage(internetpb)
            }
        }
        builder.setPositiveButton(ok) { _, _ -> }
        builder.show()
        progressBar1!!.visibility = View.INVISIBLE
    }
}
