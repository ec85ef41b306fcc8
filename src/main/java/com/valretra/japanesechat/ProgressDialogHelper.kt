/*
 * Shows a modal dialog with an indeterminate spinner beside a message, and dismisses it later.
 * Each instance holds the last dialog it created, so hideProgressDialog can close it.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class ProgressDialogHelper(private val context: Context) {

    /**
     * Replaced on each showProgressDialog call, so hideProgressDialog dismisses only the latest
     * one.
     */
    private var alertDialog: AlertDialog? = null

    fun showProgressDialog(message: String) {
        val builder = AlertDialog.Builder(context).apply {
            // Back presses and outside taps cannot close it, so hideProgressDialog is how it goes
            // away.
            setCancelable(false)

            // Créer un conteneur horizontal pour le ProgressBar et le message
            val layout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(40, 40, 40, 40)
                gravity = Gravity.CENTER
            }

            val progressBar = ProgressBar(context).apply {
                isIndeterminate = true
            }

            val textView = TextView(context).apply {
                text = message
                setPadding(20, 0, 0, 0)
                textSize = 16f
            }

            layout.addView(progressBar)
            layout.addView(textView)
            setView(layout)
        }

        alertDialog = builder.create().apply {
            show()
        }
    }

    fun hideProgressDialog() {
        // Does nothing if no dialog was ever shown.
        alertDialog?.dismiss()
    }
}
