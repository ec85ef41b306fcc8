package com.valretra.japanesechat

/**
 * Logs the stored member in again after a recognised finger: the row has no password, so the
 * server checks username, uid and iduser.
 */
fun fetchFingerConnectResult(activity: LoginActivity): Int {
    // Indexes 0, 1 and 2 of the stored row are sent as username, uid and iduser.
    val user = activity.dbHandler!!.userDetails
    return activity.userFunction!!.loginFinger(activity.applicationContext, user[0], user[1], user[2], activity.getDeviceUuid())
}
