/*
 * Exposes a toolbar and a FrameLayout named layoutWebContent. mapBindings fills a three-slot array
 * from the root's view tree using the two-entry id table. The private constructor then casts slots
 * 1 and 2 into the fields and tags the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class PowerAccountPolicyBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.layoutWebContent, 2);
    }

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout layoutWebContent;

    public PowerAccountPolicyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PowerAccountPolicyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // This is the AndroidX Toolbar, so a platform android.widget.Toolbar at this id would fail
        // the cast.
        this.toolbar = (Toolbar) bindings[1];
        this.layoutWebContent = (FrameLayout) bindings[2];
        setRootTag(root);
    }
}
