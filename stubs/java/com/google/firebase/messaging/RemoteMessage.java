// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served): "from" plus the other extras as data.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
  private final String from;
  private final Map<String, String> data = new HashMap<>();

  public RemoteMessage(Bundle extras) {
    from = extras == null ? null : extras.getString("from");
    if (extras == null) return;
    for (String key : extras.keySet()) {
      // Keeps every other extra, unlike FCM, whose data leaves out its own reserved keys.
      if (!key.equals("from")) data.put(key, String.valueOf(extras.get(key)));
    }
  }

  public String getFrom() { return from; }

  public Map<String, String> getData() { return data; }
}
