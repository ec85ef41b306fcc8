package com.valretra.japanesechat

import android.graphics.Color
import kotlin.jvm.internal.Ref

// Applies the loaded province list, then restores the saved province and department selection.
fun Filtering.restoreChargeProStep(
  mStrings: Ref.ObjectRef<ArrayList<String>>,
  savedProres: String, savedProvinceName: String, savedDepres: String, flag: String, savedDepName: String, savedCityres: String, savedCityName: String
) {
	// Only a list with entries beyond the header restores the province; otherwise nothing is
	// changed and no department step runs.
	if (mStrings.element != null && mStrings.element!!.size > 1) {
    mStrings.element!!.removeAt(0)
    withoutpro = false
		itemsPro = mStrings.element!!.toTypedArray<CharSequence>()
		Filtering.prores = savedProres
    province!!.text = savedProvinceName
    province!!.setTextColor(Color.WHITE)
    // Stops here when neither a department nor a city was saved; a province without departments
    // (depres "") still goes on, so restoreChargeDepStep can restore its city.
    if (savedDepres.isEmpty() && savedCityres.isEmpty()) return
    restoreChargeDep(flag, savedProres, savedDepres, savedDepName, savedCityres, savedCityName)
  }
}
