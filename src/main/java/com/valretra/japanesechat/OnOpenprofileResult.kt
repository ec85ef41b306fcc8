/*
 * Handles the reply to a request for another user's profile on ChatPrivateActivity, reading only
 * the first map of the list and branching on its numeric "er" entry. On 0 the returned profile
 * fields, plus the session fields username, iduser, uid and getlangue, are forwarded as extras and
 * Profile is started. Error codes show a single-button alert instead, and the progress bar is
 * hidden on all three paths.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View

internal fun ChatPrivateActivity.onOpenprofileResult(profiles: ArrayList<HashMap<String, String>>) {
    val profile = profiles[0]
    // A missing "er" key throws a NullPointerException and non-numeric text throws a
    // NumberFormatException, so the response map has to carry a numeric code.
    val res = Integer.parseInt(profile["er"]!!)
    if (res == 0) {
        val intent = Intent(applicationContext, Profile::class.java)
        intent.putExtra("getlangue", getlangue)
        intent.putExtra("username", username)
        intent.putExtra("iduser", iduser)
        intent.putExtra("uid", uid)
        // ilotr and ulotr come from the server response rather than this screen's fields.
        intent.putExtra("ilotr", profile["ilotr"])
        intent.putExtra("ulotr", profile["ulotr"])
        // Keys absent from the response map are passed on as null extras rather than causing a
        // failure here.
        intent.putExtra("photo", profile["photo"])
        intent.putExtra("job", profile["job"])
        intent.putExtra("lookingfor", profile["lookingfor"])
        intent.putExtra("actualrel", profile["actualrel"])
        intent.putExtra("annonce", profile["annonce"])
        intent.putExtra("annonce2", profile["annonce2"])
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
        intent.putExtra("lastseen", profile["lastseen"])
        intent.putExtra("indice", profile["indice"])
        intent.putExtra("indicet", profile["indicet"])
        intent.putExtra("astro", profile["astro"])
        startActivity(intent)
        progressBar1!!.visibility = View.INVISIBLE
    } else if (res == 600) {
        val builder = AlertDialog.Builder(this@onOpenprofileResult)
        builder.setMessage(internetpb)
        builder.setPositiveButton(ok) { _, _ -> }
        builder.show()
        progressBar1!!.visibility = View.INVISIBLE
    } else {
        val builder = AlertDialog.Builder(this@onOpenprofileResult)
        builder.setMessage(dataerror)
        builder.setPositiveButton(ok) { _, _ -> }
        builder.show()
        progressBar1!!.visibility = View.INVISIBLE
    }
}
