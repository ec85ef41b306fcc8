package com.valretra.japanesechat

import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener

/** Keeps the last known fix, which the GPS panel's polling waits for; a null fix changes nothing. */
fun locationSuccessHandler(activity: LoginActivity) = OnSuccessListener<Location?> { location ->
    if (location != null) {
        // The fix and its coordinates are written together, so mLatitude and mLongitude always
        // match mCurrentLocation.
        activity.mCurrentLocation = location
        activity.mLatitude = location.latitude
        activity.mLongitude = location.longitude
    }
}
