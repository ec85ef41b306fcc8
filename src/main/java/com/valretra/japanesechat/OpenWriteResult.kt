/*
 * Handles the result list of a request made from Profile. It reads the status code "er" from the
 * first entry. On 0 or 3 it trims the list to its last 20 entries and opens ChatPrivateActivity
 * with the first entry's fields, the user identity from Profile and the trimmed list. Any other
 * code shows an alert picked by that code. The Profile progress bar is hidden in both cases.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View

fun handleOpenWriteResult(profile: Profile, contactList: ArrayList<HashMap<String, String>>) {
    // map is taken before trimming, so the extras below come from the first entry as received,
    // even when trimming removes it from the list.
    val map = contactList[0]
    // An empty list fails at index 0, a missing "er" key fails on !!, and a non-numeric value
    // makes parseInt throw NumberFormatException.
    val er = map["er"]!!
    if (Integer.parseInt(er) == 0 || Integer.parseInt(er) == 3) {
        // Keep at most 20 entries by dropping the oldest ones
        if (contactList.size > 20) {
            var i = contactList.size
            val n = 20
            // Example: with 25 entries, i = 25 - 20 = 5, so five removals at index 0 leave the
            // last 20.
            i -= n
            for (nn in 0 until i) {
                contactList.removeAt(0)
            }
        }
        val titre = map["titre"]
        val idchat = map["idchat"]
        val photo = map["photo"]
        val reponse = map["reponse"]
        val intentf = Intent(profile.applicationContext, ChatPrivateActivity::class.java)
        intentf.putExtra("titre", titre)
        intentf.putExtra("photo", photo)
        intentf.putExtra("idchat", idchat)
        intentf.putExtra("reponse", reponse)
        intentf.putExtra("username", profile.username)
        intentf.putExtra("getlangue", profile.getlangue)
        intentf.putExtra("iduser", profile.iduser)
        intentf.putExtra("uid", profile.uid)
        intentf.putExtra("contactList", contactList)
        profile.startActivity(intentf)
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
        } else {
            dlAlert.setTitle("INTERNET")
            dlAlert.setMessage(profile.internetpb)
        }
        dlAlert.setPositiveButton(profile.ok) { _, _ -> }
        dlAlert.show()
    }
    profile.progressBar1!!.visibility = View.INVISIBLE
}
