package com.valretra.japanesechat

/**
 * Remplace menuItems par la liste reçue, redessine la liste
 * et scroll tout en bas.
 */
internal fun ChatPrivateActivity.applyRefreshUpdate(mStrings: ArrayList<HashMap<String, String>>) {
    menuItems = mStrings
    setupRecyclerView()
    // Posted so the scroll runs after the view has taken the new adapter; it targets the last
    // item.
    recyclerView!!.post { recyclerView!!.scrollToPosition(menuItems!!.size - 1) }
}
