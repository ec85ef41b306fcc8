/*
 * Turns the first row of a contact list into either a move to the inbox list screen or an error
 * alert. The row's "er" code decides: zero forwards the session values held on MyProfile's
 * companion, the page count and the whole list to Inboxlist for a result, and any other code picks
 * a title and message. Both paths then hide progressBar1.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import java.util.ArrayList
import java.util.HashMap

fun MyProfile.handleInboxResult(contactList: ArrayList<HashMap<String, String>>?) {
    val obj = contactList!![0]
    // The list must be non-null and non-empty, and its first row must hold an "er" value that
    // parses as an integer, or this line throws.
    val er = Integer.parseInt(obj["er"]!!)
    if (er == 0) {
        val nbPage = obj["nbPage"]
        val intent = Intent(applicationContext, Inboxlist::class.java).apply {
            putExtra("mIsPremium", MyProfile.mIsPremium)
            putExtra("getlangue", MyProfile.getlangue)
            putExtra("username", MyProfile.username)
            putExtra("iduser", MyProfile.iduser)
            putExtra("uid", MyProfile.uid)
            putExtra("nbPage", nbPage)
            putExtra("contactList", contactList)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivityForResult(intent, 0)
        progressBar1!!.visibility = View.INVISIBLE
    } else {
        AlertDialog.Builder(this).apply {
            setIcon(R.drawable.next)
            // Example: er 3 shows the empty-folder message, while an unlisted code such as 7 falls
            // through to internetpb.
            when (er) {
                500 -> {
                    setTitle("INTERNET")
                    setMessage(exception)
                }
                100 -> {
                    setTitle("Error")
                    setMessage(getString(R.string.dataerror))
                }
                50 -> {
                    setTitle("INTERNET")
                    setMessage(serverpb)
                }
                3 -> {
                    setTitle("EMPTY FOLDER")
                    setMessage(getString(R.string.emptyfolder))
                }
                else -> {
                    setTitle("INTERNET")
                    setMessage(internetpb)
                }
            }
            setPositiveButton(ok) { _, _ -> }
            show()
        }
        progressBar1!!.visibility = View.INVISIBLE
    }
}
