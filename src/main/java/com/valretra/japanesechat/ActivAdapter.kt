/*
 * Binds a nullable list of string maps to rows of the notifadapter layout for an AdapterView,
 * treating a null list as empty. Each row caches its views in a ViewHolder kept in the view tag.
 * getView fills five text fields from the keys "c", "q", "us", "il" and "i", then picks the avatar
 * from the number in "i": two bundled drawables for 2 and 3, otherwise a thumbnail URL built from
 * "il". Glide loads every avatar with a circle crop and full disk caching.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class ActivAdapter(
    private val activity: Activity,
    private val data: ArrayList<HashMap<String, String>>?
) : BaseAdapter() {

    private val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * A null data list reports zero rows, so the AdapterView never asks for a position in it.
     */
    override fun getCount(): Int = data?.size ?: 0

    override fun getItem(position: Int): HashMap<String, String>? = data?.get(position)

    /**
     * The row id is just the position, so ids change whenever items shift.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused when one is passed in; a new row is inflated with attachToRoot
        // false because the AdapterView adds it itself.
        val view = convertView ?: inflater.inflate(R.layout.notifadapter, parent, false)
        // Keeping the holder in the tag means findViewById runs once per inflated row; a tag of
        // any other type is replaced by a new holder.
        val holder = view.tag as? ViewHolder ?: ViewHolder(view).also { view.tag = it }

        val item = getItem(position) ?: return view

        holder.contentTextView.text = item["c"]
        holder.quandTextView.text = item["q"]
        holder.usernameTextView.text = item["us"]
        holder.ilotrTextView.text = item["il"]
        holder.phTextView.text = item["i"]

        // The "i" value is both shown as text and used to pick the avatar; a missing or
        // non-numeric value becomes 0, so "3" gives the female drawable while "5" or "abc" fall
        // through to the URL branch.
        val gend = item["i"]?.toIntOrNull() ?: 0

        when {
            gend == 2 -> {
                Glide.with(activity)
                    .load(R.drawable.unknmale)
                    .apply(
                        RequestOptions()
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(holder.photoImageView)
            }
            gend == 3 -> {
                Glide.with(activity)
                    .load(R.drawable.unknfemale)
                    .apply(
                        RequestOptions()
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(holder.photoImageView)
            }
            else -> {
                // With "il" = "42" this loads .../users/thumbs/42.jpg; a missing "il" is inserted
                // by the string template as "null".
                val photoUrl = "https://www.chatapp.example/users/thumbs/${item["il"]}.jpg"
                Glide.with(activity)
                    .load(photoUrl)
                    .apply(
                        RequestOptions()
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(holder.photoImageView)
            }
        }
        
        // Hidden on every bind, so recycled rows never keep this layout visible.
        holder.supprimerLayout.visibility = View.GONE

        return view
    }

    /**
     * Each lookup must find its id in notifadapter, since the non-null property types make a
     * missing view fail when the holder is built.
     */
    private class ViewHolder(view: View) {
        val contentTextView: TextView = view.findViewById(R.id.content)
        val quandTextView: TextView = view.findViewById(R.id.quand)
        val usernameTextView: TextView = view.findViewById(R.id.username)
        val phTextView: TextView = view.findViewById(R.id.ph)
        val ilotrTextView: TextView = view.findViewById(R.id.ilotr)
        val photoImageView: ImageView = view.findViewById(R.id.photo)
        val supprimerLayout: RelativeLayout = view.findViewById(R.id.supprimer)
    }
}
