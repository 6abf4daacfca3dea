/*
 * Binds the camera-recording screen to CameraBaseBinding. The public constructor has
 * ViewDataBinding.mapBindings walk the inflated tree into an 18-slot array, using the static id
 * table to place each view. The private constructor casts the slots and passes them to the
 * superclass. With no variables or observed fields, the only state is a dirty flag: construction
 * calls invalidateAll to set it and request a rebind, and executeBindings clears it without
 * changing any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CameraRecordBinding extends CameraBaseBinding {

    /**
     * No included layouts are declared, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; btnBack, for example, lands in slot 2
     * and becomes the first ImageView passed to the superclass.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.innovate.RussianSocial.R.id.layoutBar, 1);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.btnBack, 2);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.btnSwitch, 3);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.cwacCam2PreviewStack, 4);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.cameraView, 5);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.layoutProgress, 6);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.progressBar, 7);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.tvRecordingTime, 8);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.layoutControl, 9);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.guidelineLeft, 10);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.guidelineRight, 11);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.rcModes, 12);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.imgGallery, 13);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.fabAction, 14);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.imgCamera, 15);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.imgStartRecording, 16);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.imgStopRecording, 17);
    }
    // all flags set until the first rebind
    private long mDirtyFlags = -1L;

    public CameraRecordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 covers slot 0 plus the 17 id slots, so adding an id to the table needs a larger
        // count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewsWithIds));
    }
    private CameraRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: fabAction from slot 14
        // is fifth, and slot 0 is passed as a ConstraintLayout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.otaliastudios.cameraview.CameraView) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the single flag and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same lock guards the flag in hasPendingBindings and executeBindings, so reads and
        // writes of it cannot interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all a binding pass does; hasPendingBindings then reports false
        // until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
