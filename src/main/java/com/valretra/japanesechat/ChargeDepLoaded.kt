package com.valretra.japanesechat

import android.graphics.Color

/**
 * Updates the filter screen with the departments returned by the server.
 *
 * The first entry of [departments] is a status code; the remaining entries are the department names.
 */
class ChargeDepLoaded(
    private val filtering: Filtering,
    private val departments: ArrayList<String>?,
    private val progressDialog: ProgressDialogHelper,
    private val onLoaded: (() -> Unit)?
) {

    /**
     * Called once the department request finishes, so the choices made below it are wiped before
     * the new list is applied.
     */
    fun load() {
        filtering.departement!!.isEnabled = true
        filtering.departement!!.text = Filtering.choosehere
        filtering.livinginct!!.text = Filtering.choosehere
        filtering.itemsCity = arrayOf<CharSequence>()
        Filtering.depres = null
        Filtering.cityres = null
        // Parsed before the size check, so a list whose first entry is not a number throws here,
        // and an empty list fails on the index.
        val status = departments!![0].toInt()
        if (departments.size > 1) {
            // Drops the status code so only department names reach the picker.
            departments.removeAt(0)
            filtering.withoutdep = false
            Filtering.depres = null
            filtering.departement!!.text = Filtering.choosehere
            filtering.itemsDep = departments.toTypedArray<CharSequence>()
            filtering.itemsCity = filtering.itemsCitya!!
            progressDialog.hideProgressDialog()
            onLoaded?.invoke()
        } else {
            // Status 1 means the province has no departments, so the picker only clears the choice.
            filtering.withoutdep = status == 1
            filtering.departement!!.setTextColor(Color.WHITE)
            filtering.departement!!.text = Filtering.prores
            progressDialog.hideProgressDialog()
            // No departments: load the cities of the province directly
            if (status == 1) {
                // Only status 1 loads cities for the chosen province; any other status leaves the
                // city list empty.
                filtering.chargecities(
                    filtering.pickerFlags[filtering.countryid],
                    Filtering.prores,
                    ""
                )
            }
        }
    }
}
