/*
 * Abstract base for media fragments, declaring capture-request, pause and visibility-change
 * callbacks that subclasses implement.
 */
package app.media;

import app.base.BaseFragment;

public abstract class BaseMediaFragment extends BaseFragment {
    public abstract void onCaptureRequested();

    public abstract void pauseMedia();

    public abstract void onVisibilityChanged(boolean visible);
}
