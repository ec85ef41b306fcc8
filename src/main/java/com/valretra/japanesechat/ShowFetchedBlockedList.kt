/*
 * Hides progress, ignores null or empty results, then branches on the first row's "er" status
 * code.
 */
package com.valretra.japanesechat

fun settingsBlocking.showFetchedBlockedList(result: ArrayList<HashMap<String, String>>?) {
    showProgress(false)
    val res = result ?: return
    if (res.isEmpty()) return
    // A missing or non-numeric code becomes -1 and reaches the error dialog.
    when (res[0]["er"]?.toIntOrNull() ?: -1) {
        0 -> {
            thearray = res
            if ((res[0]["er"]?.toIntOrNull() ?: -1) == 600) showInternetErrorDialog() else setupListAdapter()
        }
        222 -> showEmptyFolderDialog()
        else -> showInternetErrorDialog()
    }
}
