package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View

import java.util.ArrayList
import java.util.HashMap

/**
 * Handles the gallery files response.
 *
 * Branch `er == 0` -> launch [galleryp] with the files list and user context.
 * Other codes   -> show the matching alert dialog and reset the loader.
 */
internal fun Profile.openGalleryOrError(contactList: ArrayList<HashMap<String, String>>) {
    // Only the first map carries the status; a missing "er" key throws on the !! and a non-numeric
    // value throws NumberFormatException.
    val responseData = contactList[0]
    val er = responseData["er"]!!.toInt()

    if (er == 0) {
        val galleryIntent = Intent(applicationContext, galleryp::class.java)
        // The whole list, status entry included, is handed to galleryp, so the receiver sees
        // element 0 as well as the file rows.
        galleryIntent.putExtra("contactList", contactList)
        galleryIntent.putExtra("getlangue", getlangue)
        galleryIntent.putExtra("ilotr", ilotr)
        galleryIntent.putExtra("ulotr", ulotr)
        galleryIntent.putExtra("username", username)
        galleryIntent.putExtra("iduser", iduser)
        galleryIntent.putExtra("uid", uid)
        galleryIntent.putExtra("photo", photo)
        galleryIntent.putExtra("rating", rating)
        galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(galleryIntent)
        progressBar1!!.visibility = View.INVISIBLE
        layoutload!!.visibility = View.INVISIBLE
    } else {
        val builder = AlertDialog.Builder(this)
        builder.setIcon(R.drawable.next)
        when (er) {
            10 -> {
                builder.setTitle("Empty folder")
                builder.setMessage(emptyfolder)
            }
            // Codes 13 and 500 share the exception message; 50 maps to the server message, unlike
            // in the like handlers where 500 means server trouble.
            13, 500 -> {
                builder.setTitle("INTERNET")
                builder.setMessage(exception)
            }
            50 -> {
                builder.setTitle("INTERNET")
                builder.setMessage(serverpb)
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
        // On error the loader and overlay stay visible until the dialog closes, by OK, Back or a
        // tap outside, which blocks the screen behind the dialog until then.
        builder.setPositiveButton(ok) { _, _ -> }
        builder.setOnDismissListener {
            progressBar1!!.visibility = View.INVISIBLE
            layoutload!!.visibility = View.INVISIBLE
        }
        builder.show()
    }
}
