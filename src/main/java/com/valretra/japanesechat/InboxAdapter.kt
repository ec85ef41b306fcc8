/*
 * Binds inbox rows, each a map of string fields, to a recycled list item layout showing name,
 * message, date, an unread badge and a circular profile picture loaded with Glide. Rows whose "er"
 * value is 3, 100 or 222, or whose "usernamei" is null or empty, are hidden. getCount and getView
 * apply that same filter independently, so a position always indexes the filtered list rather than
 * the raw data. The companion's isNumeric decides whether the "isnew" value is shown as a badge.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlin.jvm.JvmStatic

/**
 * The list may be null, in which case the adapter reports no rows.
 */
class InboxAdapter(
    private val activity: Activity,
    private val data: ArrayList<HashMap<String, String>>?
) : BaseAdapter() {

    private val inflater: LayoutInflater
    /**
     * Base address for remote thumbnails; getView appends the row's idchat and ".jpg".
     */
    private val downloadUrl = "https://www.sample-host.example/users/thumbs/"

    /**
     * Caches the child views of one inflated row so a recycled row skips repeated findViewById
     * lookups; it is stored in the view's tag.
     */
    private class ViewHolder(view: View) {
        val usernameTextView: TextView = view.findViewById(R.id.usernamei)
        val messageTextView: TextView = view.findViewById(R.id.messagei)
        val isNewTextView: TextView = view.findViewById(R.id.isnew)
        val ilotrTextView: TextView = view.findViewById(R.id.ilotr)
        val ilotr2TextView: TextView = view.findViewById(R.id.ilotr2)
        val dateTextView: TextView = view.findViewById(R.id.datei)
        val photoTextView: TextView = view.findViewById(R.id.photo)
        val responseTextView: TextView = view.findViewById(R.id.reponse)
        val profileImageView: ImageView = view.findViewById(R.id.photoinb)
    }

    init {
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        // A null list gives 0; rows with a missing or non-numeric "er" are kept, because
        // toIntOrNull yields null, which matches none of the excluded values.
        if (data == null) return 0
        return data.filter {
            val er = it["er"]?.toIntOrNull()
            val usernameInitial = it["usernamei"]
            er != 3 && er != 100 && er != 222 && !usernameInitial.isNullOrEmpty()
        }.size
    }

    override fun getItem(position: Int): HashMap<String, String>? {
        return data?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // A new row is inflated only when the list has no recycled view to hand back; otherwise
        // the holder saved in the tag is reused.
        if (convertView == null) {
            view = inflater.inflate(R.layout.affichageinbox, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        // Repeats getCount's filter so that position lines up with the count the list was given.
        val filteredData = data?.filter {
            val er = it["er"]?.toIntOrNull()
            val usernameInitial = it["usernamei"]
            er != 3 && er != 100 && er != 222 && !usernameInitial.isNullOrEmpty()
        }
        // If the position falls outside the filtered rows, the view is returned without being
        // bound.
        val row = filteredData?.getOrNull(position) ?: return view

        val usernameInitial = row["usernamei"]
        val messageInitial = row["messagei"]
        val isNewInitial = row["isnew"]
        val idchat = row["idchat"]
        val reponse = row["r"]
        val photo = row["photo"]
        val dateInitial = row["datei"]

        holder.usernameTextView.text = usernameInitial
        if (!messageInitial.isNullOrEmpty()) {
            holder.messageTextView.text = messageInitial
        } else {
            holder.messageTextView.text = ""
        }

        if (!dateInitial.isNullOrEmpty()) {
            holder.dateTextView.text = dateInitial
            holder.dateTextView.visibility = View.VISIBLE
        } else {
            holder.dateTextView.visibility = View.GONE
        }

        // "0" hides the badge; a numeric value such as "3" shows it, and the message turns bold
        // only when a date is also present; a non-numeric value hides the badge and leaves the
        // typeface as it was.
        if (isNewInitial == "0") {
            holder.isNewTextView.visibility = View.INVISIBLE
            holder.messageTextView.setTypeface(null, Typeface.NORMAL)
        } else if (!isNewInitial.isNullOrEmpty()) {
            if (isNumeric(isNewInitial)) {
                holder.isNewTextView.visibility = View.VISIBLE
                holder.isNewTextView.text = isNewInitial
                holder.isNewTextView.textSize = 10f
                if (!dateInitial.isNullOrEmpty()) {
                    holder.messageTextView.setTypeface(null, Typeface.BOLD)
                }
            } else {
                holder.isNewTextView.visibility = View.INVISIBLE
            }
        } else {
            holder.isNewTextView.visibility = View.INVISIBLE
            holder.messageTextView.setTypeface(null, Typeface.NORMAL)
        }

        holder.photoTextView.text = photo
        holder.ilotrTextView.text = idchat
        holder.ilotr2TextView.text = idchat
        holder.responseTextView.text = reponse

        // The check runs on the parsed number, but the branch inside compares the raw string, so
        // "02" parses to 2, fails photo == "2" and loads R.drawable.unknfemale.
        val photoInt = photo?.toIntOrNull()
        if (photoInt == 2 || photoInt == 3) {
            if (photo == "2") {
                Glide.with(activity)
                    .load(R.drawable.unknmale)
                    .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.profileImageView)
            } else {
                Glide.with(activity)
                    .load(R.drawable.unknfemale)
                    .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.profileImageView)
            }
        } else {
            // For example, an idchat of "42" loads the thumbnail base followed by "42.jpg"; a null
            // idchat gives "null.jpg".
            val photoUrl = "$downloadUrl${idchat}.jpg"
            Glide.with(activity)
                .load(photoUrl)
                .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.profileImageView)
        }

        return view
    }

    companion object {
        @JvmStatic
        private fun isNumeric(str: String?): Boolean {
            if (str == null || str.isEmpty()) return false
            for (ch in str) {
                if (!Character.isDigit(ch) && ch != '.') {
                    return false
                }
            }
            return true
        }
    }
}
