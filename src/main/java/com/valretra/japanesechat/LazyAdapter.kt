/*
 * Binds user rows, each a map of string fields, to a recycled list item showing name, age with a
 * country flag, an online or offline marker and a circular profile picture. getView reads each row
 * straight from the list by position. It derives the flag from a two-letter code and picks a
 * placeholder drawable or a remote image from the row's "id" value.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import library.UserFunctions

class LazyAdapter(private val activity: Activity, private val data: ArrayList<HashMap<String, String>>, private val lang: String) : BaseAdapter() {
    private val inflater: LayoutInflater
    /**
     * Base address for remote profile images; getView appends the row's idchat and ".jpg".
     */
    private val downloadUrl = "https://www.sample-host.example/users/profiles/"
    private val userFunction = UserFunctions()

    /**
     * Caches one row's child views; it is kept in the view's tag and reused when the list recycles
     * the row.
     */
    private class ViewHolder(view: View) {
        val usernameTextView: TextView = view.findViewById(R.id.usernamei)
        val ageTextView: TextView = view.findViewById(R.id.age)
        val lastseenTextView: TextView = view.findViewById(R.id.lastseen)
        val ilotrTextView: TextView = view.findViewById(R.id.ilotr)
        val photoTextView: TextView = view.findViewById(R.id.photo)
        val lastseenTitleTextView: TextView = view.findViewById(R.id.lastseent)
        val profileImageView: ImageView = view.findViewById(R.id.profilimg)
    }

    init {
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): HashMap<String, String> {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.affichageseen, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val row = getItem(position)

        val usernameInitial = row["usernamei"]
        // The row's "id" value drives the image choice, "li" supplies the flag code and "country"
        // fills the last-seen title view.
        val photo = row["id"]
        val country = row["li"]
        val lastSeen = row["lastseen"]
        val lastSeenTitle = row["country"]
        val idchat = row["idchat"]
        val age = row["age"]

        holder.usernameTextView.text = usernameInitial
        holder.ilotrTextView.text = idchat
        holder.photoTextView.text = photo
        // A missing "country" value is passed to UserFunctions.replacenow as an empty string.
        holder.lastseenTitleTextView.text = userFunction.replacenow(lastSeenTitle.orEmpty())
        // A missing or non-numeric value defaults to 1, so only an exact 0 selects the online
        // drawable.
        val lastSeenInt = lastSeen?.toIntOrNull() ?: 1
        val backgroundDrawable = if (lastSeenInt == 0) {
            ContextCompat.getDrawable(activity.applicationContext, R.drawable.online)
        } else {
            ContextCompat.getDrawable(activity.applicationContext, R.drawable.offline)
        }
        holder.lastseenTextView.background = backgroundDrawable

        // Codes shorter than two characters get no flag; longer ones use only their first two
        // characters.
        val countryFlag = if (country != null && country.length >= 2) {
            createFlagEmoji(country)
        } else {
            ""
        }
        // Age and flag are separated by a space, for example "25" and "JP" become 25 followed by
        // the two regional indicator symbols; a null age prints as "null".
        val formattedString = String.format("%s %s", age, countryFlag)
        holder.ageTextView.text = formattedString

        // Only the exact strings "2" and "3" select a placeholder drawable; anything else,
        // including null, loads the remote image named by idchat.
        if (photo == "2" || photo == "3") {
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
            val photoUrl = "$downloadUrl$idchat.jpg"
            Glide.with(activity)
                .load(photoUrl)
                .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.profileImageView)
        }
        return view
    }

    /**
     * Shifts each letter from 'A' (0x41) onto the regional indicator range starting at 0x1F1E6,
     * for example 'J' 0x4A becomes 0x1F1EF and 'P' 0x50 becomes 0x1F1F5; the input is expected to
     * be uppercase letters.
     */
    private fun createFlagEmoji(countryCode: String): String {
        val firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6
        val secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6
        return String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))
    }
}
