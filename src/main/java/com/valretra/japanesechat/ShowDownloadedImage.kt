/*
 * Puts a fetched bitmap into the profile image view, then hides the progress dialog.
 */
package com.valretra.japanesechat

import android.graphics.Bitmap

fun MyProfile.showDownloadedImage(bitmap: Bitmap, progressDialog: ProgressDialogHelper) {
    imguser!!.setImageBitmap(bitmap)
    progressDialog.hideProgressDialog()
}
