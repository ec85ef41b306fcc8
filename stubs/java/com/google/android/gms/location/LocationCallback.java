// Stand-in for Play services LocationCallback (needs Play services, absent here).
package com.google.android.gms.location;

public abstract class LocationCallback {
  public void onLocationResult(LocationResult result) {}
}
