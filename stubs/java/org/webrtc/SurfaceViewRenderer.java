// Stand-in for WebRTC's SurfaceViewRenderer (org.webrtc, not served): a plain surface that renders no video.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {
  public SurfaceViewRenderer(Context context) {
    super(context);
  }

  public SurfaceViewRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void init(EglBase.Context sharedContext, Object rendererEvents) {}

  public void setMirror(boolean mirror) {}

  public void release() {}
}
