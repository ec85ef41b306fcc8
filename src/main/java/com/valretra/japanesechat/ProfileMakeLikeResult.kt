/*
 * Applies the result code of a like toggle to this Profile: code 1 sets ilike to 0 with the likeno
 * icon, code 2 sets it to 1 with likeyes, and every other code leaves ilike unchanged and shows an
 * alert chosen by code.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.view.View

internal fun Profile.showMakeLikeResult(code: Int) {
    when (code) {
        1 -> {
            ilike = 0
            rate!!.setImageResource(R.drawable.likeno)
        }
        2 -> {
            ilike = 1
            rate!!.setImageResource(R.drawable.likeyes)
        }
        else -> {
            val builder = AlertDialog.Builder(this)
            builder.setIcon(R.drawable.next)
            // 800, 444 and 555 get the Error title, each with its own message; 600 and 500 get
            // INTERNET; anything else, such as 0, falls to internetpb.
            when (code) {
                800 -> {
                    builder.setTitle("Error")
                    builder.setMessage(dataerror)
                }
                444 -> {
                    builder.setTitle("Error")
                    builder.setMessage(notwant)
                }
                555 -> {
                    builder.setTitle("Error")
                    builder.setMessage(othererror)
                }
                600 -> {
                    builder.setTitle("INTERNET")
                    builder.setMessage(exception)
                }
                500 -> {
                    builder.setTitle("INTERNET")
                    builder.setMessage(serverpb)
                }
                else -> {
                    builder.setTitle("INTERNET")
                    builder.setMessage(internetpb)
                }
            }
            builder.setPositiveButton(ok) { _, _ -> }
            builder.show()
        }
    }
    progressBar1!!.visibility = View.INVISIBLE
}
