package com.valretra.japanesechat

import android.graphics.Color
import kotlin.jvm.internal.Ref

// Applies the loaded department list, then restores the saved department and city selection.
fun Filtering.restoreChargeDepStep(
  mStrings: Ref.ObjectRef<ArrayList<String>>,
  savedDepres: String, savedDepName: String, savedCityres: String, flag: String, prorest: String, savedCityName: String
) {
  // More than one entry means real departments follow the header element, which is dropped before
  // the list becomes the picker items.
  if (mStrings.element != null && mStrings.element!!.size > 1) {
    mStrings.element!!.removeAt(0)
    withoutdep = false
    itemsDep = mStrings.element!!.toTypedArray<CharSequence>()
    Filtering.depres = savedDepres
    departement!!.text = savedDepName
    departement!!.setTextColor(Color.WHITE)
    if (savedCityres.isEmpty()) return
    restoreChargeCities(flag, prorest, savedDepres, savedCityres, savedCityName)
  } else if (mStrings.element != null && Integer.parseInt(mStrings.element!![0]) == 1) {
    withoutdep = true
    Filtering.depres = savedDepres
    if (savedCityres.isEmpty()) return
    restoreChargeCities(flag, prorest, "", savedCityres, savedCityName)
  }
}
