/*
 * Finds the avatar, badge, title and time views of a notification item and passes them to
 * NotificationItemBinding in parameter order. mapBindings fills a five-slot array keyed by the id
 * map. The private constructor casts slots 1 to 4 and tags the root. The binding hooks are empty
 * because the layout binds no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class NotificationItemBindingImpl extends NotificationItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The avatar must be a CircleImageView, while the badge may be any ImageView, as the casts
        // below require.
        sViewsWithIds.put(R.id.avatarImage, 1);
        sViewsWithIds.put(R.id.badgeImage, 2);
        sViewsWithIds.put(R.id.titleText, 3);
        sViewsWithIds.put(R.id.timeText, 4);
    }

    public NotificationItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private NotificationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields; the four casts must follow the superclass parameter order of
        // avatar, badge, title and time.
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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

    /**
     * Empty, because there are no binding expressions to evaluate.
     */
    @Override
    protected void executeBindings() {
    }
}
