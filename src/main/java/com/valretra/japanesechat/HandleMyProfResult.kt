/*
 * Shows the user's profile after a profile lookup, or an alert when the lookup failed. The first
 * row's "er" code decides: zero relaunches MyProfile with the session values from its companion
 * plus every profile field read from that row, and anything else selects an error title and
 * message. Unlike the inbox and search handlers, no page count or list is passed on, and code 3
 * has no case of its own.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import java.util.ArrayList
import java.util.HashMap

fun MyProfile.handleMyProfResult(contactList: ArrayList<HashMap<String, String>>?) {
    val obj = contactList!![0]
    val er = obj["er"]!!
    if (Integer.parseInt(er) == 0) {
        val intent = Intent(applicationContext, MyProfile::class.java).apply {
            putExtra("username", MyProfile.username)
            putExtra("iduser", MyProfile.iduser)
            putExtra("uid", MyProfile.uid)
            putExtra("mIsPremium", MyProfile.mIsPremium)
            // Fields are copied from the row as they are; a key absent from the row gives a null
            // extra rather than an error.
            putExtra("email", obj["email"])
            putExtra("photo", obj["photo"])
            putExtra("livingin", obj["livingin"])
            putExtra("livinginc", obj["livinginc"])
            putExtra("job", obj["job"])
            putExtra("lookingfor", obj["lookingfor"])
            putExtra("actualrel", obj["actualrel"])
            putExtra("annonce", obj["annonce"])
            putExtra("registered", obj["registered"])
            putExtra("yeux", obj["yeux"])
            putExtra("cheuveux", obj["cheuveux"])
            putExtra("physique", obj["physique"])
            putExtra("demenage", obj["demenage"])
            putExtra("fumeur", obj["fumeur"])
            putExtra("aenfants", obj["aenfants"])
            putExtra("veuenfants", obj["veuenfants"])
            putExtra("religion", obj["religion"])
            putExtra("country", obj["country"])
            putExtra("age1", obj["age1"])
            putExtra("rating", obj["rating"])
            putExtra("getlangue", MyProfile.getlangue)
        }
        startActivity(intent)
        progressBar1!!.visibility = View.INVISIBLE
    } else {
        AlertDialog.Builder(this).apply {
            setIcon(R.drawable.next)
            // Example: er "50" matches the third test and shows serverpb, while er "3" lands in
            // the else branch with internetpb.
            when {
                Integer.parseInt(er) == 100 -> {
                    setTitle("Error")
                    setMessage(getString(R.string.dataerror))
                }
                Integer.parseInt(er) == 500 -> {
                    setTitle("INTERNET")
                    setMessage(exception)
                }
                Integer.parseInt(er) == 50 -> {
                    setTitle("INTERNET")
                    setMessage(serverpb)
                }
                else -> {
                    setTitle("INTERNET")
                    setMessage(internetpb)
                }
            }
            setPositiveButton(ok) { _, _ -> }
            // Both buttons only dismiss the dialog.
            setNegativeButton(cancel) { _, _ -> }
            create()
            show()
        }
        progressBar1!!.visibility = View.INVISIBLE
    }
}
