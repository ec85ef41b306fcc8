/*
 * Shows a chat conversation in a RecyclerView, one row per message stored as a string map with the
 * keys "senderid", "message", "msgid", "date" and "lu". getItemViewType picks one of eight row
 * types from two facts: whether the sender matches the current user, and which media marker the
 * message text contains. onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder passes the message to the matching holder's bind. Media rows strip the marker
 * and put the rest after one of two fixed base paths, chosen by isassis. ListAdapter and
 * MessageDiffCallback decide which rows change when a new list is submitted.
 */
package com.valretra.japanesechat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.UnsupportedEncodingException

/**
 * currentUserId is compared with each message's "senderid" to split sent rows from received rows.
 * isassis == 1 selects the first base path for media. The four callbacks receive clicks from every
 * holder.
 */
class PrivateAdapter(
    private val context: Context,
    private val currentUserId: String,
    private val getlangue: String?,
    private val isassis: Int?,
    private val onItemClickListener: (position: Int) -> Unit,
    private val onItemLongClickListener: (position: Int, view: View) -> Boolean,
    private val onAudioClick: (audioUrl: String, view: View) -> Unit,
    private val onVideoClick: (videoUrl: String) -> Unit
) : ListAdapter<HashMap<String, String>, RecyclerView.ViewHolder>(MessageDiffCallback()) {

    /**
     * Builds the adapter with callbacks that do nothing, so rows show but taps have no effect. The
     * no-op long-click callback returns false, so long presses are not consumed. A null iduser
     * becomes "", so only messages whose "senderid" is exactly "" count as sent.
     */
    constructor(
        activity: Context,
        data: ArrayList<HashMap<String, String>>?,
        iduser: String?,
        getlangue: String?,
        isassis: Int?
    ) : this(activity, iduser ?: "", getlangue, isassis,
        onItemClickListener = {},
        onItemLongClickListener = { _, _ -> false },
        onAudioClick = { _, _ -> },
        onVideoClick = { _ -> })
    {
        // A null list clears the adapter. Otherwise the list is diffed in the background and shown
        // once the diff is done.
        submitList(data)
    }

    /**
     * The types come in sent/received pairs, one pair for each media kind and one for text.
     * onCreateViewHolder must map every value here to a layout and a holder.
     */
    companion object {
        private const val VIEW_TYPE_SENT_TEXT = 1
        private const val VIEW_TYPE_RECEIVED_TEXT = 2
        private const val VIEW_TYPE_SENT_IMAGE = 3
        private const val VIEW_TYPE_RECEIVED_IMAGE = 4
        private const val VIEW_TYPE_SENT_AUDIO = 5
        private const val VIEW_TYPE_RECEIVED_AUDIO = 6
        private const val VIEW_TYPE_SENT_VIDEO = 7
        private const val VIEW_TYPE_RECEIVED_VIDEO = 8
    }

    // The media kind is tagged by a marker inside the message text
    override fun getItemViewType(position: Int): Int {
        val message = getItem(position)
        // A missing "senderid" is null, which never equals the non-null currentUserId, so such a
        // message always shows as received.
        val isMine = message["senderid"] == currentUserId
        val text = message["message"] ?: ""

        // The branches are checked in order, so image beats audio and audio beats video when a
        // text holds more than one marker. Example: "*|*audio*|*clip.m4a" with a senderid equal to
        // currentUserId gives VIEW_TYPE_SENT_AUDIO. Plain "hello" from another user gives
        // VIEW_TYPE_RECEIVED_TEXT.
        return when {
            text.contains("*|*image*|*") && isMine -> VIEW_TYPE_SENT_IMAGE
            text.contains("*|*image*|*") && !isMine -> VIEW_TYPE_RECEIVED_IMAGE
            text.contains("*|*audio*|*") && isMine -> VIEW_TYPE_SENT_AUDIO
            text.contains("*|*audio*|*") && !isMine -> VIEW_TYPE_RECEIVED_AUDIO
            text.contains("*|*video*|*") && isMine -> VIEW_TYPE_SENT_VIDEO
            text.contains("*|*video*|*") && !isMine -> VIEW_TYPE_RECEIVED_VIDEO
            isMine -> VIEW_TYPE_SENT_TEXT
            else -> VIEW_TYPE_RECEIVED_TEXT
        }
    }

    /**
     * Each type inflates its own layout without attaching it to parent. RecyclerView adds the view
     * itself, and the parent's layout params still apply. The isSent flag stored in the holder
     * controls whether the read status is shown.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SENT_TEXT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_sent_text, parent, false)
                TextMessageViewHolder(view, isSent = true)
            }
            VIEW_TYPE_RECEIVED_TEXT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_received_text, parent, false)
                TextMessageViewHolder(view, isSent = false)
            }
            VIEW_TYPE_SENT_IMAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_sent_image, parent, false)
                ImageMessageViewHolder(view, isSent = true)
            }
            VIEW_TYPE_RECEIVED_IMAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_received_image, parent, false)
                ImageMessageViewHolder(view, isSent = false)
            }
            VIEW_TYPE_SENT_AUDIO -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_sent_audio, parent, false)
                AudioMessageViewHolder(view, isSent = true)
            }
            VIEW_TYPE_RECEIVED_AUDIO -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_received_audio, parent, false)
                AudioMessageViewHolder(view, isSent = false)
            }
            VIEW_TYPE_SENT_VIDEO -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_sent_video, parent, false)
                VideoMessageViewHolder(view, isSent = true)
            }
            VIEW_TYPE_RECEIVED_VIDEO -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_received_video, parent, false)
                VideoMessageViewHolder(view, isSent = false)
            }
            else -> {
                // Any value outside the eight constants falls back to a received text row, so an
                // unknown type still gets a valid holder.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_received_text, parent, false)
                TextMessageViewHolder(view, isSent = false)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are only created by onCreateViewHolder, so one of these four branches always
        // matches.
        val message = getItem(position)
        when (holder) {
            is TextMessageViewHolder -> holder.bind(message, position)
            is ImageMessageViewHolder -> holder.bind(message, position)
            is AudioMessageViewHolder -> holder.bind(message, position)
            is VideoMessageViewHolder -> holder.bind(message, position)
        }
    }

    inner class TextMessageViewHolder(itemView: View, private val isSent: Boolean) : RecyclerView.ViewHolder(itemView) {
        /**
         * Child views are looked up once per holder and reused on every bind, which keeps
         * scrolling from calling findViewById again.
         */
        private val messageText: TextView = itemView.findViewById(R.id.tv_message_text)
        private val dateText: TextView = itemView.findViewById(R.id.tv_message_time)
        private val statusIcon: ImageView = itemView.findViewById(R.id.iv_message_status)
        private val msgid: TextView = itemView.findViewById(R.id.msgid)

        fun bind(message: HashMap<String, String>, position: Int) {
            // The message id is written into a view on every row, so whatever reads the row view
            // can find the id of the message it shows.
            msgid.text = message["msgid"]
            val text = message["message"]
            // An empty or missing text clears the view, so a recycled view keeps no previous text.
            if (text != null && text.isNotEmpty()) {
                try {
                    messageText.text = text.toByteArray(charset("UTF-8")).toString(charset("UTF-8"))
                } catch (e: UnsupportedEncodingException) { e.printStackTrace(); messageText.text = null }
            } else messageText.text = null
            dateText.text = message["date"]

            if (isSent) {
                // Only sent rows show a read status: "1" sets the double-check icon and "0" sets
                // the not-read icon.
                when (message["lu"]) {
                    "1" -> statusIcon.setImageResource(R.drawable.ic_double_check)
                    "0" -> statusIcon.setImageResource(R.drawable.ic_message_not_read)
                }
            }

            // The position is read at click time, so it stays right after inserts or removals
            // that do not rebind this row.
            itemView.setOnClickListener { onItemClickListener.invoke(adapterPosition) }
            // The callback's return value decides whether the long press is consumed. Returning
            // false lets the normal click handling go on.
            itemView.setOnLongClickListener { onItemLongClickListener.invoke(adapterPosition, itemView) }
        }
    }

    inner class ImageMessageViewHolder(itemView: View, private val isSent: Boolean) : RecyclerView.ViewHolder(itemView) {
        private val messageImage: ImageView = itemView.findViewById(R.id.iv_message_image)
        private val dateText: TextView = itemView.findViewById(R.id.tv_message_time)
        private val statusIcon: ImageView = itemView.findViewById(R.id.iv_message_status)
        private val msgid: TextView = itemView.findViewById(R.id.msgid)

        fun bind(message: HashMap<String, String>, position: Int) {
            msgid.text = message["msgid"]
            // replace removes every copy of the marker, not only a leading one. Example:
            // "*|*image*|*pic.jpg" becomes "pic.jpg". A missing message gives "", and the URL is
            // then just the base path.
            val cleanedUrl = (message["message"] ?: "").replace("*|*image*|*", "")
            // A null isassis, or any value other than 1, selects the second base path.
            val url = if (isassis != null && isassis == 1) "https://www.app-host.example/users/assis/$cleanedUrl" else "https://www.app-host.example/users/emails/profiles/$cleanedUrl"
            // DiskCacheStrategy.ALL keeps both the downloaded image and the resized version on
            // disk, so rebinding a recycled row can load from cache. into(messageImage) also
            // replaces any load still pending on this view.
            Glide.with(context).load(url).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(messageImage)
            dateText.text = message["date"]

            if (isSent) {
                when (message["lu"]) {
                    "1" -> statusIcon.setImageResource(R.drawable.ic_double_check)
                    "0" -> statusIcon.setImageResource(R.drawable.ic_message_not_read)
                }
            }

            itemView.setOnClickListener { onItemClickListener.invoke(adapterPosition) }
            itemView.setOnLongClickListener { onItemLongClickListener.invoke(adapterPosition, itemView) }
        }
    }

    inner class AudioMessageViewHolder(itemView: View, private val isSent: Boolean) : RecyclerView.ViewHolder(itemView) {
        private val playButton: ImageButton = itemView.findViewById(R.id.btn_play_audio)
        private val dateText: TextView = itemView.findViewById(R.id.tv_message_time)
        private val statusIcon: ImageView = itemView.findViewById(R.id.iv_message_status)
        private val audioLabel: TextView = itemView.findViewById(R.id.tv_audio_label)
        private val msgid: TextView = itemView.findViewById(R.id.msgid)

        fun bind(message: HashMap<String, String>, position: Int) {
            msgid.text = message["msgid"]
            // The URL is built once per bind and captured by the play button's listener. Rebinding
            // to another message replaces that listener, so a tap always uses the message shown
            // now.
            val audioUrl = (message["message"] ?: "").replace("*|*audio*|*", "").let {
                if (isassis == 1) "https://www.app-host.example/users/assis/$it" else "https://www.app-host.example/users/emails/profiles/$it"
            }
            // The label is a fixed string resource, the same for every audio message. The file
            // name is never shown.
            audioLabel.text = context.getString(R.string.audiofile)
            dateText.text = message["date"]

            if (isSent) {
                when (message["lu"]) {
                    "1" -> statusIcon.setImageResource(R.drawable.ic_double_check)
                    "0" -> statusIcon.setImageResource(R.drawable.ic_message_not_read)
                }
            }

            // The play button passes the row view with the URL, for example so the caller can
            // update that row while playing. A tap elsewhere on the row goes to the general click
            // callback instead.
            playButton.setOnClickListener { onAudioClick.invoke(audioUrl, itemView) }
            itemView.setOnClickListener { onItemClickListener.invoke(adapterPosition) }
            itemView.setOnLongClickListener { onItemLongClickListener.invoke(adapterPosition, itemView) }
        }
    }

    inner class VideoMessageViewHolder(itemView: View, private val isSent: Boolean) : RecyclerView.ViewHolder(itemView) {
        private val playButton: ImageButton = itemView.findViewById(R.id.btn_play_video)
        private val dateText: TextView = itemView.findViewById(R.id.tv_message_time)
        private val statusIcon: ImageView = itemView.findViewById(R.id.iv_message_status)
        private val videoLabel: TextView = itemView.findViewById(R.id.tv_video_label)
        private val msgid: TextView = itemView.findViewById(R.id.msgid)

        fun bind(message: HashMap<String, String>, position: Int) {
            msgid.text = message["msgid"]
            // Built the same way as the audio URL: the video marker is removed and isassis == 1
            // picks the base path.
            val videoUrl = (message["message"] ?: "").replace("*|*video*|*", "").let {
                if (isassis == 1) "https://www.app-host.example/users/assis/$it" else "https://www.app-host.example/users/emails/profiles/$it"
            }
            videoLabel.text = context.getString(R.string.videofile)
            dateText.text = message["date"]

            if (isSent) {
                when (message["lu"]) {
                    "1" -> statusIcon.setImageResource(R.drawable.ic_double_check)
                    "0" -> statusIcon.setImageResource(R.drawable.ic_message_not_read)
                }
            }

            // Unlike the audio callback, the video callback gets only the URL, not the row view.
            playButton.setOnClickListener { onVideoClick.invoke(videoUrl) }
            itemView.setOnClickListener { onItemClickListener.invoke(adapterPosition) }
            itemView.setOnLongClickListener { onItemLongClickListener.invoke(adapterPosition, itemView) }
        }
    }

    /**
     * Diffs run on the maps' values, not their identity, so a list of new map objects for the same
     * messages does not redraw every row.
     */
    class MessageDiffCallback : DiffUtil.ItemCallback<HashMap<String, String>>() {
        override fun areItemsTheSame(oldItem: HashMap<String, String>, newItem: HashMap<String, String>): Boolean {
            // Rows are matched by "msgid", so two messages that share an id are treated as the
            // same row.
            return oldItem["msgid"] == newItem["msgid"]
        }

        override fun areContentsTheSame(oldItem: HashMap<String, String>, newItem: HashMap<String, String>): Boolean {
            // Only text, date and read flag are compared. A change in any other key, such as
            // senderid, does not rebind a matched row.
            return oldItem["message"] == newItem["message"] &&
                    oldItem["date"] == newItem["date"] &&
                    oldItem["lu"] == newItem["lu"]
        }
    }
}
