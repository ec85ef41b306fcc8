package com.valretra.japanesechat

/**
 * Applies the server's answer to a block removal: drops the row on success.
 */
internal fun settingsBlocking.applyRemoveResult(responseCode: Int) {
    showProgress(true)
    if (responseCode == 0) {
        if (thearray != null) {
            // actualpos must still point at the row chosen before the request; an out-of-range
            // value throws.
            thearray!!.removeAt(settingsBlocking.actualpos)
        }
        if (list != null) {
            list!!.adapter = mAdapter
        }
        mAdapter?.notifyDataSetChanged()
        // The open-state array is resized to the new row count, which also clears every flag.
        settingsBlocking.opened = IntArray(mAdapter?.count ?: 0)
    } else {
        showNoInternet()
    }
    showProgress(false)
}
