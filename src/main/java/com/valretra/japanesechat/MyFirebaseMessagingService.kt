/*
 * Turns Firebase Cloud Messaging data payloads into system notifications, but only while the app
 * is not in the foreground. onMessageReceived copies the payload's string fields into a
 * NotificationData, with defaults for missing or non-numeric values. sendNotification then picks a
 * sound or silent channel, builds the tap intent and its PendingIntent, loads an optional
 * thumbnail and posts the result under the payload's NotifID. The inp value chooses which screen a
 * tap opens, and notifId both keys the posted notification and, when positive, routes other taps
 * to the dashboard.
 */
package com.valretra.japanesechat

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import java.io.InputStream
import java.net.URL
import org.json.JSONException

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "From: ${remoteMessage.from}")

        // Messages that arrive while the app is in the foreground, or that carry an empty data
        // map, are only logged and never shown.
        if (!isAppInForeground() && remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: ${remoteMessage.data}")

            try {
                val data = remoteMessage.data
                // Missing keys become empty strings. Absent or non-numeric sound and badge default
                // to 1, and NotifID and inp default to 0. For example, sound "abc" gives 1, so the
                // sound channel is chosen.
                val notificationData = NotificationData(
                    message = data["body"] ?: "",
                    title = data["title"] ?: "",
                    thumb = data["thumb"] ?: "",
                    sound = data["sound"]?.toIntOrNull() ?: 1,
                    badge = data["badge"]?.toIntOrNull() ?: 1,
                    notifId = data["NotifID"]?.toIntOrNull() ?: 0,
                    inp = data["inp"]?.toIntOrNull() ?: 0
                )
                sendNotification(notificationData)
            } catch (e: JSONException) {
                Log.e(TAG, "Error parsing notification data", e)
            }
        }
    }


    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed FCM token")
    }

    /**
     * Only the first entry of runningAppProcesses is checked: it must be this package's process at
     * foreground importance. A null or empty list gives false.
     */
    private fun isAppInForeground(): Boolean {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processes = activityManager.runningAppProcesses
        return processes?.isNotEmpty() == true &&
                processes[0].processName.equals(packageName, ignoreCase = true) &&
                processes[0].importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    private fun sendNotification(data: NotificationData) {
        val intent = createIntentForNotification(data)
        val pendingIntent = createPendingIntent(intent, data.inp)

        // Set the channel and sound
        val channelId = if (data.sound > 0) CHANNEL_WITH_SOUND else CHANNEL_WITHOUT_SOUND
        // The message text becomes the channel's visible name. Creating an existing channel ID
        // again can rename it but keeps the importance set when it was first made.
        createNotificationChannel(channelId, data.message, data.sound)

        // The thumbnail is downloaded inside this call, so posting waits on the network. On
        // failure the launcher icon is used instead, scaled to the same 144x144.
        val thumbnailBitmap = loadThumbnailBitmap(data.thumb)
        val defaultIcon = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(resources, R.drawable.ic_launcher), 144, 144, false
        )
        val largeIcon = thumbnailBitmap ?: defaultIcon

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentIntent(pendingIntent)
            .setLargeIcon(largeIcon)
            .setSmallIcon(R.drawable.ic_home)
            .setContentTitle(data.title)
            .setContentText(data.message)
            .setAutoCancel(true)
            .setNumber(data.badge)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setWhen(0)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Cancelling first removes any notification already under this ID, so the new one is
        // posted fresh rather than updating the old one in place.
        notificationManager.cancel(data.notifId)
        notificationManager.notify(data.notifId, notificationBuilder.build())
    }

    private fun createIntentForNotification(data: NotificationData): Intent {
        // Branch order matters: inp 1 and 2 win over notifId, so inp 1 with NotifID 5 opens
        // NewPic. Only other inp values with a positive NotifID open the dashboard. Everything
        // else opens the store page for APP_PNAME.
        val intent = when {
            data.inp == 1 -> {
                Intent(this, NewPic::class.java).apply {
                    putExtra("ilotr", data.notifId.toString())
                    putExtra("thumb", data.thumb)
                    putExtra("ulotr", data.title)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    action = Intent.ACTION_VIEW
                }
            }
            data.inp == 2 -> {
                Intent(this, Assistance::class.java).apply {
                    putExtra("app", "1")
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
            data.notifId > 0 -> {
                Intent(this, DashboardActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
            else -> Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$APP_PNAME"))
        }
        // SINGLE_TOP is added to every branch, the store intent included.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return intent
    }

    private fun createPendingIntent(intent: Intent, notificationType: Int): PendingIntent {
        // Masking with 0xfffffff keeps the low 28 bits, so the Int is never negative and changes
        // on every call, which gives each notification that uses it its own PendingIntent.
        val requestId = (System.currentTimeMillis() and 0xfffffff).toInt()

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On S and later each notification has its own request code, so intents that compare
            // equal still keep their own extras.
            PendingIntent.getActivity(this, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            // Before S, inp 1 gets the time-based request code and cancels any matching
            // PendingIntent. Every other type shares request code 0 with FLAG_ONE_SHOT, so its
            // PendingIntent can be sent only once.
            when (notificationType) {
                1 -> PendingIntent.getActivity(this, requestId, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                else -> PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            }
        }
    }

    private fun createNotificationChannel(channelId: String, description: String, soundEnabled: Int) {
        val importance = if (soundEnabled > 0) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(channelId, description, importance)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * A missing or malformed thumb makes URL throw MalformedURLException, which is an IOException,
     * so null is returned. A stream that does not decode also yields null.
     */
    private fun loadThumbnailBitmap(thumbnailUrl: String): Bitmap? {
        return try {
            val url = URL(thumbnailUrl)
            val inputStream: InputStream = url.openConnection().getInputStream()
            val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            bitmap?.let {
                Bitmap.createScaledBitmap(it, 144, 144, false)
            }
        } catch (e: IOException) {
            Log.e(TAG, "Error loading thumbnail image", e)
            null
        }
    }

    /**
     * Carries the parsed payload between onMessageReceived and the builders: inp selects the tap
     * target, and notifId is the notification ID passed to cancel and notify.
     */
    private data class NotificationData(
        val message: String,
        val title: String,
        val thumb: String,
        val sound: Int,
        val badge: Int,
        val notifId: Int,
        val inp: Int
    )



    companion object {
        private const val TAG = "FirebaseMsgService"
        /**
         * Used as the id in the market details URI for the fallback tap target.
         */
        private const val APP_PNAME = "com.valretra.japanesechat"
        /**
         * These two channel IDs keep high-importance sound posts apart from low-importance silent
         * ones, since each ID keeps its first importance.
         */
        private const val CHANNEL_WITHOUT_SOUND = "chwithoutsound"
        private const val CHANNEL_WITH_SOUND = "chwithsound"
    }
}
