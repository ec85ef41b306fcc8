/*
 * Turns a deletion result code into feedback on ChatPrivateActivity: code 1 blanks the selected
 * row and leaves selection mode, any other code shows an alert chosen by the code, and the
 * progress dialog is hidden in both cases.
 */
package com.valretra.japanesechat

import android.app.AlertDialog

internal fun ChatPrivateActivity.onDelMessageResult(code: Int, pd: ProgressDialogHelper) {
    if (code != 1) {
        val builder = AlertDialog.Builder(this@onDelMessageResult)
        builder.setIcon(R.drawable.helpassistance)
        when (code) {
            0 -> builder.setMessage(deleteothers)
            2, 3, 500 -> builder.setMessage(exception)
            600 -> builder.setMessage(internetpb)
            else -> builder.setMessage(serverpb)
        }
        builder.setPositiveButton(ok) { _, _ -> }
        builder.show()
    } else {
        // The position is checked against menuItems first, so a stale or negative actualpos skips
        // the row update but still leaves selection mode.
        if (actualpos >= 0 && actualpos < menuItems!!.size) {
            val hmap = menuItems!![actualpos]
            hmap["message"] = deletethismess ?: ""
            adapter?.notifyItemChanged(actualpos)
        }
        disableSelectionMode()
    }
    pd.hideProgressDialog()
}
