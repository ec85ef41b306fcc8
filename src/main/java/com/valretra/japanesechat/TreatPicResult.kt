/*
 * Handles the server's answer to a picture rotation request. Code 1 reloads the user's picture
 * through Glide and confirms with a success alert. Any other code shows an error alert chosen by
 * the code, and the progress bar is hidden in both cases.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

fun treatPicResult(code: Int, profile: Profile) {
    if (code == 1) {
        // The timestamp query parameter makes the URL differ on every call, so Glide fetches the
        // rotated picture instead of a cached one. skipMemoryCache(true) also stops Glide reusing
        // the old image held in memory.
        val timestamp = System.currentTimeMillis()
        Glide.with(profile.applicationContext)
                .load(profile.downloadUrl + profile.ilotr + ".jpg?t=" + timestamp)
                .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true))
                .into(profile.imguser!!)

        val alertbox = AlertDialog.Builder(profile)
        alertbox.setIcon(R.drawable.next)
        alertbox.setTitle("Success")
        alertbox.setMessage("Rotation done")
        alertbox.setPositiveButton(profile.ok) { _, _ -> }
        alertbox.show()
    } else {
        val alertbox = AlertDialog.Builder(profile)
        alertbox.setIcon(R.drawable.next)
        // Codes 800, 600 and 500 have their own messages, and any other code, including 0, falls
        // back to the internet-problem message.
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
    profile.progressBar1!!.visibility = View.INVISIBLE
}
