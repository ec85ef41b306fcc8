/*
 * Appends a further page of blocked users: after hiding progress and skipping null or empty input,
 * a first-row code 0 with a positive "lo" merges the rows into thearray, rebuilds the adapter and
 * restores the scroll position. Other codes show the internet error dialog.
 */
package com.valretra.japanesechat

import android.widget.TextView

fun settingsBlocking.showLoadedMoreItems(result: ArrayList<HashMap<String, String>>?) {
    showProgress(false)
    val res = result ?: return
    if (res.isEmpty()) return
    when (res[0]["er"]?.toIntOrNull() ?: -1) {
        0 -> {
            if ((res[0]["er"]?.toIntOrNull() ?: -1) == 600) {
                showInternetErrorDialog()
            } else {
                // A missing or non-numeric lo counts as 0, so nothing is appended or rebound.
                val lo = res[0]["lo"]?.toIntOrNull() ?: 0
                if (lo > 0) {
                    thearray?.addAll(res)
                    mAdapter = BlockAdapter(this, thearray)
                    list?.adapter = mAdapter
                    mAdapter?.notifyDataSetChanged()
                    // Jumps back to FirstVisiblePosition so the list does not stay at the top
                    // after the adapter swap.
                    list?.setSelection(FirstVisiblePosition)
                    // Sized from the new adapter count so it covers old and new rows alike.
                    settingsBlocking.opened = IntArray(mAdapter?.count ?: 0)
                    val swipeDetector = SwipeDetector(list!!, mAdapter!!)
                    list?.setOnTouchListener(swipeDetector)
                    list?.setOnItemClickListener { parent, view, position, id ->
                        settingsBlocking.actualpos = position
                        // Opens the profile unless swipe 1 was seen, or swipe 2 on this same row,
                        // which instead removes the block below.
                        if (swipeDetector.GetswipeID() != 1 && (swipeDetector.GetswipeID() != 2 || swipeDetector.GetPosition() != settingsBlocking.actualpos)) {
                            val idlotr = view.findViewById<TextView>(R.id.ilotr).text.toString()
                            val username = view.findViewById<TextView>(R.id.username).text.toString()
                            var ph = view.findViewById<TextView>(R.id.ph).text.toString()
                            // Remap the account type code; other values are passed through unchanged
                            val typecompt = ph.toIntOrNull() ?: 0
                            if (typecompt == 1) ph = "2" else if (typecompt == 2) ph = "3" else if (typecompt == 3) ph = "1"
                            openProfile(idlotr, username, ph)
                        }
                        if (swipeDetector.GetswipeID() == 2 && swipeDetector.GetPosition() == settingsBlocking.actualpos) removeBlock()
                    }
                }
            }
        }
        else -> showInternetErrorDialog()
    }
}
