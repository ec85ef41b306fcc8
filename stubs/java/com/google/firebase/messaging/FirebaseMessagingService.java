// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served): each start's extras arrive as a message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    RemoteMessage message = new RemoteMessage(intent == null ? null : intent.getExtras());
    new Thread(() -> {
      onMessageReceived(message);
      stopSelf(startId);
    }).start();
    return START_NOT_STICKY;
  }

  public void onMessageReceived(RemoteMessage message) {}

  /**
   * Never called by this stub, unlike FCM, which calls it when a new token is issued.
   */
  public void onNewToken(String token) {}
}
