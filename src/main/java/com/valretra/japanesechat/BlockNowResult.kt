/*
 * Opens the Blocking screen once a block request returns. It passes the profile's identity and
 * language fields, plus the server result as the "blocked" extra, then hides the progress bar.
 */
package com.valretra.japanesechat

import android.content.Intent
import android.view.View

fun blockNowResult(profile: Profile, res: Int) {
    // The extras come from this profile screen's own fields.
    val intent = Intent(profile.applicationContext, Blocking::class.java)
    intent.putExtra("ilotr", profile.ilotr)
    intent.putExtra("ulotr", profile.ulotr)
    intent.putExtra("username", profile.username)
    intent.putExtra("getlangue", profile.getlangue)
    intent.putExtra("iduser", profile.iduser)
    intent.putExtra("uid", profile.uid)
    // The result travels as a String, so 1 becomes "1".
    intent.putExtra("blocked", "" + res)
    intent.putExtra("getlangue", profile.getlangue)
    profile.startActivity(intent)
    profile.progressBar1!!.visibility = View.INVISIBLE
}
