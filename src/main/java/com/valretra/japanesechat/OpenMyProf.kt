/*
 * Turns a parsed server reply into either a profile screen or an error alert. The first map in
 * contactList carries a numeric status under "er" plus the profile fields. On status 0, the fields
 * are copied into an Intent for MyProfile, together with the session identity held on
 * DashboardActivity. On any other status, an AlertDialog whose message is chosen by the code is
 * shown instead. Both paths hide the activity's progress dialog last, so the caller is expected to
 * have shown it before calling.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import java.util.ArrayList
import java.util.HashMap

internal fun openMyProf(activity: DashboardActivity, contactList: ArrayList<HashMap<String, String>>) {
    // Only the first map is read. An empty list throws IndexOutOfBoundsException, a missing "er"
    // key fails on !!, and a non-numeric value makes parseInt throw NumberFormatException.
    val er = contactList[0]["er"]!!

    if (Integer.parseInt(er) == 0) {
        // These lookups are nullable. An absent key yields null, and putExtra stores that null
        // under the same extra name for MyProfile to read.
        val email = contactList[0]["email"]
        val photo = contactList[0]["photo"]
        val livingin = contactList[0]["livingin"]
        val livinginc = contactList[0]["livinginc"]
        val job = contactList[0]["job"]
        val lookingfor = contactList[0]["lookingfor"]
        val actualrel = contactList[0]["actualrel"]
        val annonce = contactList[0]["annonce"]
        val registered = contactList[0]["registered"]
        val yeux = contactList[0]["yeux"]
        val cheuveux = contactList[0]["cheuveux"]
        val physique = contactList[0]["physique"]
        val demenage = contactList[0]["demenage"]
        val fumeur = contactList[0]["fumeur"]
        val aenfants = contactList[0]["aenfants"]
        val veuenfants = contactList[0]["veuenfants"]
        val religion = contactList[0]["religion"]
        val country = contactList[0]["country"]
        val age1 = contactList[0]["age1"]
        val rating = contactList[0]["rating"]

        val intent = Intent(activity.applicationContext, MyProfile::class.java)
        // Username, iduser and uid come from DashboardActivity class-level members, not from the
        // reply, so they must already be set when this runs.
        intent.putExtra("username", DashboardActivity.username)
        intent.putExtra("iduser", DashboardActivity.iduser)
        intent.putExtra("uid", DashboardActivity.uid)
        // The premium flag and getlangue are read from the calling activity instance rather than
        // from the reply.
        intent.putExtra("mIsPremium", activity.mIsPremium)
        intent.putExtra("email", email)
        intent.putExtra("photo", photo)
        intent.putExtra("livingin", livingin)
        intent.putExtra("livinginc", livinginc)
        intent.putExtra("job", job)
        intent.putExtra("lookingfor", lookingfor)
        intent.putExtra("actualrel", actualrel)
        intent.putExtra("annonce", annonce)
        intent.putExtra("registered", registered)
        intent.putExtra("yeux", yeux)
        intent.putExtra("cheuveux", cheuveux)
        intent.putExtra("physique", physique)
        intent.putExtra("demenage", demenage)
        intent.putExtra("fumeur", fumeur)
        intent.putExtra("aenfants", aenfants)
        intent.putExtra("veuenfants", veuenfants)
        intent.putExtra("religion", religion)
        intent.putExtra("country", country)
        intent.putExtra("age1", age1)
        intent.putExtra("rating", rating)
        intent.putExtra("getlangue", activity.getlangue)
        activity.startActivity(intent)
        // The progress dialog is hidden only after startActivity has been requested. The !! throws
        // if the activity has no progressDialog.
        activity.progressDialog!!.hideProgressDialog()
    } else {
        val ab = AlertDialog.Builder(activity)
        // Status codes map to messages: 100 to dataerror, 500 to exception, 50 to serverpb. Any
        // other non-zero value, for example 3, falls through to internetpb.
        if (Integer.parseInt(er) == 100) {
            ab.setMessage(activity.dataerror)
        } else if (Integer.parseInt(er) == 500) {
            ab.setMessage(activity.exception)
        } else if (Integer.parseInt(er) == 50) {
            ab.setMessage(activity.serverpb)
        } else {
            ab.setMessage(activity.internetpb)
        }

        // Add the buttons
        ab.setPositiveButton(activity.ok, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, id: Int) {
            }
        })
        ab.setNegativeButton(activity.cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, id: Int) {
            }
        })
        ab.create()
        ab.show()
        // The progress dialog is hidden after the alert is shown, so both remain visible together
        // only briefly.
        activity.progressDialog!!.hideProgressDialog()
    }
}
