/*
 * Downloads an image from a URL and shows it as the profile background. The network read runs on
 * the caller's dispatcher, and only the view update switches to the main thread.
 */
package com.valretra.japanesechat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadImageTask(url: String, profile: Profile) {
    var bitmap: Bitmap? = null
    try {
        // On an IOException bitmap stays null, so the background is left unchanged.
        URL(url).openConnection().inputStream.use { `in` -> bitmap = BitmapFactory.decodeStream(`in`) }
    } catch (e: IOException) {
    }
    withContext(Dispatchers.Main) {
        if (bitmap != null) {
            profile.ProfBackground!!.setImageBitmap(bitmap)
        }
    }
}
