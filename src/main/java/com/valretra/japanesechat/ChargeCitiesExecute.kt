/*
 * Fetches cities for the two values in ss and retries while the first list entry holds a non-final
 * status. It then switches to the main thread to act on the last response. If the response holds
 * cities, they become the activity's city choices. Otherwise an alert matching the status is
 * shown. Both branches hide the progress dialog.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RegisterActivity.chargeCitiesExecute(scope: CoroutineScope, activity: RegisterActivity, ss: Array<String>, progressDialog: ProgressDialogHelper){
    var cityList: ArrayList<String>? = null
    var res = 0
    var i = 0
    // The lock on scope stops other blocks synchronized on the same object from fetching at the
    // same time, and the thread stays blocked through each one-second sleep.
    synchronized(scope){
        // retry until the server gives a final answer or the attempts run out
        while (i < activity.userFunction!!.aessayer &&(res != 2 && res != 500 && res != 600 && res != 1)) {
            // Element 0 of the returned list is a numeric status and any later elements are city
            // names; toInt throws if element 0 is not numeric.
            cityList = activity.userFunction!!.getCities(ss[0],ss[1],"")
            res = cityList!![0].toInt()
            // Codes such as 100 are not final, so each one waits a second; with aessayer at 3 and
            // a steady 100, this makes three calls and three sleeps.
            if (res != 2 && res != 500 && res != 600 && res != 1) {
                SystemClock.sleep(1000)
            }
            i++
        }
    }
    withContext(Dispatchers.Main){
        // Reads the status again from the last response, giving the same value the loop ended
        // with.
        res = cityList!![0].toInt()
        // construire l'alter dialog
        val builder = AlertDialog.Builder(activity)
        builder.setIcon(R.drawable.next)
        // Cities came back, so for example ["2","A","B"] loses element 0 and becomes the choices
        // ["A","B"], and no alert is shown.
        if (cityList!!.size > 1) {
            cityList!!.removeAt(0)
            activity.withoutcity = false
            activity.cityb!!.text = (activity.choosehere)
            activity.itemsCity = cityList!!.toTypedArray<CharSequence>()
            progressDialog.hideProgressDialog()
        } else {
            if (res == 100) {
                activity.withoutcity = false
                builder.setTitle("Error")
                builder.setMessage(activity.serverpb)
            } else if (res == 1) {
                // Status 1 without cities lets the user go on with no city, so the selection is
                // cleared and the button shows the no-city text.
                activity.withoutcity = true
                activity.cityres = null
                activity.cityb!!.text = activity.nocity
                activity.itemsCity = emptyArray<CharSequence>()
                builder.setTitle(activity.nocity)
                builder.setMessage(activity.continuenocity)
            } else if (res == 500) {
                activity.withoutcity = false
                builder.setTitle("INTERNET")
                builder.setMessage(activity.exception)
            } else {
                activity.withoutcity = false
                builder.setTitle("INTERNET")
                builder.setMessage(activity.internetpb)
            }
            // Both handlers are empty, so either button only dismisses the alert.
            builder.setPositiveButton(activity.ok) { dialoginterface, i -> }
            builder.setNegativeButton(activity.cancel) { dialoginterface, i -> }
            // Afficher l'alter dialog
            builder.create().show()
            progressDialog.hideProgressDialog()
        }
    }
}
