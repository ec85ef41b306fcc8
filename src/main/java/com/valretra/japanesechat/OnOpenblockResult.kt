/*
 * Opens the Blocking screen for the chat partner, passing this activity's user and session fields
 * plus the blocked flag as extras, then hides the progress bar.
 */
package com.valretra.japanesechat

import android.content.Intent
import android.view.View

internal fun ChatPrivateActivity.onOpenblockResult(blocked: Int) {
    val intent = Intent(applicationContext, Blocking::class.java)
    intent.putExtra("ilotr", hisid)
    intent.putExtra("ulotr", ulotr)
    intent.putExtra("username", username)
    intent.putExtra("getlangue", getlangue)
    intent.putExtra("iduser", iduser)
    intent.putExtra("uid", uid)
    intent.putExtra("blocked", "" + blocked)
    intent.putExtra("getlangue", getlangue)
    startActivity(intent)
    progressBar1!!.visibility = View.INVISIBLE
}
