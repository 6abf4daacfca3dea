/*
 * Concrete binding that maps six views by ID, plus the root, and passes them to the
 * CameraVerifyPhotoBinding constructor. It declares no variables and no observable fields, so
 * every data binding hook does nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.otaliastudios.cameraview.CameraView;

public class CameraVerifyPhotoBindingImpl extends CameraVerifyPhotoBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivBackground, 1);
        sViewsWithIds.put(R.id.cameraView, 2);
        sViewsWithIds.put(R.id.layoutContainer, 3);
        sViewsWithIds.put(R.id.buttonCapture, 4);
        sViewsWithIds.put(R.id.imageViewPhoto, 5);
        sViewsWithIds.put(R.id.tvInstruction, 6);
    }

    public CameraVerifyPhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 for the root and 1 to 6 for the mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private CameraVerifyPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root view, filled in by mapBindings rather than found through
        // sViewsWithIds; it goes where the parent expects a ConstraintLayout, so the layout's root
        // must be one.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (CameraView) bindings[2]
                , (FrameLayout) bindings[3]
                , (AppCompatImageButton) bindings[4]
                , (RoundedImageView) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[6]
        );
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so any variableId is refused.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields are registered, so there is no field change here to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
