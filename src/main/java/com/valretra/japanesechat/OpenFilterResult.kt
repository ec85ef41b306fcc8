package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import java.util.ArrayList
import java.util.HashMap

/**
 * Reads the server reply from the first row of the list, whose "er" field holds a numeric status;
 * an empty list, a missing "er" or a non-numeric value throws here.
 */
internal fun Filtering.openFilterResult(progressDialog: ProgressDialogHelper, contactList: ArrayList<HashMap<String, String>>?) {
    progressDialog.hideProgressDialog()
    val map: HashMap<String, String> = contactList!![0]
    val er = map["er"]!!
    // Zero is success: the whole list, including the status row, is passed on to the result
    // screen.
    if (Integer.parseInt(er) == 0) {
        val nbPage = contactList[0]["nbPage"]
        val intent2 = Intent(applicationContext, Searchlist::class.java)
        // "1" tells the list screen this search carries filter criteria, unlike the plain search
        // which sends "0".
        intent2.putExtra("filtered", "1")
        intent2.putExtra("username", Filtering.username)
        intent2.putExtra("iduser", Filtering.iduser)
        intent2.putExtra("uid", Filtering.uid)
        intent2.putExtra("getlangue", Filtering.getlangue)
        intent2.putExtra("sexf", sexf)
        intent2.putExtra("ageminf", ageminf)
        intent2.putExtra("agemf", agemf)
        // Sends the flag entry picked by countryid; a null entry is passed as a null extra.
        intent2.putExtra("livinginres", pickerFlags[countryid])
        // Concatenating with "" turns each filter value into a String, so a null becomes the text
        // "null".
        intent2.putExtra("prores", "" + Filtering.prores)
        intent2.putExtra("cityres", "" + Filtering.cityres)
        intent2.putExtra("photof", "" + photof)
        intent2.putExtra("chercheF", "" + chercheF)
        intent2.putExtra("statutF", "" + statutF)
        intent2.putExtra("confindF", "" + confindF)
        intent2.putExtra("diplomeF", "" + diplomeF)
        intent2.putExtra("originsF", "" + originsF)
        intent2.putExtra("faithF", "" + faithF)
        intent2.putExtra("fumeurF", "" + fumeurF)
        intent2.putExtra("cheuveuxF", "" + cheuveuxF)
        intent2.putExtra("yeuxF", "" + yeuxF)
        intent2.putExtra("physiqueF", "" + physiqueF)
        intent2.putExtra("tailleF", "" + tailleF)
        intent2.putExtra("aenfantsF", "" + aenfantsF)
        intent2.putExtra("veuenfantsF", "" + veuenfantsF)
        intent2.putExtra("demenageF", "" + demenageF)
        intent2.putExtra("nbPage", nbPage)
        intent2.putExtra("contactList", contactList)
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent2)
        return
    }
    val builder = AlertDialog.Builder(this@openFilterResult)
    builder.setIcon(R.drawable.next)
    // Any nonzero code other than 3, 50, 100 and 500 falls back to the generic connection message.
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
        // The OK button only dismisses the dialog; the user stays on the filter screen.
        builder.setPositiveButton(ok) { dialog, id -> }
        builder.show()
    }
}
