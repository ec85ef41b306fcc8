/*
 * Turns the server's friend-status code into the Profile screen's friend button and dialogs. Codes
 * 0, 1 and 3 set the button image and store the code in profile.friends. Code 2 lets the user
 * answer an incoming request, which is sent back through addfriend with friends set to 9 or 8.
 * Other codes show an error alert, and the progress bar is hidden afterwards.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.view.View

fun checkFriendsResult(code: Int, profile: Profile) {
    if (code == 0 || code == 1 || code == 3) {
        if (code == 0) {
            profile.makefriends!!.setImageResource(R.drawable.followic)
        } else if (code == 1) {
            profile.makefriends!!.setImageResource(R.drawable.followicy)
        } else if (code == 2 || code == 3) {
            profile.makefriends!!.setImageResource(R.drawable.waiting)
        }
        // friends keeps the raw code, so 3 both shows the waiting image and stays 3 for later
        // addfriend calls.
        profile.friends = code
    } else {
        if (code == 2) {
            // The other user has sent a friend request: let this user accept or reject it
            val alertbox = AlertDialog.Builder(profile)
            alertbox.setIcon(R.drawable.next)
            alertbox.setTitle("Invitation")
            alertbox.setMessage("" + profile.ulotr + " " + profile.sentfriednreq)
            // The button handlers run after this function has returned, because show() does not
            // wait for the user. The progress bar is therefore already hidden when addfriend is
            // called.
            alertbox.setNegativeButton("REJECT") { _, _ ->
                profile.friends = 8
                profile.addfriend()
            }
            alertbox.setPositiveButton("ACCEPT") { _, _ ->
                profile.friends = 9
                profile.addfriend()
            }
            alertbox.show()
        } else {
            val alertbox = AlertDialog.Builder(profile)
            alertbox.setIcon(R.drawable.next)
            // Codes 800, 600 and 500 have their own messages, and any other code falls back to the
            // internet-problem message.
            when {
                code == 800 -> {
                    alertbox.setTitle("Error")
                    alertbox.setMessage(profile.dataerror)
                }
                code == 600 -> {
                    alertbox.setTitle("INTERNET")
                    alertbox.setMessage(profile.exception)
                }
                code == 500 -> {
                    alertbox.setTitle("INTERNET")
                    alertbox.setMessage(profile.serverpb)
                }
                else -> {
                    alertbox.setTitle("INTERNET")
                    alertbox.setMessage(profile.internetpb)
                }
            }
            alertbox.setPositiveButton(profile.ok) { _, _ -> }
            alertbox.show()
        }
    }
    profile.progressBar1!!.visibility = View.INVISIBLE
}
