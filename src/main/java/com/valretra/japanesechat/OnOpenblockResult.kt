package com.valretra.japanesechat

import android.content.Intent
import android.view.View

/**
 * The blocked flag is passed as a string, so Blocking reads it with getStringExtra.
 */
internal fun ChatPrivateActivity.onOpenblockResult(blocked: Int) {
    val intent = Intent(applicationContext, Blocking::class.java)
    intent.putExtra("ilotr", ChatPrivateActivity.hisid)
    intent.putExtra("ulotr", ChatPrivateActivity.ulotr)
    intent.putExtra("username", ChatPrivateActivity.username)
    intent.putExtra("getlangue", ChatPrivateActivity.getlangue)
    intent.putExtra("iduser", ChatPrivateActivity.iduser)
    intent.putExtra("uid", ChatPrivateActivity.uid)
    intent.putExtra("blocked", "" + blocked)
    // This repeats the earlier "getlangue" put with the same value.
    intent.putExtra("getlangue", ChatPrivateActivity.getlangue)
    startActivity(intent)
    progressBar1!!.visibility = View.INVISIBLE
}
