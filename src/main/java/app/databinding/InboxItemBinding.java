/*
 * Holds direct references to the three id-tagged views of a list row: a selection view and two
 * text views, found once by walking the row's view tree. The public constructor collects the views
 * into an indexed array. The private one casts each slot to its field and tags the root, and bind
 * attaches to a view that is already inflated.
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

public class InboxItemBinding extends StaticBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is not read here,
     * which is why the count passed below is 4, one past the highest index, 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.selectionView, 1);
        sViewsWithIds.put(R.id.contentText, 2);
        sViewsWithIds.put(R.id.timeText, 3);
    }

    @NonNull
    public final View selectionView;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView timeText;

    public InboxItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private InboxItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.selectionView = (View) bindings[1];
        this.contentText = (TextView) bindings[2];
        this.timeText = (TextView) bindings[3];
        setRootTag(root);
    }

    public static InboxItemBinding bind(@NonNull View view) {
        return ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_system_message_item);
    }
}
