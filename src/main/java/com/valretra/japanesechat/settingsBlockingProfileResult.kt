/*
 * Turns the server's profile response into either a launch of the Profile activity or an error
 * dialog. Only the first row of the list is read. Its "er" code picks the branch, and on success
 * its fields are copied into intent extras next to the session values held on settingsBlocking. A
 * null or empty list opens nothing and shows no dialog. The progress bar is made visible at the
 * start and hidden again before returning, on every path.
 */
package com.valretra.japanesechat

import android.content.Intent
import android.view.View
import java.util.ArrayList
import java.util.HashMap

/**
 * Opens the profile returned by the server, or shows an error dialog.
 */
internal fun settingsBlocking.showProfileResult(profileData: ArrayList<HashMap<String, String>>?) {
    progressBar1?.visibility = View.VISIBLE
    // Stays -1 unless a row is present; a code that is missing or not numeric, such as "abc", also
    // becomes -1 and falls to the generic dialog.
    var er = -1
    if (profileData == null || profileData.isEmpty()) {
    } else {
        // error code sent by the server, -1 when missing or not a number
        er = profileData[0]["er"]?.toIntOrNull() ?: -1
        when (er) {
            0 -> {
                val profileIntent = Intent(applicationContext, Profile::class.java)

                // The first four extras come from settingsBlocking's shared fields rather than
                // from the response, so Profile receives the caller's own session values.
                profileIntent.putExtra("getlangue", settingsBlocking.getlangue)
                profileIntent.putExtra("username", settingsBlocking.username)
                profileIntent.putExtra("iduser", settingsBlocking.iduser)
                profileIntent.putExtra("uid", settingsBlocking.uid)
                // Each profile field is copied under the same key it has in the row; a key the
                // server left out becomes a null extra.
                profileIntent.putExtra("ilotr", profileData[0]["ilotr"])
                profileIntent.putExtra("ulotr", profileData[0]["ulotr"])
                profileIntent.putExtra("photo", profileData[0]["photo"])
                profileIntent.putExtra("job", profileData[0]["job"])
                profileIntent.putExtra("lookingfor", profileData[0]["lookingfor"])
                profileIntent.putExtra("actualrel", profileData[0]["actualrel"])
                profileIntent.putExtra("annonce", profileData[0]["annonce"])
                profileIntent.putExtra("annonce2", profileData[0]["annonce2"])
                profileIntent.putExtra("registered", profileData[0]["registered"])
                profileIntent.putExtra("yeux", profileData[0]["yeux"])
                profileIntent.putExtra("cheuveux", profileData[0]["cheuveux"])
                profileIntent.putExtra("physique", profileData[0]["physique"])
                profileIntent.putExtra("demenage", profileData[0]["demenage"])
                profileIntent.putExtra("fumeur", profileData[0]["fumeur"])
                profileIntent.putExtra("aenfants", profileData[0]["aenfants"])
                profileIntent.putExtra("veuenfants", profileData[0]["veuenfants"])
                profileIntent.putExtra("religion", profileData[0]["religion"])
                profileIntent.putExtra("country", profileData[0]["country"])
                profileIntent.putExtra("age1", profileData[0]["age1"])
                profileIntent.putExtra("rating", profileData[0]["rating"])
                profileIntent.putExtra("lastseen", profileData[0]["lastseen"])
                profileIntent.putExtra("indice", profileData[0]["indice"])
                profileIntent.putExtra("indicet", profileData[0]["indicet"])
                profileIntent.putExtra("astro", profileData[0]["astro"])

                startActivity(profileIntent)
            }
            // Code 600 shows the internetpb text, which must be non-null here or the !! throws a
            // NullPointerException.
            600 -> showDialog(R.drawable.next, settingsBlocking.internetpb!!)
            else -> showDialog(R.drawable.next, "A problem occurred, try again!")
        }
    }
    progressBar1?.visibility = View.INVISIBLE
}
