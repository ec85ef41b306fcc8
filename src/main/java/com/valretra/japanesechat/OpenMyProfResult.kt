/*
 * Opens the user's own profile screen from a profile fetch reply, or shows an alert when the reply
 * carries a nonzero status. Only the first map of contactList is read: its "er" picks the branch,
 * and its other keys become MyProfile extras one by one. Unlike the search and inbox helpers, the
 * list itself is not forwarded and no activity flags are set. progressBar1 is hidden last on both
 * branches.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.widget.ProgressBar
import java.util.ArrayList
import java.util.HashMap

internal fun Filtering.openMyProfResult(contactList: ArrayList<HashMap<String, String>>?) {
    val map: HashMap<String, String> = contactList!![0]
    val er = map["er"]!!
    if (Integer.parseInt(er) == 0) {
        val intent = Intent(applicationContext, MyProfile::class.java)
        intent.putExtra("username", Filtering.username)
        intent.putExtra("iduser", Filtering.iduser)
        intent.putExtra("uid", Filtering.uid)
        // Missing keys yield null from map[...], so MyProfile receives a null extra for any field
        // the reply omits.
        intent.putExtra("email", map["email"])
        intent.putExtra("photo", map["photo"])
        intent.putExtra("livingin", map["livingin"])
        intent.putExtra("livinginc", map["livinginc"])
        intent.putExtra("job", map["job"])
        intent.putExtra("lookingfor", map["lookingfor"])
        intent.putExtra("actualrel", map["actualrel"])
        intent.putExtra("annonce", map["annonce"])
        intent.putExtra("registered", map["registered"])
        intent.putExtra("yeux", map["yeux"])
        intent.putExtra("cheuveux", map["cheuveux"])
        intent.putExtra("physique", map["physique"])
        intent.putExtra("demenage", map["demenage"])
        intent.putExtra("fumeur", map["fumeur"])
        intent.putExtra("aenfants", map["aenfants"])
        intent.putExtra("veuenfants", map["veuenfants"])
        intent.putExtra("religion", map["religion"])
        intent.putExtra("country", map["country"])
        intent.putExtra("age1", map["age1"])
        intent.putExtra("rating", map["rating"])
        intent.putExtra("getlangue", Filtering.getlangue)
        startActivity(intent)
        progressBar1!!.visibility = ProgressBar.INVISIBLE
    } else {
        val builder = AlertDialog.Builder(this@openMyProfResult)
        builder.setIcon(R.drawable.next)
        // There is no case for 3 here, so 3 falls to the else branch and shows the internetpb
        // message.
        when (Integer.parseInt(er)) {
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
            // Both buttons have empty listeners, so either one just dismisses the alert.
            builder.setNegativeButton(cancel) { dialog, id -> }
            builder.create()
            builder.show()
            progressBar1!!.visibility = ProgressBar.INVISIBLE
        }
    }
}
