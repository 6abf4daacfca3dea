/*
 * Exposes a retry layout's button and, as container, the view held in slot 0. mapBindings fills a
 * two-slot array from the root's view tree with the single-entry id table. The private constructor
 * casts both slots before tagging the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class PowerAccountRetryBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.button, 1);
    }

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final Button button;

    public PowerAccountRetryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private PowerAccountRetryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Slot 0 is not in the id table, so whatever mapBindings leaves there is cast to
        // LinearLayout. A value of any other type throws here.
        this.container = (LinearLayout) bindings[0];
        this.button = (Button) bindings[1];
        setRootTag(root);
    }
}
