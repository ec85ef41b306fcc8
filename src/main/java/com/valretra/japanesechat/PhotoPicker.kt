/*
 * Builds an image-only system photo picker intent and copies a picked content URI into the app
 * cache, returning the copy's file path.
 */
package com.valretra.japanesechat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File

object PhotoPicker {

    fun pickImageIntent(context: Context): Intent {
        val req = PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly).build()
        return ActivityResultContracts.PickVisualMedia().createIntent(context, req)
    }

    fun copyToCache(context: Context, uri: Uri, defaultExt: String = "jpg"): String? {
        return try {
            val mime = context.contentResolver.getType(uri)
            // The extension comes from the URI's MIME type, for example image/png gives png; an
            // unknown or null type falls back to defaultExt.
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: defaultExt
            val out = File(context.cacheDir, "picked_${System.currentTimeMillis()}.$ext")

            // Returns null when the resolver cannot open the stream; any thrown exception also
            // yields null after its stack trace is printed.
            context.contentResolver.openInputStream(uri)?.use { input ->
                out.outputStream().use { output ->
                    input.copyTo(output)
                }
            } ?: return null

            out.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
