/*
 * Handles the reply to a request for the user's own profile on ChatPrivateActivity, reading only
 * the first map of the list and branching on its "er" entry. On 0 every profile field is copied
 * into extras and MyProfile is started. Any other value shows an alert with OK and Cancel buttons,
 * both of which only close it, and its text depends on the code. The progress bar is hidden on
 * both paths.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View

internal fun ChatPrivateActivity.onOpenmyprofResult(profiles: ArrayList<HashMap<String, String>>) {
    val profile = profiles[0]
    // "er" must be present and numeric, or this line throws before any UI change; an empty list
    // already fails on the line above.
    val res = Integer.parseInt(profile["er"]!!)
    if (res == 0) {
        val intent = Intent(applicationContext, MyProfile::class.java)
        intent.putExtra("username", username)
        intent.putExtra("iduser", iduser)
        intent.putExtra("uid", uid)
        intent.putExtra("email", profile["email"])
        intent.putExtra("photo", profile["photo"])
        intent.putExtra("livingin", profile["livingin"])
        intent.putExtra("livinginc", profile["livinginc"])
        intent.putExtra("job", profile["job"])
        intent.putExtra("lookingfor", profile["lookingfor"])
        intent.putExtra("actualrel", profile["actualrel"])
        intent.putExtra("annonce", profile["annonce"])
        intent.putExtra("registered", profile["registered"])
        intent.putExtra("yeux", profile["yeux"])
        intent.putExtra("cheuveux", profile["cheuveux"])
        intent.putExtra("physique", profile["physique"])
        intent.putExtra("demenage", profile["demenage"])
        intent.putExtra("fumeur", profile["fumeur"])
        intent.putExtra("aenfants", profile["aenfants"])
        intent.putExtra("veuenfants", profile["veuenfants"])
        intent.putExtra("religion", profile["religion"])
        intent.putExtra("country", profile["country"])
        intent.putExtra("age1", profile["age1"])
        intent.putExtra("rating", profile["rating"])
        intent.putExtra("getlangue", getlangue)
        startActivity(intent)
        progressBar1!!.visibility = View.INVISIBLE
    } else {
        val builder = AlertDialog.Builder(this@onOpenmyprofResult)
        // For example, er=50 shows serverpb, er=100 shows dataerror, er=500 shows exception, and
        // any other nonzero code, such as 600, falls through to internetpb.
        if (res == 100) builder.setMessage(dataerror)
        else if (res == 500) builder.setMessage(exception)
        else if (res == 50) builder.setMessage(serverpb)
        else builder.setMessage(internetpb)
        builder.setPositiveButton(ok) { _, _ -> }
        builder.setNegativeButton(cancel) { _, _ -> }
        builder.create()
        builder.show()
        progressBar1!!.visibility = View.INVISIBLE
    }
}
