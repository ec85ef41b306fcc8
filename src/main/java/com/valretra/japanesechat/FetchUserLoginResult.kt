package com.valretra.japanesechat

/**
 * Logs in with the typed username and password plus the last fix; UserFunctions stores the member
 * on success (code 1).
 */
fun fetchUserLoginResult(activity: LoginActivity, login: String, password: String): Int =
    activity.userFunction!!.loginUser(activity.applicationContext, login, password, activity.mLatitude.toString(),
        activity.mLongitude.toString(), activity.getlangue, activity.getDeviceUuid())
