/*
 * Exposes the ViewPager of dialog_fullscreen. inflate has the data-binding library inflate that
 * layout with no parent and build its binding. The public constructor collects the pager into a
 * two-slot array through mapBindings. The private constructor casts slot 1 and tags the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.innovate.RussianSocial.R;

public class DialogFullscreenBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.photoPager, 1);
    }

    @NonNull
    public final ViewPager photoPager;

    public DialogFullscreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DialogFullscreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Expects the AndroidX ViewPager type, so the cast fails if the layout uses another pager
        // class for this id.
        this.photoPager = (ViewPager) bindings[1];
        setRootTag(root);
    }

    @NonNull
    public static DialogFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the view comes back detached, and the root
        // element's layout_ attributes are not applied. Placing the view in a container or window
        // is left to the caller.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_fullscreen, null, false, DataBindingUtil.getDefaultComponent());
    }
}
