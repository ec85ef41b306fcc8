/*
 * Opens the seen list when the first map's "er" status is 0, passing Seenlist the value stored
 * under "l" together with the whole contactList and the session identity from DashboardActivity.
 * Any other status shows an alert whose message is chosen by the code. The progress dialog is
 * hidden after either path.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import java.util.ArrayList
import java.util.HashMap

internal fun openSeen(activity: DashboardActivity, contactList: ArrayList<HashMap<String, String>>) {
    val er = contactList[0]["er"]!!

    if (Integer.parseInt(er) == 0) {
        val l = contactList[0]["l"]

        val intent = Intent(activity.applicationContext, Seenlist::class.java)
        intent.putExtra("username", DashboardActivity.username)
        intent.putExtra("iduser", DashboardActivity.iduser)
        intent.putExtra("uid", DashboardActivity.uid)
        // The reply's "l" value is forwarded under the extra name "longue", so Seenlist must read
        // it by that name.
        intent.putExtra("longue", l)
        intent.putExtra("getlangue", activity.getlangue)
        intent.putExtra("mIsPremium", activity.mIsPremium)
        intent.putExtra("contactList", contactList)

        // This flag reuses an existing Seenlist in the task, clearing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        activity.startActivity(intent)
        activity.progressDialog!!.hideProgressDialog()
    } else {
        val dlgAlert = AlertDialog.Builder(activity)
        if (Integer.parseInt(er) == 100) {
            dlgAlert.setMessage(activity.dataerror)
        } else if (Integer.parseInt(er) == 500) {
            dlgAlert.setMessage(activity.exception)
        } else if (Integer.parseInt(er) == 50) {
            dlgAlert.setMessage(activity.serverpb)
        } else if (Integer.parseInt(er) == 3) {
            dlgAlert.setMessage(activity.emptyfolder)
        } else {
            dlgAlert.setMessage(activity.internetpb)
        }

        // Add the buttons
        dlgAlert.setPositiveButton(activity.ok,
                                   { dialog, which ->
                                   });
        dlgAlert.show()
        // Hiding happens after show, and the !! throws if progressDialog is null.
        activity.progressDialog!!.hideProgressDialog()
    }
}
