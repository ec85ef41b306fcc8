package com.valretra.japanesechat

import android.graphics.Color
import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * Restores the city list and the saved city choice after the cities reload.
 */
internal fun Filtering.restoreChargeCitiesResult(mStrings: Ref.ObjectRef<ArrayList<String>>, savedCityres: String, savedCityName: String) {
    // The first entry is dropped; a list with only that entry leaves the city picker untouched
    if (mStrings.element != null && mStrings.element!!.size > 1) {
        mStrings.element!!.removeAt(0)
        withoutcity = false
        itemsCity = mStrings.element!!.toTypedArray<CharSequence>()
        // The saved city id and name are put back only when a real list came back, so they stay in
        // step with itemsCity.
        Filtering.cityres = savedCityres
        livinginct!!.text = savedCityName
        livinginct!!.setTextColor(Color.WHITE)
    }
}
