/*
 * Binds a non-null list of string maps to rows of the affichageseen layout. getView recycles rows
 * through a ViewHolder tag and turns the first two characters of li into a pair of shifted code
 * points shown in the age view. It copies usernamei, idchat, id and q into text views, hides the
 * lastseen label and loads a circular avatar with Glide. The inflater lives in the companion
 * object, so every instance shares it and each new instance replaces it.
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

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class seenAdapter(
    private val activity: Activity,
    private val data: ArrayList<HashMap<String, String>>,
    private val lang: String
) : BaseAdapter() {

    private val downloadUrl = "https://www.sample-site.example/users/thumbs/"

    companion object {
        /**
         * Companion state: constructing another seenAdapter swaps the inflater that all instances
         * use, and getView falls back to LayoutInflater.from if it is null.
         */
        private var inflater: LayoutInflater? = null
    }

    init {
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int = data.size

    /**
     * Returns the position itself, not the map; getView reads data directly instead.
     */
    override fun getItem(position: Int): Any = position

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView

        val holder: ViewHolder
        if (view == null) {
            view = inflater?.inflate(R.layout.affichageseen, parent, false)
                ?: LayoutInflater.from(activity).inflate(R.layout.affichageseen, parent, false)

            holder = ViewHolder(view)
            view.setTag(holder)
        } else {
            holder = view.tag as ViewHolder
        }

        // Indexed without a guard, relying on position staying below getCount.
        val item = data[position]

        val username = item["usernamei"]
        val id = item["id"]
        val lastSeenDays = item["q"]
        val idChat = item["idchat"]

        // --- Country flag handling ---
        val country = item["li"]
        // Only the first two code points are used, and shorter or missing values clear the view,
        // which also wipes text left on a recycled row. Example: "JP" gives 0x4A + 0x1F1A5 =
        // 0x1F1EF and 0x50 + 0x1F1A5 = 0x1F1F5, each converted to chars and joined.
        if (country != null && country.length >= 2) {
            val codep1 = Character.codePointAt(country, 0) + 0x1F1A5
            val codep2 = Character.codePointAt(country, 1) + 0x1F1A5

            val emoji = String(Character.toChars(codep1)) + String(Character.toChars(codep2))
            holder.ageTextView.text = emoji
        } else {
            holder.ageTextView.text = ""
        }

        holder.usernameTextView.text = username
        holder.ilotrTextView.text = idChat
        holder.photoTextView.text = id
        holder.lastseenTextView.text = lastSeenDays

        // Hide the last-seen title label
        holder.lastseenTitleTextView.visibility = View.GONE

        // --- Profile image ---
        if (id == "2" || id == "3") {
            // id "2" or "3" selects a bundled drawable, and any other id, null included, loads
            // idchat + ".jpg" from the thumbs path. DiskCacheStrategy.ALL lets Glide cache both
            // the source and the circle-cropped result on disk, unlike the friends list.
            val img = if (id == "2") R.drawable.unknmale else R.drawable.unknfemale
            Glide.with(activity)
                .load(img)
                .apply(
                    RequestOptions()
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(holder.profileImageView)
        } else {
            val photoUrl = "$downloadUrl${idChat}.jpg"
            Glide.with(activity)
                .load(photoUrl)
                .apply(
                    RequestOptions()
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(holder.profileImageView)
        }

        return view!!
    }

    // --- ViewHolder ---
    private class ViewHolder(view: View) {
        /**
         * Every id must exist in affichageseen; lastseen is the title hidden in getView, while
         * lastseent receives the q value.
         */
        val usernameTextView: TextView = view.findViewById(R.id.usernamei)
        val ageTextView: TextView = view.findViewById(R.id.age)
        val lastseenTitleTextView: TextView = view.findViewById(R.id.lastseen)
        val ilotrTextView: TextView = view.findViewById(R.id.ilotr)
        val photoTextView: TextView = view.findViewById(R.id.photo)
        val lastseenTextView: TextView = view.findViewById(R.id.lastseent)
        val profileImageView: ImageView = view.findViewById(R.id.profilimg)
    }
}
