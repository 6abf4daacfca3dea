/*
 * Gives typed access to two text views, firstText and secondText, looked up by id in an inflated
 * layout. The public constructor maps the tree into a three-slot array, and the private one reads
 * slots 1 and 2 and tags the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class InboxTabHisBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.firstText, 1);
        sViewsWithIds.put(R.id.secondText, 2);
    }

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public InboxTabHisBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private InboxTabHisBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.firstText = (TextView) bindings[1];
        this.secondText = (TextView) bindings[2];
        // Tagging the root ties this binding to the view, so a later binding lookup on the same
        // root returns this object.
        setRootTag(root);
    }
}
