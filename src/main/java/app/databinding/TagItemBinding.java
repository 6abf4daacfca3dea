/*
 * Binds a tag item's single text view; bind attaches this binding to a view already inflated from
 * view_suggest_tag_layout_item.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class TagItemBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tagText, 1);
    }

    @NonNull
    public final TextView tagText;

    public TagItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 2 is the root slot plus tagText at slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private TagItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.tagText = (TextView) bindings[1];
        setRootTag(root);
    }

    public static TagItemBinding bind(@NonNull View view) {
        // Uses the default component. The view must come from view_suggest_tag_layout_item, so
        // that the library builds this binding type for it.
        return ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_suggest_tag_layout_item);
    }
}
