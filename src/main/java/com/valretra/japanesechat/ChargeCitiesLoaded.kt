/*
 * Turns a server reply list into city picker state on the Filtering screen. load() reads the
 * leading status. When names follow it, it strips the status, resets the city choice, publishes
 * the names to itemsCity, hides the progress dialog and runs onLoaded. A reply holding only the
 * status instead opens an alert chosen by that status, and only status 1 also marks the screen as
 * having no city.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.DialogInterface

/**
 * Updates the filter screen with the cities returned by the server.
 *
 * The first entry of [cities] is a status code; the remaining entries are the city names.
 */
class ChargeCitiesLoaded(
    private val cities: ArrayList<String>?,
    private val filtering: Filtering,
    private val progressDialog: ProgressDialogHelper,
    private val onLoaded: (() -> Unit)?
) {

    fun load() {
        // A null list throws here, an empty list throws IndexOutOfBoundsException, and a
        // non-numeric first entry throws NumberFormatException.
        val status = cities!![0].toInt()
        // Size, not status, picks the branch: ["0","A","B"] leaves two names in itemsCity, and the
        // status is only used on the alert path.
        if (cities.size > 1) {
            cities.removeAt(0)
            filtering.withoutcity = false
            Filtering.cityres = null
            filtering.livinginct!!.text = Filtering.choosehere
            filtering.itemsCity = cities.toTypedArray<CharSequence>()
            progressDialog.hideProgressDialog()
            // onLoaded runs only on this path, after the progress dialog is hidden; the alert path
            // never calls it.
            onLoaded?.invoke()
        } else {
            val builder = AlertDialog.Builder(filtering)
            builder.setIcon(R.drawable.next)
            when (status) {
                1 -> {
                    filtering.withoutcity = true
                    Filtering.cityres = null
                    filtering.livinginct!!.text = filtering.nocity
                    filtering.itemsCity = arrayOf<CharSequence>()
                    builder.setTitle(filtering.nocity)
                    builder.setMessage(filtering.continuenocity)
                }
                100 -> {
                    filtering.withoutcity = false
                    builder.setTitle("Error")
                    builder.setMessage(filtering.serverpb)
                }
                500 -> {
                    filtering.withoutcity = false
                    builder.setTitle("INTERNET")
                    builder.setMessage(filtering.exception)
                }
                else -> {
                    filtering.withoutcity = false
                    builder.setTitle("INTERNET")
                    builder.setMessage(filtering.internetpb)
                }
            }
            builder.setPositiveButton(filtering.ok, DialogInterface.OnClickListener { dialog, id -> })
            builder.setNegativeButton(filtering.cancel, DialogInterface.OnClickListener { dialog, id -> })
            builder.create()
            builder.show()
            progressDialog.hideProgressDialog()
        }
    }
}
