/*
 * Gives typed access to the close button of an inflated media-guidelines layout: mapBindings
 * places the view with the closeButton id in slot 1 of a two-slot array, and the private
 * constructor casts it into a final field and tags the root.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

import app.databinding.StaticBinding;

public class MediasGuidelinesBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.closeButton, 1);
    }

    @NonNull
    public final ImageView closeButton;

    public MediasGuidelinesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private MediasGuidelinesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.closeButton = (ImageView) bindings[1];
        setRootTag(root);
    }
}
