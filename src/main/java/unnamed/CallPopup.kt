/*
 * Keeps a single incoming-call bar over an activity's content view. showCallSnackbar marks the bar
 * as showing at once. Then, on the UI thread, it replaces any earlier bar with an indefinite one
 * that carries an answer button and a Decline action. dismiss clears the flag at once and removes
 * the bar through the main looper, so snackbar is only read and written on the main thread.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import com.google.android.material.snackbar.Snackbar
import com.valretra.japanesechat.R
import com.valretra.japanesechat.databinding.CallbuttonBinding

/**
 * The incoming-call bar shown over the current screen: the answer button starts target with the
 * extras, Decline runs actionListener. Callable from any thread.
 */
class CallPopup private constructor() {
    /**
     * Set on the calling thread before the UI work runs, so it can read true while the bar is
     * still being built.
     */
    @Volatile
    var isShowing = false
        private set
    private var snackbar: Snackbar? = null

    fun showCallSnackbar(activity: Activity, callerName: String, target: Class<*>, extras: Map<String, Any>,
                         actionListener: () -> Unit) {
        isShowing = true
        activity.runOnUiThread {
            // Only one bar at a time: a second invite replaces the first bar instead of stacking a
            // new one on top.
            snackbar?.dismiss()
            val bar = Snackbar.make(activity.findViewById(android.R.id.content), callerName, Snackbar.LENGTH_INDEFINITE)
            bar.setAction(R.string.lay_decline) { actionListener() }
            val answer = CallbuttonBinding.inflate(activity.layoutInflater)
            answer.slidingButton.setOnClickListener {
                dismiss()
                val intent = Intent(activity, target)
                // Booleans keep their type; every other value is put as its toString, so an Int 5
                // arrives as the String "5".
                extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
                activity.startActivity(intent)
            }
            ((bar.view as ViewGroup).getChildAt(0) as ViewGroup).addView(answer.root, 0)
            snackbar = bar
            bar.show()
        }
    }

    fun dismiss() {
        isShowing = false
        Handler(Looper.getMainLooper()).post {
            snackbar?.dismiss()
            snackbar = null
        }
    }

    companion object {
        private val instance = CallPopup()

        fun getInstance() = instance
    }
}
