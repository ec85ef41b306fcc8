/*
 * Fetches cities using only ss[0], with empty second and third arguments, and retries while
 * element 0 holds a non-final status. On the main thread it either fills the activity's city
 * choices or shows an alert. A successful load leaves the city button text unchanged. Status 100
 * shows the data-error message, and status 1 resets the button to the choose prompt without an
 * alert title.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RegisterActivity.chargeCitiesNopExecute(scope: CoroutineScope, activity: RegisterActivity, ss: Array<String>, progressDialog: ProgressDialogHelper){
    var cityList: ArrayList<String>? = null
    var res = 0
    var i = 0
    // Holding the lock on scope blocks this thread, including during the sleeps, while other code
    // synchronized on that object waits.
    synchronized(scope){
        // retry until the server gives a final answer or the attempts run out
        while (i < activity.userFunction!!.aessayer
            &&(res != 2 && res != 500 && res != 600 && res != 1)){
            cityList = activity.userFunction!!.getCities(ss[0],"","")
            // Element 0 is the status code, and toInt throws if it is not numeric.
            res = cityList!![0].toInt()
            // Only codes outside 1, 2, 500 and 600 pause for a second before the next try.
            if (res != 2 && res != 500 && res != 600 && res != 1) {
                SystemClock.sleep(1000)
            }
            i++
        }
    }
    withContext(Dispatchers.Main){
        res = cityList!![0].toInt()
        val builder = AlertDialog.Builder(activity)
        builder.setIcon(R.drawable.next)
        // A response such as ["2","A"] has its status removed and leaves ["A"] as the choices,
        // with no alert.
        if (cityList!!.size > 1) {
            cityList!!.removeAt(0)
            activity.withoutcity = false
            activity.itemsCity = cityList!!.toTypedArray<CharSequence>()
            progressDialog.hideProgressDialog()
        } else {
            if (res == 100) {
                activity.withoutcity = false
                builder.setTitle("Error")
                builder.setMessage(activity.dataerror)
            } else if (res == 1) {
                // With status 1 and no cities, withoutcity is set and the previous city selection
                // is dropped.
                activity.withoutcity = true
                activity.cityres = null
                activity.itemsCity = emptyArray<CharSequence>()
                activity.cityb!!.text = activity.choosehere
                builder.setMessage(activity.nocity)
            } else if (res == 500) {
                activity.withoutcity = false
                builder.setTitle("INTERNET")
                builder.setMessage(activity.exception)
            } else {
                activity.withoutcity = false
                builder.setTitle("INTERNET")
                builder.setMessage(activity.internetpb)
            }
            // The buttons have no actions, so they only close the alert.
            builder.setPositiveButton(activity.ok) { dialoginterface, i -> }
            builder.setNegativeButton(activity.cancel) { dialoginterface, i -> }
            // Afficher l'alter dialog
            builder.create().show()
            progressDialog.hideProgressDialog()
        }
    }
}
