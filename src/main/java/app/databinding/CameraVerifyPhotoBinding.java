/*
 * Exposes the views of the camera photo-verification layout as public final fields, so callers
 * reach the capture button, camera preview, photo view, background image and instruction text
 * without looking them up by id. A caller gets an instance from inflate, which passes the default
 * binding component to inflateWith. inflateWith inflates the layout resource and returns the
 * binding created for it. The fields are set once in the constructor, never change afterwards, and
 * each is annotated as possibly null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.otaliastudios.cameraview.CameraView;

public abstract class CameraVerifyPhotoBinding extends ViewDataBinding {
    // views
    @Nullable
    public final AppCompatImageButton buttonCapture;
    @Nullable
    public final CameraView cameraView;
    @Nullable
    public final FrameLayout layoutContainer;
    @Nullable
    public final ConstraintLayout layoutRoot;
    @Nullable
    public final RoundedImageView imageViewPhoto;
    @Nullable
    public final ImageView ivBackground;
    @Nullable
    public final TextView tvInstruction;

    /**
     * Parameters arrive in a different order from the field declarations, with the background
     * image first and the instruction text last, and each is assigned by name. A subclass must
     * pass its views in exactly this parameter order.
     */
    protected CameraVerifyPhotoBinding(@NonNull final Object bindingComponent,
            @NonNull final View root, final int localFieldCount
            , @Nullable final ImageView ivBackground
            , @Nullable final CameraView cameraView
            , @Nullable final FrameLayout layoutContainer
            , @Nullable final AppCompatImageButton buttonCapture
            , @Nullable final RoundedImageView imageViewPhoto
            , @Nullable final ConstraintLayout layoutRoot
            , @Nullable final TextView tvInstruction
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivBackground = ivBackground;
        this.cameraView = cameraView;
        this.layoutContainer = layoutContainer;
        this.buttonCapture = buttonCapture;
        this.imageViewPhoto = imageViewPhoto;
        this.layoutRoot = layoutRoot;
        this.tvInstruction = tvInstruction;
    }

    @Nullable
    public static CameraVerifyPhotoBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot) {
        // getDefaultComponent returns null when the application never set a default component, so
        // null can reach inflateWith here.
        return inflateWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static CameraVerifyPhotoBinding inflateWith(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot,
            @Nullable final Object bindingComponent) {
        // With attachToRoot true the inflated view is added to root. With false, root only
        // supplies layout parameters, and a null root provides neither.
        return ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_camera_verify_photo, root, attachToRoot, bindingComponent);
    }
}
