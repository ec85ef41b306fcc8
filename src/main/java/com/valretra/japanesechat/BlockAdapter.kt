package com.valretra.japanesechat

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Rows of the blocked-members list (keys "il", "us", "i"), in the notifadapter row layout.
 */
class BlockAdapter(private val activity: Activity, data: ArrayList<HashMap<String, String>>?) : BaseAdapter() {
    /**
     * A null list becomes an empty one, so getCount() is 0 and the list shows no rows instead of
     * throwing.
     */
    private val data = data ?: ArrayList()

    override fun getCount(): Int = data.size
    override fun getItem(position: Int): HashMap<String, String> = data[position]
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row still holds the previous member's text, photo and button state, so every
        // view below is set again on each call.
        val view = convertView ?: activity.layoutInflater.inflate(R.layout.notifadapter, parent, false)
        val item = data[position]
        view.findViewById<TextView>(R.id.username).text = item["us"]
        view.findViewById<TextView>(R.id.ilotr).text = item["il"]
        view.findViewById<TextView>(R.id.ph).text = item["i"]
        // "1" and "2" have no photo of their own, as in NotifAdapter
        val photo: Any = when (item["i"]) {
            "1" -> R.drawable.unknmale
            "2" -> R.drawable.unknfemale
            else -> "https://www.photo-host.example/users/thumbs/${item["il"]}.jpg"
        }
        // photo is either a drawable id or a URL string; Glide accepts both, and circleCrop gives
        // every photo the same round shape.
        Glide.with(activity).load(photo).apply(RequestOptions().circleCrop())
            .into(view.findViewById<ImageView>(R.id.photo))
        // Hidden until a right-to-left swipe on the row shows it (SwipeDetector), as in NotifAdapter.
        view.findViewById<View>(R.id.supprimer).visibility = View.GONE
        return view
    }
}
