/*
 * Turns the server's search response into either a launch of the Searchlist activity or a
 * one-button dialog. The first row's "er" code picks the branch: 0 opens the list, codes 3, 50,
 * 100 and 500 each show their own message string from settingsBlocking, and any other code shows
 * internetpb. A null or empty list shows nothing. The progress bar is shown at the start and
 * hidden before returning.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import java.util.ArrayList
import java.util.HashMap

/**
 * Opens the search list returned by the server, or shows a dialog for the error code.
 */
internal fun settingsBlocking.showSearchResult(searchResults: ArrayList<HashMap<String, String>>?) {
    progressBar1?.visibility = View.VISIBLE

    // A missing or non-numeric code stays -1, which lands in the else branch and its internetpb
    // dialog.
    var er = -1
    if (searchResults == null || searchResults.isEmpty()) {
    } else {
        // error code sent by the server, -1 when missing or not a number
        er = searchResults[0]["er"]?.toIntOrNull() ?: -1
        when (er) {
            0 -> {
                val pagenumber = searchResults[0]["nbPage"]
                val searchIntent = Intent(applicationContext, Searchlist::class.java)
                searchIntent.putExtra("mIsPremium", mIsPremium)
                searchIntent.putExtra("filtered", "0")
                searchIntent.putExtra("username", settingsBlocking.username)
                searchIntent.putExtra("iduser", settingsBlocking.iduser)
                searchIntent.putExtra("uid", settingsBlocking.uid)
                searchIntent.putExtra("getlangue", settingsBlocking.getlangue)
                searchIntent.putExtra("nbPage", pagenumber)
                // The whole list, including the first row with its er and nbPage values, goes to
                // Searchlist; ArrayList and HashMap are Serializable, so it travels as one extra.
                searchIntent.putExtra("contactList", searchResults)
                // If a Searchlist is already in the task, the activities above it are closed
                // instead of another copy being stacked on top.
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(searchIntent)
            }
            3 -> AlertDialog.Builder(this).setIcon(R.drawable.next).setMessage(settingsBlocking.emptyfolder).setPositiveButton(settingsBlocking.ok) { dialog, which -> dialog.dismiss() }.show()
            50 -> AlertDialog.Builder(this).setIcon(R.drawable.next).setMessage(settingsBlocking.serverpb).setPositiveButton(settingsBlocking.ok) { dialog, which -> dialog.dismiss() }.show()
            100 -> AlertDialog.Builder(this).setIcon(R.drawable.next).setMessage(settingsBlocking.dataerror).setPositiveButton(settingsBlocking.ok) { dialog, which -> dialog.dismiss() }.show()
            500 -> AlertDialog.Builder(this).setIcon(R.drawable.next).setMessage(settingsBlocking.exception).setPositiveButton(settingsBlocking.ok) { dialog, which -> dialog.dismiss() }.show()
            else -> AlertDialog.Builder(this).setIcon(R.drawable.next).setMessage(settingsBlocking.internetpb).setPositiveButton(settingsBlocking.ok) { dialog, which -> dialog.dismiss() }.show()
        }

    }
    progressBar1?.visibility = View.INVISIBLE
}
