/*
 * Applies the server's answer to an add-friend request on the Profile screen. Codes 0, 1 and 2
 * update profile.friends and then call checkfriends to refresh the friend state. Any other code
 * shows a one-button alert chosen by the code. The progress bar is hidden at the end in every
 * case.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.view.View

fun addFriendResult(code: Int, profile: Profile) {
    // Code 2 is stored as friend state 3, not 2, while codes 0 and 1 are stored unchanged.
    if (code == 2) {
        profile.friends = 3
    } else if (code == 1) {
        profile.friends = 1
    } else if (code == 0) {
        profile.friends = 0
    }

    if (code == 0 || code == 1 || code == 2) {
        profile.checkfriends()
    } else {
        val alertbox = AlertDialog.Builder(profile)
        alertbox.setIcon(R.drawable.next)

        // Codes 800, 444 and 555 get the "Error" title and 111 gets "Friends". 600, 500 and any
        // unlisted code get "INTERNET", with unlisted codes using the internet-problem message.
        when {
            code == 800 -> {
                alertbox.setTitle("Error")
                alertbox.setMessage(profile.dataerror)
            }
            code == 444 -> {
                alertbox.setTitle("Error")
                alertbox.setMessage(profile.notwant)
            }
            code == 555 -> {
                alertbox.setTitle("Error")
                alertbox.setMessage(profile.othererror)
            }
            code == 600 -> {
                alertbox.setTitle("INTERNET")
                alertbox.setMessage(profile.exception)
            }
            code == 500 -> {
                alertbox.setTitle("INTERNET")
                alertbox.setMessage(profile.serverpb)
            }
            code == 111 -> {
                alertbox.setTitle("Friends")
                alertbox.setMessage(profile.maxfriendsreached)
            }
            else -> {
                alertbox.setTitle("INTERNET")
                alertbox.setMessage(profile.internetpb)
            }
        }
        alertbox.setPositiveButton(profile.ok) { _, _ -> }
        alertbox.show()
    }
    profile.progressBar1!!.visibility = View.INVISIBLE
}
