// Stand-in for the app's EGL helper of the RTP player views (com.eldanex.player.StreamingPlayerEGLHelper, which makes
// an EGL display, context and window surface on the view's SurfaceHolder for the native renderer): no EGL object is
// made. initialize succeeds for any holder that has a surface, so the render thread runs its loop; destroy has
// nothing to free.
package com.eldanex.player;

import android.view.SurfaceHolder;

public class StreamingPlayerEGLHelper {

    /**
     * glesVersion is 2 for OpenGL ES 2, or 1 for 1.x.
     */
    public boolean initialize(SurfaceHolder holder, int glesVersion) {
        return holder != null && holder.getSurface() != null;
    }

    public void destroy() {
    }
}
