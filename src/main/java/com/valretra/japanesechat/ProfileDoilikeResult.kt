/*
 * Applies a like-state code to this Profile: 1 or 0 sets ilike to that code and swaps the rate
 * icon, while any other code opens an alert whose title and message are picked by code.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.view.View

internal fun Profile.showDoilikeResult(code: Int) {
    if (code == 1 || code == 0) {
        rate!!.setImageResource(if (code == 1) R.drawable.likeyes else R.drawable.likeno)
        ilike = code
    } else {
        val builder = AlertDialog.Builder(this@showDoilikeResult)
        builder.setIcon(R.drawable.next)
        when (code) {
            800 -> {
                builder.setTitle("Error")
                builder.setMessage(dataerror)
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
    // Runs on both paths, so the progress bar hides even while an error dialog is open.
    progressBar1!!.visibility = View.INVISIBLE
}
