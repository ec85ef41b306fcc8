/*
 * Builds and posts an incoming-call notification and removes it again. Constructing the class
 * registers a high-importance ringtone channel, which showIncomingCallNotification then posts to
 * after checking permission and input. That method builds three intents: a full-screen one and an
 * accept one, both opening CallActivity, and a decline one sent to CallRejectService. It wraps
 * them in pending intents and attaches the accept and decline ones to the buttons of a custom
 * RemoteViews layout. Every post and cancel uses one fixed notification ID, so a newer call
 * replaces the shown one and dismissCallNotification removes whichever is shown.
 */
package unnamed

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.valretra.japanesechat.CallActivity
import com.valretra.japanesechat.CallRejectService
import com.valretra.japanesechat.R

class CallNotificationManager(private val context: Context) {

    companion object {
        /**
         * Shared by notify and cancel, so at most one call notification from this class is visible
         * at a time.
         */
        private const val NOTIFICATION_ID = 1001
        private const val CHANNEL_ID = "call_notification_channel"
        /**
         * Photos wider or taller than this are forced to a 200x200 square, so a 400x300 photo
         * loses its aspect ratio.
         */
        private const val MAX_BITMAP_SIZE = 200
        private const val TAG = "CallNotificationManager"

        private val defaultRingtoneUri: Uri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
    }

    init {
        // Runs on construction so the channel exists before anything is posted to CHANNEL_ID; any
        // exception inside is swallowed, so a failed channel setup is silent.
        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        try {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, "Call Notifications", importance).apply {
                description = "Notifications for incoming calls"
                enableVibration(true)
                enableLights(true)
                // Channel settings such as sound and vibration are fixed once the channel is first
                // created; later changes here do not affect an existing channel.
                setSound(
                    defaultRingtoneUri,
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                setBypassDnd(true)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        } catch (e: Exception) { }
    }

    fun showIncomingCallNotification(
        callerId: String,
        callerName: String,
        photoPath: String,
        callerPhoto: Bitmap?,
        isVideo: Boolean
    ) {
        try {
            // From Android 13 the runtime notification permission is needed; without it the call
            // returns silently with nothing shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
            }

            // A blank id or name also leaves nothing shown and nothing logged.
            if (callerId.isBlank() || callerName.isBlank()) {
                return
            }

            val fullScreenIntent = createFullScreenIntent(callerId, callerName, photoPath, isVideo)
            val acceptIntent = createAcceptIntent(callerId, callerName, photoPath, isVideo)
            val declineIntent = createRejectIntent(callerId)

            // Activity pending intent for the full screen intent
            val fullScreenPendingIntent = createPendingIntent(fullScreenIntent, 0)

            // Request codes 0, 1 and 2 must stay distinct. The full-screen and accept intents
            // target the same activity, and PendingIntent matching ignores extras, so a shared
            // code would make FLAG_UPDATE_CURRENT overwrite one's extras with the other's.
            val acceptPendingIntent = createPendingIntent(acceptIntent, 1)
            // For the decline button, we use a service pending intent
            val declinePendingIntent = createServicePendingIntent(declineIntent, 2)

            // One RemoteViews instance serves as both the collapsed and the expanded view.
            val notificationLayout = createCustomNotificationLayout(
                callerName,
                callerPhoto,
                isVideo,
                acceptPendingIntent,
                declinePendingIntent
            )

            // The notification cannot be swiped away because it is ongoing, and the system cancels
            // it after 30000 ms. The vibration pattern means no delay, 500 ms on, then 1000 ms
            // off.
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setColor(ContextCompat.getColor(context, R.color.red))
                .setCustomContentView(notificationLayout)
                .setCustomBigContentView(notificationLayout)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                // The fullScreenIntent will trigger the popup
                .setFullScreenIntent(fullScreenPendingIntent, true)
                .setOngoing(true)
                .setAutoCancel(false)
                .setTimeoutAfter(30000)
                .setVibrate(longArrayOf(0, 500, 1000))

            val notification = builder.build()
            // Posting again with the same ID replaces any earlier call notification rather than
            // stacking a new one.
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
        } catch (e: Exception) { Log.e(TAG, "Incoming call notification failed", e) }
    }

