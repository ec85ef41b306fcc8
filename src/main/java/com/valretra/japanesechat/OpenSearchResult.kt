/*
 * Handles the reply of an unfiltered search. A zero "er" in the first map of contactList opens
 * Searchlist with "filtered" set to "0", the user identity, the page count and the whole list, and
 * any other code shows an alert. progressBar1 is hidden once the activity is started or the dialog
 * is shown.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.widget.ProgressBar
import java.util.ArrayList
import java.util.HashMap

internal fun Filtering.openSearchResult(contactList: ArrayList<HashMap<String, String>>?) {
    val map: HashMap<String, String> = contactList!![0]
    val er = map["er"]!!
    if (Integer.parseInt(er) == 0) {
        // nbPage comes from the same first map that holds "er"; if the key is absent, the extra is
        // null.
        val nbPage = contactList[0]["nbPage"]
        val intent = Intent(applicationContext, Searchlist::class.java)
        intent.putExtra("filtered", "0")
        intent.putExtra("username", Filtering.username)
        intent.putExtra("iduser", Filtering.iduser)
        intent.putExtra("uid", Filtering.uid)
        intent.putExtra("getlangue", Filtering.getlangue)
        intent.putExtra("nbPage", nbPage)
        intent.putExtra("contactList", contactList)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        progressBar1!!.visibility = ProgressBar.INVISIBLE
    } else {
        val builder = AlertDialog.Builder(this@openSearchResult)
        builder.setIcon(R.drawable.next)
        // Uses the same code table as openInboxResult: 3, 50, 100 and 500 get specific messages,
        // and anything else gets internetpb.
        when (Integer.parseInt(er)) {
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
            builder.setPositiveButton(ok) { dialog, id -> }
            builder.show()
            progressBar1!!.visibility = ProgressBar.INVISIBLE
        }
    }
}
