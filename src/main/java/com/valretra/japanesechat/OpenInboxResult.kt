/*
 * Turns the reply of an inbox request into navigation. A zero "er" in the first map opens
 * Inboxlist with the user identity, the page count and the full list, and any other status shows
 * an alert. Either way progressBar1 is hidden at the end, after startActivity or after the dialog
 * is shown.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.widget.ProgressBar
import java.util.ArrayList
import java.util.HashMap

internal fun Filtering.openInboxResult(contactList: ArrayList<HashMap<String, String>>?) {
    val map: HashMap<String, String> = contactList!![0]
    val er = map["er"]!!
    // Parsed once and reused for both the zero test and the when below.
    val erNum = Integer.parseInt(er)
    if (erNum == 0) {
        val nbPage = map["nbPage"]
        val intent = Intent(applicationContext, Inboxlist::class.java)
        // mIsPremium is always sent as "0" from this path.
        intent.putExtra("mIsPremium", "0")
        intent.putExtra("getlangue", Filtering.getlangue)
        intent.putExtra("username", Filtering.username)
        intent.putExtra("iduser", Filtering.iduser)
        intent.putExtra("uid", Filtering.uid)
        intent.putExtra("nbPage", nbPage)
        intent.putExtra("contactList", contactList)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        progressBar1!!.visibility = ProgressBar.INVISIBLE
    } else {
        val builder = AlertDialog.Builder(this@openInboxResult)
        builder.setIcon(R.drawable.next)
        when (erNum) {
            // Code 3 is titled "EMPTY FOLDER" here, while openFilterResult titles it "No results".
            3 -> {
                builder.setTitle("EMPTY FOLDER")
                builder.setMessage(emptyfolder)
            }
            50 -> {
                builder.setTitle("INTERNET")
                builder.setMessage(serverpb)
            }
            100 -> {
                builder.setTitle("Error")
                builder.setMessage(dataerror)
            }
            500 -> {
                builder.setTitle("INTERNET")
                builder.setMessage(exception)
            }
            else -> {
                builder.setTitle("INTERNET")
                builder.setMessage(internetpb)
            }
        }
        run {
            // The OK listener is empty, so the button only closes the alert.
            builder.setPositiveButton(ok) { dialog, id -> }
            builder.show()
            progressBar1!!.visibility = ProgressBar.INVISIBLE
        }
    }
}
