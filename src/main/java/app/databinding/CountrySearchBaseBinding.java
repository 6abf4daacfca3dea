/*
 * Collects a Toolbar, an EditText, an ImageView and a RecyclerView from an existing view tree into
 * final fields. Construction takes two steps. First, the public constructor lets mapBindings walk
 * the root once and place matches in a five-slot array by the indices in sViewsWithIds. Second,
 * the private constructor casts slots 1 to 4 and then tags the root. No factory exists, so callers
 * pass a root that is already inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;

public class CountrySearchBaseBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.searchInput, 2);
        sViewsWithIds.put(R.id.clearButton, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final ImageView clearButton;

    @NonNull
    public final RecyclerView recyclerView;

    public CountrySearchBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private CountrySearchBaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The Toolbar here is the AndroidX type, so this cast fails if the layout uses the
        // platform Toolbar for this id.
        this.toolbar = (Toolbar) bindings[1];
        this.searchInput = (EditText) bindings[2];
        this.clearButton = (ImageView) bindings[3];
        this.recyclerView = (RecyclerView) bindings[4];
        setRootTag(root);
    }
}
