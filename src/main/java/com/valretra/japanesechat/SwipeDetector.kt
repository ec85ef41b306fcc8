package com.valretra.japanesechat

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView

/**
 * Touch listener of a list. A sideways swipe on a row is kept for the item click that follows:
 * GetswipeID() is 2 for right to left on row GetPosition() (its R.id.supprimer is shown), 1 for
 * the other way, 0 for no swipe.
 */
class SwipeDetector(private val list: ListView, private val adapter: BaseAdapter) : View.OnTouchListener {
    private var downX = 0f
    private var downY = 0f
    private var swipeID = 0
    /**
     * INVALID_POSITION when the touch is not over a row; a right-to-left swipe there then counts
     * as 1.
     */
    private var position = AdapterView.INVALID_POSITION

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                swipeID = 0
                position = list.pointToPosition(event.x.toInt(), event.y.toInt())
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                // Decided once per gesture: the finger must travel more than 100 px sideways and
                // more sideways than up or down. dx -150 with dy 40 gives 2.
                if (swipeID == 0 && Math.abs(dx) > MIN_DISTANCE && Math.abs(dx) > Math.abs(event.y - downY)) {
                    swipeID = if (dx < 0 && position in 0 until adapter.count) 2 else 1
                    // The child index is relative to the first visible row; a row no longer on
                    // screen returns null and nothing is shown.
                    if (swipeID == 2) list.getChildAt(position - list.firstVisiblePosition)
                        ?.findViewById<View>(R.id.supprimer)?.visibility = View.VISIBLE
                }
            }
        }
        // Returning false leaves the touch to the list, so scrolling and item clicks still happen.
        return false
    }

    fun GetswipeID(): Int = swipeID

    fun GetPosition(): Int = position

    companion object {
        /**
         * In raw pixels, not dp, so the distance needed is physically shorter on denser screens.
         */
        private const val MIN_DISTANCE = 100
    }
}
