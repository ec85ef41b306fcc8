/*
 * Handles the reply of a filtered profile search on the Filtering screen. A zero "er" in the first
 * map of contactList opens Searchlist, and any other code raises an alert. The progress dialog is
 * hidden first, whatever the outcome. On success the filter fields, the user identity and the
 * whole result list are passed to Searchlist as extras.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import java.util.ArrayList
import java.util.HashMap

/**
 * contactList must be non-null, and its first entry must hold a numeric "er"; otherwise the !! or
 * parseInt throws before anything is shown.
 */
internal fun Filtering.openFilterResult(progressDialog: ProgressDialogHelper, contactList: ArrayList<HashMap<String, String>>?) {
    progressDialog.hideProgressDialog()
    val map: HashMap<String, String> = contactList!![0]
    val er = map["er"]!!
    if (Integer.parseInt(er) == 0) {
        val nbPage = contactList[0]["nbPage"]
        val intent = Intent(applicationContext, Searchlist::class.java)
        // "filtered" is "1" here, while openSearchResult sends "0" to the same screen.
        intent.putExtra("filtered", "1")
        intent.putExtra("username", Filtering.username)
        intent.putExtra("iduser", Filtering.iduser)
        intent.putExtra("uid", Filtering.uid)
        intent.putExtra("getlangue", Filtering.getlangue)
        intent.putExtra("sexf", sexf)
        intent.putExtra("ageminf", ageminf)
        intent.putExtra("agemf", agemf)
        intent.putExtra("livinginres", pickerFlags[countryid])
        // Prefixing with "" turns each filter field into a String extra, so a null field arrives
        // as the text "null".
        intent.putExtra("prores", "" + Filtering.prores)
        intent.putExtra("cityres", "" + Filtering.cityres)
        intent.putExtra("photof", "" + photof)
        intent.putExtra("chercheF", "" + chercheF)
        intent.putExtra("statutF", "" + statutF)
        intent.putExtra("confindF", "" + confindF)
        intent.putExtra("diplomeF", "" + diplomeF)
        intent.putExtra("originsF", "" + originsF)
        intent.putExtra("faithF", "" + faithF)
        intent.putExtra("fumeurF", "" + fumeurF)
        intent.putExtra("cheuveuxF", "" + cheuveuxF)
        intent.putExtra("yeuxF", "" + yeuxF)
        intent.putExtra("physiqueF", "" + physiqueF)
        intent.putExtra("tailleF", "" + tailleF)
        intent.putExtra("aenfantsF", "" + aenfantsF)
        intent.putExtra("veuenfantsF", "" + veuenfantsF)
        intent.putExtra("demenageF", "" + demenageF)
        intent.putExtra("nbPage", nbPage)
        intent.putExtra("contactList", contactList)
        // CLEAR_TOP reuses a Searchlist already in the back stack and drops the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        return
    }
    val builder = AlertDialog.Builder(this@openFilterResult)
    builder.setIcon(R.drawable.next)
    // Codes 3, 50, 100 and 500 each get their own title and message. Any other nonzero code, for
    // example 7, gets the internetpb message.
    when (Integer.parseInt(er)) {
        3 -> {
            builder.setTitle("No results")
            builder.setMessage(emptyfolder)
        }
        50 -> {
            builder.setTitle("INTERNET")
            builder.setMessage(serverpb)
        }
        100 -> {
            builder.setTitle("Error")
            builder.setMessage(dataerror)
        }
        500 -> {
            builder.setTitle("INTERNET")
            builder.setMessage(exception)
        }
        else -> {
            builder.setTitle("INTERNET")
            builder.setMessage(internetpb)
        }
    }
    run {
        // The OK listener is empty, so tapping it only dismisses the dialog.
        builder.setPositiveButton(ok) { dialog, id -> }
        builder.show()
    }
}
