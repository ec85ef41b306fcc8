// Stand-in for Play services LocationRequest (needs Play services, absent here).
package com.google.android.gms.location;

public final class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 100;

  /**
   * The builder keeps no setting, so every request built is alike.
   */
  public static final class Builder {
    public Builder(long intervalMillis) {}

    public Builder setMinUpdateIntervalMillis(long millis) { return this; }

    public Builder setPriority(int priority) { return this; }

    public LocationRequest build() { return new LocationRequest(); }
  }
}
