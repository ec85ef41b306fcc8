/*
 * Opens the search results list when the first map's "er" status is 0, handing Searchlist the page
 * count, a fixed "filtered" value of "0", and the whole contactList. Otherwise it hides the
 * progress dialog and shows an alert chosen by the status code. Session identity is read from
 * DashboardActivity's class-level members.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import java.util.ArrayList
import java.util.HashMap

internal fun openSearch(activity: DashboardActivity, contactList: ArrayList<HashMap<String, String>>) {
    val er = contactList[0]["er"]!!

    if (Integer.parseInt(er) == 0) {
        val nbPage = contactList[0]["nbPage"]

        val intent = Intent(activity.applicationContext, Searchlist::class.java)
        intent.putExtra("filtered", "0")
        intent.putExtra("mIsPremium", activity.mIsPremium)
        intent.putExtra("username", DashboardActivity.username)
        intent.putExtra("iduser", DashboardActivity.iduser)
        intent.putExtra("uid", DashboardActivity.uid)
        intent.putExtra("getlangue", activity.getlangue)
        intent.putExtra("nbPage", nbPage)
        // The whole list, including the first map with its "er" and "nbPage" entries, is sent as a
        // Serializable extra, since ArrayList and HashMap are both Serializable.
        intent.putExtra("contactList", contactList)

        // If a Searchlist is already in the task, the activities above it are cleared instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        activity.startActivity(intent)
    } else {
        activity.progressDialog!!.hideProgressDialog()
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
        dlgAlert.setPositiveButton(activity.ok,
                                   { dialog, which ->
                                   });
        dlgAlert.show()
    }
}
