/*
 * Handles the result list of a search started from Profile. Status code 0 opens Searchlist with
 * the list, its page count and the user identity from Profile. Any other code shows an alert whose
 * title and message depend on the code. The progress bar is hidden on either branch.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View

fun handleOpenSearchResult(profile: Profile, contactList: ArrayList<HashMap<String, String>>) {
    // Only the first entry carries the status and nbPage. A missing "er" key or a non-numeric
    // value throws before any UI change.
    val er = contactList[0]["er"]!!
    if (Integer.parseInt(er) == 0) {
        val nbPage = contactList[0]["nbPage"]
        val intentf = Intent(profile.applicationContext, Searchlist::class.java)
        intentf.putExtra("filtered", "0")
        intentf.putExtra("username", profile.username)
        intentf.putExtra("iduser", profile.iduser)
        intentf.putExtra("uid", profile.uid)
        intentf.putExtra("getlangue", profile.getlangue)
        intentf.putExtra("mIsPremium", profile.mIsPremium)
        intentf.putExtra("nbPage", nbPage)
        intentf.putExtra("contactList", contactList)
        // CLEAR_TOP brings back a Searchlist already on the back stack and finishes the activities
        // above it, rather than stacking a second one.
        intentf.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        profile.startActivity(intentf)
        profile.progressBar1!!.visibility = View.INVISIBLE
    } else {
        val dlAlert = AlertDialog.Builder(profile)
        dlAlert.setIcon(R.drawable.next)
        if (Integer.parseInt(er) == 100) {
            dlAlert.setTitle("Error")
            dlAlert.setMessage(profile.dataerror)
        } else if (Integer.parseInt(er) == 500) {
            dlAlert.setTitle("INTERNET")
            dlAlert.setMessage(profile.exception)
        } else if (Integer.parseInt(er) == 50) {
            dlAlert.setTitle("INTERNET")
            dlAlert.setMessage(profile.serverpb)
        } else if (Integer.parseInt(er) == 3) {
            dlAlert.setTitle("EMPTY FOLDER")
            dlAlert.setMessage(profile.emptyfolder)
        } else {
            dlAlert.setTitle("INTERNET")
            dlAlert.setMessage(profile.internetpb)
        }
        dlAlert.setPositiveButton(profile.ok) { _, _ -> }
        dlAlert.show()
        profile.progressBar1!!.visibility = View.INVISIBLE
    }
}
