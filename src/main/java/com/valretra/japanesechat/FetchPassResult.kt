package com.valretra.japanesechat

/** Asks the server to mail a new password to the address typed in the dialog. */
fun fetchPassResult(activity: LoginActivity): Int =
    activity.userFunction!!.forgotPassword(activity.theemail, activity.getlangue)
