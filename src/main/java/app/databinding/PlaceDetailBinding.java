/*
 * Gives typed access to the name and location text views of a place detail layout. mapBindings
 * fills a three-slot array from the root's view tree using the two-entry id table. The private
 * constructor then casts slots 1 and 2 into fields before tagging the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class PlaceDetailBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.nameText, 1);
        sViewsWithIds.put(R.id.locationText, 2);
    }

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView locationText;

    public PlaceDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: slot 0 plus the two mapped ids at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PlaceDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.nameText = (TextView) bindings[1];
        this.locationText = (TextView) bindings[2];
        setRootTag(root);
    }
}
