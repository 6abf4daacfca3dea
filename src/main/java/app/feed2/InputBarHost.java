/*
 * Extends PhotoMessageHolderListener, so a host of this type can be handed to rows expecting that
 * listener.
 */
package app.feed2;

import android.content.Intent;

/**
 * The chat screen as its input bar and message rows see it: it opens the camera and the preview
 * of a picked photo or video.
 */
public interface InputBarHost extends PhotoMessageHolderListener {
    void onCameraRequested();

    void launchIntent(Intent intent);
}