    private fun createFullScreenIntent(callerId: String, callerName: String, photoPath: String, isVideo: Boolean): Intent {
        return Intent(context, CallActivity::class.java).apply {
            // CLEAR_TASK starts the activity in a fresh task. The accept intent below uses
            // NEW_TASK alone and keeps any existing task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("caller_id", callerId)
            putExtra("is_video", isVideo)
            putExtra("callerName", callerName)
            putExtra("photoPath", photoPath)
            // Differs from the accept intent in this action value, the CLEAR_TASK flag and the
            // missing isIncomingCall extra.
            putExtra("action", "open")
        }
    }

    private fun createAcceptIntent(
        callerId: String,
        callerName: String,
        photoPath: String,
        isVideo: Boolean
    ): Intent {
        return Intent(context, CallActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("caller_id", callerId)
            putExtra("is_video", isVideo)
            putExtra("isIncomingCall", true)
            putExtra("callerName", callerName)
            putExtra("photoPath", photoPath)
            putExtra("action", "accept")
        }
    }

    private fun createRejectIntent(callerId: String): Intent {
        // Carries only the id and action; the service gets no caller name, photo or video flag.
        return Intent(context, CallRejectService::class.java).apply {
            putExtra("caller_id", callerId)
            putExtra("action", "reject")
        }
    }

    private fun createPendingIntent(intent: Intent, requestCode: Int): PendingIntent {
        // FLAG_IMMUTABLE keeps receivers from altering the intent. FLAG_UPDATE_CURRENT makes a
        // later call's extras replace those of an earlier matching pending intent.
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createServicePendingIntent(intent: Intent, requestCode: Int): PendingIntent {
        return PendingIntent.getService(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createCustomNotificationLayout(
        callerName: String,
        callerPhoto: Bitmap?,
        isVideo: Boolean,
        acceptPendingIntent: PendingIntent,
        rejectPendingIntent: PendingIntent
    ): RemoteViews {
        // A fresh layout is built on each show, so nothing is kept between calls.
        return RemoteViews(context.packageName, R.layout.notification_call_layout).apply {
            setTextViewText(R.id.caller_name, callerName)
            setCallerPhoto(this, callerPhoto)
            setTextViewText(R.id.call_type, if (isVideo) "Video call" else "Voice call")

            // Static icons for the decline and accept buttons
            setImageViewResource(R.id.button_decline, R.drawable.ic_call_decline)
            setImageViewResource(
                R.id.button_accept,
                if (isVideo) R.drawable.ic_video_accept else R.drawable.ic_call_accept
            )

            setOnClickPendingIntent(R.id.button_decline, rejectPendingIntent)
            setOnClickPendingIntent(R.id.button_accept, acceptPendingIntent)
        }
    }

    private fun setCallerPhoto(remoteViews: RemoteViews, callerPhoto: Bitmap?) {
        // A null or already recycled bitmap falls back to the default profile image.
        if (callerPhoto != null && !callerPhoto.isRecycled) {
            try {
                val scaledBitmap =
                    if (callerPhoto.width > MAX_BITMAP_SIZE || callerPhoto.height > MAX_BITMAP_SIZE) {
                        val scaled = Bitmap.createScaledBitmap(
                            callerPhoto,
                            MAX_BITMAP_SIZE,
                            MAX_BITMAP_SIZE,
                            true
                        )
                        // The caller's original bitmap is recycled once a scaled copy exists, so
                        // callers must not use callerPhoto after passing an oversized one.
                        if (scaled != callerPhoto) {
                            callerPhoto.recycle()
                        }
                        scaled
                    } else {
                        callerPhoto
                    }
                remoteViews.setImageViewBitmap(R.id.caller_photo, scaledBitmap)
            } catch (e: Exception) {
                // Any failure while scaling or setting the bitmap also falls back to the default
                // image.
                remoteViews.setImageViewResource(R.id.caller_photo, R.drawable.default_profile)
            }
        } else {
            remoteViews.setImageViewResource(R.id.caller_photo, R.drawable.default_profile)
        }
    }

    fun dismissCallNotification() {
        try {
            // Cancels by the shared ID; errors are ignored, so calling this with nothing shown is
            // harmless.
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        } catch (e: Exception) { }
    }

    fun areNotificationsEnabled(): Boolean {
        // On Android 13 and later only the runtime permission is checked. On older versions the
        // app-level notification setting is read instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }
}
