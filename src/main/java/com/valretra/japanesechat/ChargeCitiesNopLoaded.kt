/*
 * Applies a city reply to the Filtering screen. load() reads the leading status and either
 * publishes the following names to itemsCity or, when only the status came back, shows an alert
 * chosen by that status. Status 1 also sets the no-city state. It takes no completion callback,
 * and on success it leaves cityres and the city label as they were.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.DialogInterface

/**
 * Updates the filter screen with the cities returned by the server when no province is used.
 *
 * The first entry of [cities] is a status code; the remaining entries are the city names.
 */
class ChargeCitiesNopLoaded(
    private val cities: ArrayList<String>?,
    private val filtering: Filtering,
    private val progressDialog: ProgressDialogHelper
) {

    fun load() {
        val status = cities!![0].toInt()
        // With names present, neither the city label nor cityres is reset here, unlike the alert
        // path for status 1.
        if (cities.size > 1) {
            cities.removeAt(0)
            filtering.withoutcity = false
            filtering.itemsCity = cities.toTypedArray<CharSequence>()
            progressDialog.hideProgressDialog()
        } else {
            val builder = AlertDialog.Builder(filtering)
            builder.setIcon(R.drawable.next)
            when (status) {
                1 -> {
                    filtering.withoutcity = true
                    Filtering.cityres = null
                    filtering.itemsCity = arrayOf<CharSequence>()
                    // Status 1 sets the label to the generic prompt rather than the no-city text,
                    // and this alert gets a message but no title.
                    filtering.livinginct!!.text = Filtering.choosehere
                    builder.setMessage(filtering.nocity)
                }
                100 -> {
                    filtering.withoutcity = false
                    builder.setTitle("Error")
                    builder.setMessage(filtering.dataerror)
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
            // The progress dialog is hidden after show(), so it is hidden on both paths of load().
            progressDialog.hideProgressDialog()
        }
    }
}
