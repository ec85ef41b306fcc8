/*
 * Applies extra profile details. When res[0] is 1, the fake and gold markers are enabled, and a
 * res[1] longer than 10 characters is downloaded as the background image.
 */
package com.valretra.japanesechat

import android.graphics.Color
import android.view.View

fun getAdditionalResult(res: Array<String>, profile: Profile) {
    if (res[0].toInt() == 1) {
        if (profile.isfake == 1) {
            profile.imguser!!.setBackgroundColor(Color.RED)
        }
        if (profile.isgold == 1) {
            profile.goldicon!!.visibility = View.VISIBLE
        }
    }

    if (res[1].length > 10) {
        val urlBackground = "https://www." + profile.getString(R.string.inURL) + "/users/backgrounds/profiles/" + res[1]
        profile.DownloadImage(urlBackground)
    }
}
