package com.valretra.japanesechat

import android.content.Intent
import android.view.View
import java.util.ArrayList
import java.util.HashMap

/**
 * Opens the profile returned by the server, or shows an error dialog.
 */
internal fun settingsBlocking.showProfileResult(profileData: ArrayList<HashMap<String, String>>?) {
    // The bar is shown and hidden within the same call, so it is never on screen between calls;
    // both changes run before the UI is redrawn.
    progressBar1?.visibility = View.VISIBLE
    var er = -1
    // A null or empty result leaves er at -1 and shows no dialog, so nothing is reported to the
    // user.
    if (profileData == null || profileData.isEmpty()) {
    } else {
        // error code sent by the server, -1 when missing or not a number
        er = profileData[0]["er"]?.toIntOrNull() ?: -1
        // Only code 0 opens the profile; 600 and any other code, including -1, end in a dialog.
        when (er) {
            0 -> {
                val searchResult = Intent(applicationContext, Profile::class.java)

                searchResult.putExtra("getlangue", settingsBlocking.getlangue)
                searchResult.putExtra("username", settingsBlocking.username)
                searchResult.putExtra("iduser", settingsBlocking.iduser)
                searchResult.putExtra("uid", settingsBlocking.uid)
                // Only the first row is read; a key absent from it is passed as a null extra.
                searchResult.putExtra("ilotr", profileData[0]["ilotr"])
                searchResult.putExtra("ulotr", profileData[0]["ulotr"])
                searchResult.putExtra("photo", profileData[0]["photo"])
                searchResult.putExtra("job", profileData[0]["job"])
                searchResult.putExtra("lookingfor", profileData[0]["lookingfor"])
                searchResult.putExtra("actualrel", profileData[0]["actualrel"])
                searchResult.putExtra("annonce", profileData[0]["annonce"])
                searchResult.putExtra("annonce2", profileData[0]["annonce2"])
                searchResult.putExtra("registered", profileData[0]["registered"])
                searchResult.putExtra("yeux", profileData[0]["yeux"])
                searchResult.putExtra("cheuveux", profileData[0]["cheuveux"])
                searchResult.putExtra("physique", profileData[0]["physique"])
                searchResult.putExtra("demenage", profileData[0]["demenage"])
                searchResult.putExtra("fumeur", profileData[0]["fumeur"])
                searchResult.putExtra("aenfants", profileData[0]["aenfants"])
                searchResult.putExtra("veuenfants", profileData[0]["veuenfants"])
                searchResult.putExtra("religion", profileData[0]["religion"])
                searchResult.putExtra("country", profileData[0]["country"])
                searchResult.putExtra("age1", profileData[0]["age1"])
                searchResult.putExtra("rating", profileData[0]["rating"])
                searchResult.putExtra("lastseen", profileData[0]["lastseen"])
                searchResult.putExtra("indice", profileData[0]["indice"])
                searchResult.putExtra("indicet", profileData[0]["indicet"])
                searchResult.putExtra("astro", profileData[0]["astro"])

                startActivity(searchResult)
            }
            // The !! throws if internetpb has not been set before a 600 reply arrives.
            600 -> showDialog(R.drawable.next, settingsBlocking.internetpb!!)
            else -> showDialog(R.drawable.next, "A problem occurred, try again!")
        }
    }
    progressBar1?.visibility = View.INVISIBLE
}
