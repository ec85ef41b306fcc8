/*
 * Shows purchase offers in a list, one row per map of string fields keyed by names such as
 * "producttitle" and "offer". getCount and getItem read the list passed in at construction, and a
 * null list gives no rows. getView reuses rows that have already been inflated through a
 * ViewHolder kept in each row's tag. It then copies the row's text fields and picks a badge and an
 * icon from the "issubscribed" and "offer" values.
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

import java.util.ArrayList
import java.util.HashMap

class InappAdapter(private val activity: Activity, data: ArrayList<HashMap<String, String?>>?) : BaseAdapter() {

    private val inflater: LayoutInflater
    private val data: ArrayList<HashMap<String, String?>>?

    init {
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.data = data
    }

    override fun getCount(): Int {
        // A null list counts as empty, so the list shows no rows.
        return data?.size ?: 0
    }

    override fun getItem(position: Int): HashMap<String, String?>? {
        return data?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A recycled convertView keeps the ViewHolder made when it was first inflated, so findViewById
     * runs once per row layout, not once per bind.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var layout = convertView
        var holder: ViewHolder
        if (layout == null) {
            layout = inflater.inflate(R.layout.inappadapter, parent, false)
            holder = ViewHolder(layout)
            layout.tag = holder
        } else {
            holder = layout.tag as ViewHolder
        }
        // When there is no map for the position, the view is returned without binding any fields.
        val item = getItem(position) ?: return layout
        val offer = item["offer"]
        holder.producttitle.text = item["producttitle"]
        holder.productdescription.text = item["productdescription"]
        holder.productprice.text = item["productprice"]
        holder.durationtext.text = item["duration"]
        holder.ilotr.text = item["il"]
        val subscribed = item["issubscribed"]
        // Only the exact string "0" hides the badge. Any other value, null included, shows the
        // badge with that value as its text.
        if (subscribed == "0") {
            holder.issubscribed.visibility = View.GONE
        } else {
            holder.issubscribed.visibility = View.VISIBLE
            holder.issubscribed.text = subscribed
        }
        if (offer != null)
            // Maps offer keys to icons, for example "gold_yearly" to gold_iconyear. A null or
            // unknown offer falls back to premium_icon.
            if (offer == "premium") holder.photo.setImageResource(R.drawable.premium_icon) else if (offer == "gold_yearly") holder.photo.setImageResource(R.drawable.gold_iconyear) else if (offer == "gold_monthly") holder.photo.setImageResource(R.drawable.gold_icon1) else if (offer == "gold_monthly2") holder.photo.setImageResource(R.drawable.gold_icon2) else if (offer == "gold_monthly3") holder.photo.setImageResource(R.drawable.gold_icon3) else holder.photo.setImageResource(R.drawable.premium_icon) else holder.photo.setImageResource(R.drawable.premium_icon)
        return layout
    }

    /**
     * Holds the child views of one inflated inappadapter layout so a recycled row can be bound
     * without looking them up again.
     */
    private class ViewHolder(v: View) {
        val photo: ImageView = v.findViewById(R.id.photo)
        val producttitle: TextView = v.findViewById(R.id.producttitle)
        val productdescription: TextView = v.findViewById(R.id.productdescription)
        val productprice: TextView = v.findViewById(R.id.productprice)
        val durationtext: TextView = v.findViewById(R.id.durationtext)
        val ilotr: TextView = v.findViewById(R.id.ilotr)
        val issubscribed: TextView = v.findViewById(R.id.issubscribed)

    }

}
