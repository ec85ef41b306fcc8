/*
 * Binds a nullable list of string maps to rows of the affichagefriends layout for a
 * BaseAdapter-backed list. getView reuses a recycled row through the ViewHolder stored in its tag
 * and reads the usernamei, id, idchat and f keys from the map at that position. It fills three
 * text views, colours the username badge from f and loads a circular profile picture with Glide.
 * The id value chooses between bundled drawables and a remote thumbnail named after idchat, and a
 * null list yields zero rows.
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

class friendsAdapter(
    private val activity: Activity,
    private val data: ArrayList<HashMap<String, String>>?,
    private val getlangue: String?
) : BaseAdapter() {

    /**
     * Fetched once from the activity at construction and reused for every new row inflation.
     */
    private val inflater: LayoutInflater =
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Each path is joined with idchat plus ".jpg"; the waiting path is used only when id is "5".
     */
    private val downloadUrl = "https://www.sample-site.example/users/thumbs/"
    private val downloadUrlWaiting = "https://www.sample-site.example/users/thumbswaiting/"

    /**
     * A null list reports zero rows, so no position is bound.
     */
    override fun getCount(): Int = data?.size ?: 0

    override fun getItem(position: Int): HashMap<String, String>? = data?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ViewHolder

        // Inflating with attachToRoot false leaves attaching to the list, and the holder kept in
        // the tag avoids repeating findViewById when the row is recycled.
        if (view == null) {
            view = inflater.inflate(R.layout.affichagefriends, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // getItem gives null only when the list itself is null, and then the row is returned
        // unbound.
        val item = getItem(position) ?: return view

        val username = item["usernamei"]
        val id = item["id"]
        val idChat = item["idchat"]
        // A missing f counts as "1" and gets the green badge; any other value, e.g. "0", gets the
        // gray one.
        val friendStatus = item["f"] ?: "1"

        holder.usernameTextView.text = username
        holder.ilotrTextView.text = idChat
        holder.photoTextView.text = id

        // -----------------------------
        // STATUS BADGE
        // -----------------------------
        when (friendStatus) {
            "1" -> holder.usernameTextView.setBackgroundResource(R.drawable.rounded_badgegreen)
            else -> holder.usernameTextView.setBackgroundResource(R.drawable.rounded_badgegray)
        }

        // -----------------------------
// PROFILE IMAGE
// -----------------------------
        when (id) {
            // Every branch sets an image, so a recycled row never keeps the previous user's
            // picture. Example: id "5" with idchat "42" loads the waiting path plus "42.jpg",
            // while id "7" with the same idchat loads the thumbs path plus "42.jpg".
            // DiskCacheStrategy.NONE keeps these images out of Glide's disk cache.
            null, "", "2" -> Glide.with(activity)
                .load(R.drawable.unknmale)
                .apply(
                    RequestOptions().circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.unknmale)
                        .error(R.drawable.unknmale)
                )
                .into(holder.profileImageView)

            "3" -> Glide.with(activity)
                .load(R.drawable.unknfemale)
                .apply(
                    RequestOptions().circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.unknfemale)
                        .error(R.drawable.unknfemale)
                )
                .into(holder.profileImageView)

            "5" -> Glide.with(activity)
                .load(downloadUrlWaiting + idChat + ".jpg")
                .apply(
                    RequestOptions().circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.unknmale)
                        .error(R.drawable.unknmale)
                )
                .into(holder.profileImageView)

            else -> Glide.with(activity)
                .load(downloadUrl + idChat + ".jpg")
                .apply(
                    RequestOptions().circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.unknmale)
                        .error(R.drawable.unknmale)
                )
                .into(holder.profileImageView)
        }


        return view
    }

    // -----------------------------
    // VIEWHOLDER
    // -----------------------------
    private class ViewHolder(view: View) {
        /**
         * Looked up once per inflated row; an id absent from affichagefriends throws when the
         * holder is built.
         */
        val usernameTextView: TextView = view.findViewById(R.id.usernamei)
        val photoTextView: TextView = view.findViewById(R.id.photo)
        val ilotrTextView: TextView = view.findViewById(R.id.ilotr)
        val profileImageView: ImageView = view.findViewById(R.id.profilimg)
    }
}
