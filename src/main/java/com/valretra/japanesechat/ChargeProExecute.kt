/*
 * Fetches the province list for ss[0] and retries with one-second pauses while element 0 holds a
 * non-final status. It then hands the last response and the progress dialog to chargeProResult on
 * the main thread.
 */
package com.valretra.japanesechat

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RegisterActivity.chargeProExecute(scope: CoroutineScope, activity: RegisterActivity, ss: Array<String>, progressDialog: ProgressDialogHelper){
    var contactList: ArrayList<String>? = null
    var res = 0
    var i = 0
    synchronized(scope){
        // retry until the server gives a final answer or the attempts run out
        while (i < activity.userFunction!!.aessayer && (res != 2 && res != 500 && res != 600 && res != 1)) {
            contactList =  activity.userFunction!!.getProvince(ss[0])
            // The status sits at element 0 and stops the loop when it is 1, 2, 500 or 600.
            res = contactList!![0].toInt()
            if (res != 2 && res != 500 && res != 600 && res != 1) {
                SystemClock.sleep(1000)
            }
            i++
        }
    }
    withContext(Dispatchers.Main){

        // The list is passed on unchanged, so chargeProResult still receives the status at element
        // 0.
        chargeProResult(activity,contactList,progressDialog)
    }
}
