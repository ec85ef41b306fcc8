package com.valretra.japanesechat

import android.graphics.Color

// Applies the loaded province list, then restores the saved province and department selection.
fun Filtering.restoreChargeProStep(
  provinces: ArrayList<String>?,
  savedProres: String, savedProvinceName: String, savedDepres: String, flag: String, savedDepName: String, savedCityres: String, savedCityName: String
) {
	// Only a list with entries beyond the header restores the province; otherwise nothing is
	// changed and no department step runs.
	if (provinces != null && provinces.size > 1) {
    provinces.removeAt(0)
    withoutpro = false
		itemsPro = provinces.toTypedArray<CharSequence>()
		Filtering.prores = savedProres
    province!!.text = savedProvinceName
    province!!.setTextColor(Color.WHITE)
    // Stops here when neither a department nor a city was saved; a province without departments
    // (depres "") still goes on, so restoreChargeDepStep can restore its city.
    if (savedDepres.isEmpty() && savedCityres.isEmpty()) return
    restoreChargeDep(flag, savedProres, savedDepres, savedDepName, savedCityres, savedCityName)
  }
}
