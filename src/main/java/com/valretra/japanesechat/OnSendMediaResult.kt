/*
 * Reacts to the upload result of a media message on ChatPrivateActivity. The first element of
 * allvalues is a status string. "1" notifies the partner over the WebSocket and reloads the
 * conversation, while "2", "3" and "4" show fixed alerts, and any other text becomes the alert
 * message itself. The progress dialog is hidden first and screen rotation is set back to
 * sensor-driven last.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import org.json.JSONException
import org.json.JSONObject

internal fun ChatPrivateActivity.onSendMediaResult(
    progressDialogHelper: ProgressDialogHelper,
    allvalues: ArrayList<String>
) {
    progressDialogHelper.hideProgressDialog()
    if (allvalues[0] == "1") {
        try {
            val objectfinale = JSONObject()
            val objectdata = JSONObject()
            objectfinale.put("type", "chat_message")
            objectdata.put("connectionId", websitesocket + hisid)
            objectdata.put("OtherUserId", hisid)
            objectdata.put("message", "*gp*")
            objectfinale.put("data", objectdata)
            mWebSocket!!.send(objectfinale.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            // If building the JSON fails, the socket is closed with closeStatus, yet reloadprivate
            // still runs after the catch.
            mWebSocket!!.close(closeStatus, "Socket Closed !!")
        }
        reloadprivate()
    } else if (allvalues[0] == "3") {
        val builder = AlertDialog.Builder(this@onSendMediaResult)
        builder.setMessage(imageerror)
        builder.setNegativeButton(ok) { _, _ -> }
        builder.create()
        builder.show()
    } else if (allvalues[0] == "2") {
        val builder = AlertDialog.Builder(this@onSendMediaResult)
        builder.setMessage(imagenotauthorized)
        builder.setNegativeButton(ok) { _, _ -> }
        builder.create()
        builder.show()
    } else if (allvalues[0] == "4") {
        val builder = AlertDialog.Builder(this@onSendMediaResult)
        builder.setMessage(exception)
        builder.setNegativeButton(ok) { _, _ -> }
        builder.create()
        builder.show()
    } else {
        val builder = AlertDialog.Builder(this@onSendMediaResult)
        // An unrecognised status shows whatever text arrived in allvalues[0], exactly as received.
        builder.setMessage(allvalues[0])
        builder.setNegativeButton(ok) { _, _ -> }
        builder.create()
        builder.show()
    }
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
}
