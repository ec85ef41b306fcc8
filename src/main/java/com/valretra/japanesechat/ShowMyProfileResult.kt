/*
 * Handles the own-profile fetch: the first row's "er" code either opens MyProfile with the session
 * fields and every profile field of row 0 copied into extras, or shows an alert with an
 * error-specific message and OK and Cancel buttons that both just dismiss it. The progress bar is
 * hidden on each exit, including the early return for null or empty data.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View

fun settingsBlocking.showMyProfileResult(data: ArrayList<HashMap<String, String>>?) {
    progressBar1?.setVisibility(View.VISIBLE)
    if (data == null || data.isEmpty()) {
        progressBar1?.setVisibility(View.INVISIBLE)
        return
    }
    // Missing or non-numeric codes become -1 and get the internet message.
    when (data[0]["er"]?.toIntOrNull() ?: -1) {
        0 -> {
            val i = Intent(applicationContext, MyProfile::class.java)
            i.putExtra("username", settingsBlocking.username)
            i.putExtra("iduser", settingsBlocking.iduser)
            i.putExtra("uid", settingsBlocking.uid)
            // Profile fields are read from row 0 only, and an absent key gives a null extra rather
            // than failing.
            i.putExtra("email", data[0]["email"])
            i.putExtra("photo", data[0]["photo"])
            i.putExtra("livingin", data[0]["livingin"])
            i.putExtra("livinginc", data[0]["livinginc"])
            i.putExtra("job", data[0]["job"])
            i.putExtra("lookingfor", data[0]["lookingfor"])
            i.putExtra("actualrel", data[0]["actualrel"])
            i.putExtra("annonce", data[0]["annonce"])
            i.putExtra("registered", data[0]["registered"])
            i.putExtra("yeux", data[0]["yeux"])
            i.putExtra("cheuveux", data[0]["cheuveux"])
            i.putExtra("physique", data[0]["physique"])
            i.putExtra("demenage", data[0]["demenage"])
            i.putExtra("fumeur", data[0]["fumeur"])
            i.putExtra("aenfants", data[0]["aenfants"])
            i.putExtra("veuenfants", data[0]["veuenfants"])
            i.putExtra("religion", data[0]["religion"])
            i.putExtra("country", data[0]["country"])
            i.putExtra("age1", data[0]["age1"])
            i.putExtra("rating", data[0]["rating"])
            i.putExtra("getlangue", settingsBlocking.getlangue)
            startActivity(i)
        }
        else -> {
            val builder = AlertDialog.Builder(this)
                .setIcon(R.drawable.next)
            // Unlike the inbox handler, there is no case for code 3, so that code shows the
            // internet message.
            when (data[0]["er"]?.toIntOrNull() ?: -1) {
                50 -> builder.setMessage(settingsBlocking.serverpb)
                // Only code 100 sets a title, and the other errors show just the icon and message.
                100 -> {
                    builder.setTitle("Error")
                    builder.setMessage(settingsBlocking.dataerror)
                }
                500 -> builder.setMessage(settingsBlocking.exception)
                else -> builder.setMessage(settingsBlocking.internetpb)
            }
            builder.setPositiveButton(settingsBlocking.ok) { dialog, _ -> dialog.dismiss() }
                .setNegativeButton(settingsBlocking.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }
    progressBar1?.setVisibility(View.INVISIBLE)
}
