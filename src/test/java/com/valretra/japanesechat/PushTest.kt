/*
 * Feeds push payloads to MyFirebaseMessagingService as intent extras and follows each posted
 * notification to the activity its tap would open. tap() starts the service, waits for a
 * notification, cancels all of them so the next call reads its own, and returns the intent saved
 * in the notification's PendingIntent. The test empties the process list first, then checks that
 * the extras select NewPic, Assistance or the dashboard.
 */
package com.valretra.japanesechat

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import com.valretra.japanesechat.ChatTestSupport.app
import com.valretra.japanesechat.ChatTestSupport.until
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * startCommand(0, 1) delivers the intent as start id 1. Only the first notification is read,
     * so the cancelAll that follows is what lets calls be chained.
     */
    private fun tap(vararg data: Pair<String, String>): Intent {
        val manager = app.getSystemService(NotificationManager::class.java)
        val nm = shadowOf(manager)
        val i = Intent(app, MyFirebaseMessagingService::class.java)
        data.forEach { i.putExtra(it.first, it.second) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, i).create().startCommand(0, 1)
        until { nm.allNotifications.isNotEmpty() }
        val n = nm.allNotifications[0]
        manager.cancelAll()
        return shadowOf(n.contentIntent).savedIntent
    }

    @Test
    fun messageInBackgroundShowsANotificationOpeningWhatTheDataSays() {
        // The process list is emptied before any push, so every tap runs with no app process
        // listed.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        val pic = tap("title" to "kenji", "body" to "new photo", "inp" to "1", "NotifID" to "7")
        Thread.sleep(5) // pushes arrive apart: each takes its own request code
        val pic2 = tap("title" to "ayumi", "body" to "new photo", "inp" to "1", "NotifID" to "8")
        // Each photo push must open NewPic with its NotifID as ilotr and its title as ulotr; the
        // second push must keep its own id "8".
        assertEquals(listOf(NewPic::class.java.name, "7", "kenji", "8"),
            listOf(pic.component!!.className, pic.getStringExtra("ilotr"), pic.getStringExtra("ulotr"), pic2.getStringExtra("ilotr")))
        // inp "2" must open Assistance with an "app" extra, and a push without inp opens
        // DashboardActivity.
        val help = tap("title" to "Help", "body" to "answer", "inp" to "2")
        assertEquals(Assistance::class.java.name to true, help.component!!.className to help.hasExtra("app"))
        assertEquals(DashboardActivity::class.java.name, tap("body" to "hi", "NotifID" to "3").component!!.className)
    }
}
