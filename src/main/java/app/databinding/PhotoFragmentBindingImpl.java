/*
 * Binds the photo_fragment layout, which has no variables. The constructor looks up nine views by
 * id on the root and passes them, with a local field count of 0, to the parent constructor, then
 * tags the root. Every data binding hook is a no-op, so nothing is ever pending or executed.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

/** The photo_fragment layout's binding: its views found by id. */
public class PhotoFragmentBindingImpl extends PhotoFragmentBinding {

    public PhotoFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // findViewById returns null for an id not under this root, and that null is passed on
        // unchanged.
        super(bindingComponent, root, 0, root.findViewById(R.id.photoContainer), root.findViewById(R.id.overlayView),
                root.findViewById(R.id.previousImage), root.findViewById(R.id.nextImage),
                root.findViewById(R.id.headerLayout), root.findViewById(R.id.dragLayout),
                root.findViewById(R.id.indicatorLayout), root.findViewById(R.id.photoList),
                root.findViewById(R.id.counterText));
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every variable id is rejected with false.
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
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
