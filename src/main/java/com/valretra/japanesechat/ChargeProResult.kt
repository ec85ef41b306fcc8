/*
 * Handles the province list reply during registration, whose first entry is a numeric status. Both
 * location buttons are reset before the reply is read. A reply with more than one entry fills
 * itemsPro with the names; a lone entry opens a dialog chosen by its status, and status 1 marks a
 * country without provinces.
 */
package com.valretra.japanesechat

import android.app.AlertDialog

/**
 * Register's twin of ChargeProLoaded: fills itemsPro from [status, name1, ...], or shows the
 * no-province (status 1) or error dialog.
 */
fun chargeProResult(activity: RegisterActivity, list: ArrayList<String>?, progressDialog: ProgressDialogHelper) {
    // Throws on a null list or on a first entry that isn't a number.
    val res = list!![0].toInt()
    activity.provinceb!!.text = activity.choosehere
    activity.cityb!!.text = activity.choosehere
    // withoutpro is true only when the reply is the status 1 and nothing else.
    activity.withoutpro = list.size == 1 && res == 1
    // For example, ["0", "Tokyo", "Osaka"] drops the first entry and leaves itemsPro as Tokyo,
    // Osaka; the status value is not looked at on this path.
    if (list.size > 1) {
        list.removeAt(0)
        activity.itemsPro = list.toTypedArray<CharSequence>()
    } else {
        val builder = AlertDialog.Builder(activity)
        builder.setIcon(R.drawable.next)
        when (res) {
            1 -> {
                activity.prores = null
                activity.provinceb!!.text = activity.noprov
                activity.itemsPro = emptyArray<CharSequence>()
                builder.setTitle(activity.noprov)
                builder.setMessage(activity.continuenopro)
            }
            100 -> builder.setTitle("Error").setMessage(activity.serverpb)
            500 -> builder.setTitle("INTERNET").setMessage(activity.exception)
            else -> builder.setTitle("INTERNET").setMessage(activity.internetpb)
        }
        builder.setPositiveButton(activity.ok) { _, _ -> }
        builder.setNegativeButton(activity.cancel) { _, _ -> }
        builder.create().show()
    }
    // Runs on both paths, after the list or the dialog has been set.
    progressDialog.hideProgressDialog()
}
