/*
 * Binds a nullable list of string maps to notification rows of a list view. Each row is inflated
 * once, and its child views are cached in a ViewHolder kept in the view's tag, which is reused
 * when the view is recycled. getView fills the text views from map keys, bolds the content when
 * "lu" is 0, and loads a circle-cropped photo with Glide. It also points the hidden delete area at
 * onDeleteClick with the row's position.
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
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class NotifAdapter(
    private val activity: Activity,
    private val data: ArrayList<HashMap<String, String>>?,
    private val onDeleteClick: ((Int) -> Unit)? = null
) : BaseAdapter() {

    private val inflater: LayoutInflater =
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * A null list counts as empty, so no rows are shown.
     */
    override fun getCount(): Int = data?.size ?: 0
    override fun getItem(position: Int): HashMap<String, String>? = data?.get(position)
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ViewHolder

        if (view == null) {
            view = inflater.inflate(R.layout.notifadapter, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            // A reused view whose tag is not a ViewHolder gets a new holder, which is stored back
            // in its tag.
            holder = view.tag as? ViewHolder ?: ViewHolder(view).also { view.tag = it }
        }

        val item = getItem(position) ?: return view

        // Binding texte
        holder.contentTextView.text = item["c"]
        holder.quandTextView.text = item["q"]
        holder.usernameTextView.text = item["us"]
        holder.ilotrTextView.text = item["il"]
        holder.phTextView.text = item["i"]

        // A missing or non-numeric "lu" counts as 1, so only "0" gives bold text. Both branches
        // set the typeface so that a recycled bold row is reset.
        val lu = item["lu"]?.toIntOrNull() ?: 1
        if (lu == 0) {
            holder.contentTextView.setTypeface(null, Typeface.BOLD)
        } else {
            holder.contentTextView.setTypeface(null, Typeface.NORMAL)
        }

        // Chargement image
        val phType = item["i"].toString()
        if (phType == "1" || phType == "2") {
            if ("1" == phType) {
                Glide.with(activity)
                    .load(R.drawable.unknmale)
                    .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.photoImageView)
            } else {
                Glide.with(activity)
                    .load(R.drawable.unknfemale)
                    .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.photoImageView)
            }
        } else {
            val url = "https://www.photo-host.example/users/thumbs/${item["il"]}.jpg"
            Glide.with(activity)
                .load(url)
                .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.photoImageView)
        }

        // Click supprimer
        holder.supprimerLayout.setOnClickListener { onDeleteClick?.invoke(position) }
        // Hidden until a right-to-left swipe on the row shows it (SwipeDetector).
        holder.supprimerLayout.visibility = View.GONE

        return view
    }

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
