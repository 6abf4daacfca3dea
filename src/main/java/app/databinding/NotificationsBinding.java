/*
 * Binds a notifications screen with a toolbar, a mark-all-read icon and a content frame.
 * mapBindings gathers the three views by id into a four-slot array. The private constructor casts
 * each slot into a final field, then tags the root with this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class NotificationsBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.markAllReadButton, 2);
        sViewsWithIds.put(R.id.layoutContent, 3);
    }

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView markAllReadButton;

    @NonNull
    public final FrameLayout layoutContent;

    public NotificationsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three ids at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private NotificationsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.toolbar = (Toolbar) bindings[1];
        // markAllReadButton is cast to ImageView, not Button, so the layout must declare an
        // ImageView or a subclass under that id.
        this.markAllReadButton = (ImageView) bindings[2];
        this.layoutContent = (FrameLayout) bindings[3];
        setRootTag(root);
    }
}
