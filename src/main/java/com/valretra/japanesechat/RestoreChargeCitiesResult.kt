package com.valretra.japanesechat

import android.graphics.Color
import java.util.ArrayList

/**
 * Restores the city list and the saved city choice after the cities reload.
 */
internal fun Filtering.restoreChargeCitiesResult(cities: ArrayList<String>?, savedCityres: String, savedCityName: String) {
    // The first entry is dropped; a list with only that entry leaves the city picker untouched
    if (cities != null && cities.size > 1) {
        cities.removeAt(0)
        withoutcity = false
        itemsCity = cities.toTypedArray<CharSequence>()
        // The saved city id and name are put back only when a real list came back, so they stay in
        // step with itemsCity.
        Filtering.cityres = savedCityres
        livinginct!!.text = savedCityName
        livinginct!!.setTextColor(Color.WHITE)
    }
}
