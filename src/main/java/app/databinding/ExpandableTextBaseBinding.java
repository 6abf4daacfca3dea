/*
 * Holds one ImageView found by id in an existing view tree. The public constructor has mapBindings
 * fill a two-slot array. The private constructor casts slot 1 into imageView and then tags the
 * root with this binding. There is no inflate or bind factory, so the caller passes a root that is
 * already inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class ExpandableTextBaseBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imageView, 1);
    }

    @NonNull
    public final ImageView imageView;

    public ExpandableTextBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ExpandableTextBaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Any ImageView or ImageView subclass with this id passes the cast.
        this.imageView = (ImageView) bindings[1];
        setRootTag(root);
    }
}
