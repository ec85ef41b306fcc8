/*
 * Handles the result code of a send attempt. Code 0 trims the typed text and, when connected,
 * sends it over the websocket as a JSON "chat_message", then calls reloadprivate. Other codes show
 * a dialog built on limitedmessage or the not-sent banner. On every path except code 987 or
 * unaccepted terms, the socket is restarted if disconnected and the send button is swapped for the
 * record button; those two cases only call acceptterms.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import org.json.JSONException
import org.json.JSONObject

/**
 * Traite le résultat `res` de l'envoi d'un message : envoie le texte saisi
 * via la websocket ou affiche le dialog correspondant à l'erreur,
 * puis bascule l'UI en mode record button.
 */
internal fun ChatPrivateActivity.applySendMessage(res: Int) {
    // Code 987 or termsaccepted being false skips all sending and UI changes and goes straight to
    // acceptterms.
    if (res != 987 && termsaccepted) {
        if (res == 0) {
            relnotsent!!.setVisibility(View.GONE)
            notsent!!.setText(R.string.empty)
            var message = sendchat!!.getText().toString()
            var first = 0
            // Hand-made trim: characters up to ' ' are dropped from the front until gotFirst, then
            // from the back. For "  hi " first stops at 2 and last drops from 4 to 3, giving "hi".
            var last = message.length - 1
            var gotFirst = false
            while (first <= last) {
                val ch = if (gotFirst) message[last] else message[first]
                if (ch <= ' ') {
                    if (!gotFirst) first++ else last--
                } else {
                    if (!gotFirst) {
                        gotFirst = true
                    } else {
                        break
                    }
                }
            }
            // For all-blank input such as "  ", first reaches 2 while last stays 1, so
            // subSequence(2, 2) yields an empty message.
            message = message.subSequence(first, last + 1).toString()
            if (isConnected) {
                val obj = JSONObject()
                val dataObj = JSONObject()
                try {
                    // SEND MESSAGE
                    obj.put("type", "chat_message")
                    // The connection id is websitesocket with hisid appended as text.
                    dataObj.put("connectionId", websitesocket + hisid)
                    dataObj.put("OtherUserId", hisid)
                    dataObj.put("message", message)
                    obj.put("data", dataObj)
                    mWebSocket!!.send(obj.toString())
                    sendchat!!.setText(R.string.empty)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    sendchat!!.setText(R.string.empty)
                    val ws = mWebSocket
                    ws!!.close(closeStatus, "Socket Closed !!")
                }
            } else {
                // MESSAGE NOT SENT
                // OFFLINE ?
                sendchat!!.setText(R.string.empty)
            }
            // The list reload runs for code 0 whether or not the message went out.
            reloadprivate()
        } else if (res == 666) {
            val a_limited = AlertDialog.Builder(this)
            a_limited.setMessage(limitedmessage)
            a_limited.setNegativeButton(cancel, null)
            a_limited.show()
        } else if (res == 222) {
            val a_limited = AlertDialog.Builder(this)
            a_limited.setMessage(limitedmessage)
            a_limited.setPositiveButton(ok, DialogInterface.OnClickListener { di, i ->
                startActivity(
                    Intent(
                        applicationContext,
                        InApp_intro::class.java
                    )
                )
            })
            a_limited.setNegativeButton(cancel, null)
            a_limited.show()
        } else if (res == 777) {
            val a_limited = AlertDialog.Builder(this)
            a_limited.setMessage(limitedmessage)
            a_limited.setPositiveButton("Profile", DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                openmyprof()
            })
            a_limited.show()
        } else if (res == 444 || res == 888 || res == 333 || res == 555) {
            val a_limited = AlertDialog.Builder(this)
            a_limited.setMessage(limitedmessage)
            a_limited.setPositiveButton(
                getString(R.string.inURL),
                DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www." + getString(R.string.inURL) + "/" + getlangue + "/login")
                        )
                    )
                })

            a_limited.setNegativeButton(cancel, null)

            a_limited.show()
        } else if (res == 101) {
            val a_limited = AlertDialog.Builder(this)
            a_limited.setMessage(limitedmessage)
            a_limited.setNegativeButton(cancel, null)
            a_limited.show()
        } else if (res > 100) {
            val a_limited = AlertDialog.Builder(this)
            a_limited.setMessage(limitedmessage)
            a_limited.setNegativeButton(ok, null)
            a_limited.show()
        } else {
            // Reached by nonzero codes of 100 or less, including negatives; it clears
            // activityStopped and shows the not-sent banner.
            ChatPrivateActivity.activityStopped = false
            relnotsent!!.setVisibility(View.VISIBLE)
            notsent!!.setText(notsentt)
        }
        // A reconnect is tried after every handled code, including dialog cases.
        if (!isConnected) {
            start()
        }
        sendb!!.setEnabled(false)
        sendb!!.setVisibility(View.GONE)
        recordb!!.setEnabled(true)
        recordb!!.setVisibility(View.VISIBLE)
    } else {
        acceptterms()
    }
}
