/*
 * Binds a layout with a toolbar, a title TextView, a progress bar and an included
 * layout_gdpr_content section. mapBindings uses the include table and the id table to fill a
 * five-slot array. Slots 1 to 3 hold views and slot 4 holds the included section's binding, which
 * is linked to this binding as its container. There is no inflate helper.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class GdprActivityBinding extends StaticBinding {
    /**
     * Size 5 matches the slot array, since the include sits at index 4.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The include under the view in slot 0 is bound into slot 4, after the three id slots 1 to
        // 3.
        sIncludes.setIncludes(0, new String[]{"layout_gdpr_content"}, new int[]{4}, new int[]{R.layout.layout_gdpr_content});
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.txtTitle, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
    }

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LayoutGdprContentBinding layoutContent;

    public GdprActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // sIncludes lets mapBindings build the nested binding for slot 4 while it walks the tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private GdprActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.toolbar = (Toolbar) bindings[1];
        this.txtTitle = (TextView) bindings[2];
        this.progressBar = (ProgressBar) bindings[3];
        this.layoutContent = (LayoutGdprContentBinding) bindings[4];
        // Done after the field is set, so the nested binding's container is never linked with a
        // null reference.
        setContainedBinding(this.layoutContent);
        setRootTag(root);
    }
}
