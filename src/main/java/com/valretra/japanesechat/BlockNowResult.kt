package com.valretra.japanesechat

import android.content.Intent
import android.view.View

fun blockNowResult(profile: Profile, res: Int) {
    // The extras come from Profile's shared fields, so those must be set before this runs.
    val intent = Intent(profile.applicationContext, Blocking::class.java)
    intent.putExtra("ilotr", Profile.ilotr)
    intent.putExtra("ulotr", Profile.ulotr)
    intent.putExtra("username", Profile.username)
    intent.putExtra("getlangue", Profile.getlangue)
    intent.putExtra("iduser", Profile.iduser)
    intent.putExtra("uid", Profile.uid)
    // The result is passed as a string, so res 1 becomes "1".
    intent.putExtra("blocked", "" + res)
    intent.putExtra("getlangue", Profile.getlangue)
    profile.startActivity(intent)
    profile.progressBar1!!.visibility = View.INVISIBLE
}
