// Stand-in for WebRTC's EglBase (org.webrtc, not served): a shared context token, no EGL.
package org.webrtc;

public class EglBase {
  public interface Context {}

  private final Context context = new Context() {};

  public static EglBase create() { return new EglBase(); }

  public Context getEglBaseContext() { return context; }
}
