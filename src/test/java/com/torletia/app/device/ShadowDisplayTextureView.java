package com.torletia.app.device;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;

/**
 * Stand-in for the display behind a TextureView under Robolectric (which has none): once the view
 * is in a window and laid out it gets its surface texture and tells its listener, as the view does
 * when it is first drawn.
 */
@Implements(TextureView.class)
public class ShadowDisplayTextureView extends ShadowTextureView {
    @RealObject
    TextureView view;

    @Implementation
    protected void onAttachedToWindow() {
        view.post(() -> {
            TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
            if (listener != null) {
                listener.onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
            }
        });
    }
}
