package com.valretra.japanesechat

/**
 * Remplace menuItems par la liste reçue, redessine la liste
 * et scroll tout en bas.
 */
internal fun ChatPrivateActivity.applyRefreshUpdate(rows: ArrayList<HashMap<String, String>>) {
    menuItems = rows
    setupRecyclerView()
    // Posted so the scroll runs after the view has taken the new adapter; it targets the last
    // item.
    recyclerView!!.post { recyclerView!!.scrollToPosition(menuItems!!.size - 1) }
}
