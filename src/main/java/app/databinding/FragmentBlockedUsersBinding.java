/*
 * Gives typed access to a screen made of a SwipeRefreshLayout, a RecyclerView and two plain views.
 * Ids map to slots 1 to 4 in a static table. mapBindings fills a five-slot array from the inflated
 * tree, and the private constructor copies each slot into a final field before tagging the root.
 * inflate creates the fragment_blocked_users layout and returns its binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.innovate.RussianSocial.R;

public class FragmentBlockedUsersBinding extends StaticBinding {
    /**
     * Built once in the static block. The slot numbers here must match the indexes the private
     * constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.emptyView, 3);
        sViewsWithIds.put(R.id.loadingView, 4);
    }

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View emptyView;

    @NonNull
    public final View loadingView;

    public FragmentBlockedUsersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover indexes 0 to 4. Index 0 is not filled from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentBlockedUsersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        // The cast is only to View, so any view type with that id is accepted.
        this.emptyView = (View) bindings[3];
        this.loadingView = (View) bindings[4];
        // Tags the root last, after all four fields hold their views.
        setRootTag(root);
    }

    @NonNull
    public static FragmentBlockedUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflation and binding happen together. The attachToRoot flag behaves as it does for
        // LayoutInflater, deciding whether the new view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_blocked_users, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
