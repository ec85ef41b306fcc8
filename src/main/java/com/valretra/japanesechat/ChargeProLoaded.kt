/*
 * Applies a province reply to the Filtering screen. load() first clears the province, department
 * and city choices, their labels and the dependent item arrays, so no earlier pick survives a new
 * reply. It then reads the leading status. When names follow, they become itemsPro and onLoaded
 * runs after the progress dialog closes. A lone status instead opens an alert, and status 1 also
 * marks the screen as having no province.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.DialogInterface

/**
 * Updates the filter screen with the provinces returned by the server.
 *
 * The first entry of [provinces] is a status code; the remaining entries are the province names.
 */
class ChargeProLoaded(
    private val filtering: Filtering,
    private val provinces: ArrayList<String>?,
    private val progressDialog: ProgressDialogHelper,
    private val onLoaded: (() -> Unit)?
) {

    fun load() {
        // This reset runs before the status check, so even an error reply leaves every picker
        // empty and showing the choosehere prompt.
        Filtering.prores = null
        filtering.province!!.text = Filtering.choosehere
        filtering.departement!!.text = Filtering.choosehere
        filtering.livinginct!!.text = Filtering.choosehere
        filtering.itemsCity = arrayOf<CharSequence>()
        filtering.itemsDep = arrayOf<CharSequence>()
        Filtering.depres = null
        Filtering.cityres = null
        // Throws on a null list, an empty list or a non-numeric first entry, after the reset above
        // has already run.
        val status = provinces!![0].toInt()
        // For example, ["0","A"] yields an itemsPro of one entry, while ["1"] falls to the alert
        // with the no-province title and message.
        if (provinces.size > 1) {
            provinces.removeAt(0)
            filtering.withoutpro = false
            filtering.itemsPro = provinces.toTypedArray<CharSequence>()
            progressDialog.hideProgressDialog()
            onLoaded?.invoke()
        } else {
            val builder = AlertDialog.Builder(filtering)
            builder.setIcon(R.drawable.next)
            when (status) {
                1 -> {
                    filtering.withoutpro = true
                    Filtering.prores = null
                    filtering.province!!.text = filtering.noprov
                    filtering.itemsPro = arrayOf<CharSequence>()
                    builder.setTitle(filtering.noprov)
                    builder.setMessage(filtering.continuenopro)
                }
                100 -> {
                    filtering.withoutpro = false
                    builder.setTitle("Error")
                    builder.setMessage(filtering.serverpb)
                }
                500 -> {
                    filtering.withoutpro = false
                    builder.setTitle("INTERNET")
                    builder.setMessage(filtering.exception)
                }
                else -> {
                    filtering.withoutpro = false
                    builder.setTitle("INTERNET")
                    builder.setMessage(filtering.internetpb)
                }
            }
            builder.setPositiveButton(filtering.ok, DialogInterface.OnClickListener { dialog, id -> })
            builder.setNegativeButton(filtering.cancel, DialogInterface.OnClickListener { dialog, id -> })
            builder.create()
            builder.show()
            // The dialog is hidden on this path too, but onLoaded is not called, so callers
            // waiting on it only proceed after a successful load.
            progressDialog.hideProgressDialog()
        }
    }
}
