/*
 * Reads the er string from the first response map and converts it with toInt at each check, so a
 * non-numeric value throws before any screen or dialog appears. On success each profile detail is
 * copied from the response map under the same key name, so a key absent from the response reaches
 * MyProfile as a null extra. The error dialog offers OK and cancel buttons, and neither does more
 * than close it.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View

import java.util.ArrayList
import java.util.HashMap

/**
 * Handles the own-profile response.
 *
 * Branch `er == 0` unpacks the user payload into Intent extras
 * and launches [MyProfile]. Other codes show the matching alert dialog and
 * hide the loader.
 */
internal fun Profile.openMyProfileOrError(contactList: ArrayList<HashMap<String, String>>) {
    val responseData = contactList[0]
    val er = responseData["er"]!!

    if (er.toInt() == 0) {
        // Identity and premium flag come from this Profile's fields, while the profile details
        // come from the response map below.
        val myPage = Intent(applicationContext, MyProfile::class.java)
        myPage.putExtra("username", username)
        myPage.putExtra("iduser", iduser)
        myPage.putExtra("uid", uid)
        myPage.putExtra("mIsPremium", mIsPremium)
        myPage.putExtra("email", responseData["email"])
        myPage.putExtra("photo", responseData["photo"])
        myPage.putExtra("livingin", responseData["livingin"])
        myPage.putExtra("livinginc", responseData["livinginc"])
        myPage.putExtra("job", responseData["job"])
        myPage.putExtra("lookingfor", responseData["lookingfor"])
        myPage.putExtra("actualrel", responseData["actualrel"])
        myPage.putExtra("annonce", responseData["annonce"])
        myPage.putExtra("registered", responseData["registered"])
        myPage.putExtra("yeux", responseData["yeux"])
        myPage.putExtra("cheuveux", responseData["cheuveux"])
        myPage.putExtra("physique", responseData["physique"])
        myPage.putExtra("demenage", responseData["demenage"])
        myPage.putExtra("fumeur", responseData["fumeur"])
        myPage.putExtra("aenfants", responseData["aenfants"])
        myPage.putExtra("veuenfants", responseData["veuenfants"])
        myPage.putExtra("religion", responseData["religion"])
        myPage.putExtra("country", responseData["country"])
        myPage.putExtra("age1", responseData["age1"])
        // Taken from the response map, not from the Profile rating field that the gallery launch
        // uses.
        myPage.putExtra("rating", responseData["rating"])
        myPage.putExtra("getlangue", getlangue)
        startActivity(myPage)
        progressBar1!!.visibility = View.INVISIBLE
    } else {
        val builder = AlertDialog.Builder(this)
        builder.setIcon(R.drawable.next)
        // 100 maps to dataerror, 50 to serverpb and 500 to exception; every other non-zero code
        // gets internetpb.
        when (er.toInt()) {
            100 -> {
                builder.setTitle("Error")
                builder.setMessage(dataerror)
            }
            50 -> {
                builder.setTitle("INTERNET")
                builder.setMessage(serverpb)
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
        builder.setPositiveButton(ok) { _, _ -> }
        builder.setNegativeButton(cancel) { _, _ -> }
        builder.create()
        builder.show()
        // Runs right after show returns, so the loader disappears while the dialog is still open.
        progressBar1!!.visibility = View.INVISIBLE
    }
}
