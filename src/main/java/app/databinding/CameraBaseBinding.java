/*
 * Abstract binding that exposes eighteen views of the fragment_camera layout: a camera preview,
 * capture and close controls, shutter icons, a progress bar, a timer text, a list, and the
 * containers and guidelines that place them. A subclass locates the views and passes them to the
 * constructor in parameter order; inflate creates the layout and its binding together.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.innovate.RussianSocial.R;
import com.otaliastudios.cameraview.CameraView;

public abstract class CameraBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView switchCameraButton;

    /**
     * The preview view from the imported camera library; holding the reference here does not open
     * or start the camera.
     */
    @NonNull
    public final CameraView cameraView;

    @NonNull
    public final FrameLayout previewStack;

    @NonNull
    public final FloatingActionButton captureButton;

    /**
     * Guidelines are invisible ConstraintLayout helpers that other views are constrained to; they
     * draw nothing and take no input.
     */
    @NonNull
    public final Guideline guidelineLeft;

    @NonNull
    public final Guideline guidelineRight;

    @NonNull
    public final ImageView photoShutterIcon;

    @NonNull
    public final FrameLayout galleryButton;

    @NonNull
    public final ImageView videoShutterIcon;

    @NonNull
    public final ImageView stopShutterIcon;

    @NonNull
    public final FrameLayout topBar;

    @NonNull
    public final ConstraintLayout controlsLayout;

    @NonNull
    public final FrameLayout timerLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ProgressBar recordProgress;

    /**
     * A RecyclerView shows no rows until a caller sets its adapter and layout manager.
     */
    @NonNull
    public final RecyclerView modeList;

    @NonNull
    public final TextView timerText;

    /**
     * Eighteen views are assigned strictly by position; two parameters of the same type passed in
     * swapped order would compile and bind the wrong views.
     */
    protected CameraBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeButton, ImageView switchCameraButton, CameraView cameraView, FrameLayout previewStack, FloatingActionButton captureButton, Guideline guidelineLeft, Guideline guidelineRight, ImageView photoShutterIcon, FrameLayout galleryButton, ImageView videoShutterIcon, ImageView stopShutterIcon, FrameLayout topBar, ConstraintLayout controlsLayout, FrameLayout timerLayout, ConstraintLayout rootLayout, ProgressBar recordProgress, RecyclerView modeList, TextView timerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.switchCameraButton = switchCameraButton;
        this.cameraView = cameraView;
        this.previewStack = previewStack;
        this.captureButton = captureButton;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.photoShutterIcon = photoShutterIcon;
        this.galleryButton = galleryButton;
        this.videoShutterIcon = videoShutterIcon;
        this.stopShutterIcon = stopShutterIcon;
        this.topBar = topBar;
        this.controlsLayout = controlsLayout;
        this.timerLayout = timerLayout;
        this.rootLayout = rootLayout;
        this.recordProgress = recordProgress;
        this.modeList = modeList;
        this.timerText = timerText;
    }

    @NonNull
    public static CameraBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The generic return is cast to CameraBaseBinding, so the mapper's binding for
        // fragment_camera must be this class or a subclass, otherwise the call throws
        // ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_camera, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
