/*
 * Restores a saved department and city on Filtering from a loaded department list. A list of more
 * than one entry fills the department picker and label. A single entry of 1 marks a province with
 * no departments. The city restore runs only when a city id was saved.
 */
package com.valretra.japanesechat

import android.graphics.Color

// Applies the loaded department list, then restores the saved department and city selection.
fun Filtering.restoreChargeDepStep(
  departments: ArrayList<String>?,
  savedDepres: String, savedDepName: String, savedCityres: String, flag: String, prorest: String, savedCityName: String
) {
  if (departments != null && departments.size > 1) {
    // The first entry is not a pickable department, so it is dropped before the list becomes the
    // picker items.
    departments.removeAt(0)
    withoutdep = false
    itemsDep = departments.toTypedArray<CharSequence>()
    Filtering.depres = savedDepres
    departement!!.text = savedDepName
    departement!!.setTextColor(Color.WHITE)
    if (savedCityres.isEmpty()) return
    restoreChargeCities(flag, prorest, savedDepres, savedCityres, savedCityName)
  } else if (departments != null && Integer.parseInt(departments[0]) == 1) {
    withoutdep = true
    Filtering.depres = savedDepres
    if (savedCityres.isEmpty()) return
    restoreChargeCities(flag, prorest, "", savedCityres, savedCityName)
  }
}
