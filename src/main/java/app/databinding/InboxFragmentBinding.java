/*
 * Typed fields for the inbox_fragment layout: a SwipeRefreshLayout, two RecyclerViews, a
 * LinearLayout, a Button, a plain View and a ProgressBar. A static table gives the ids slots 1 to
 * 7. mapBindings fills an eight-slot array, and the private constructor casts each slot into a
 * final field before tagging the root. inflate creates the layout and its binding together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.innovate.RussianSocial.R;

public class InboxFragmentBinding extends StaticBinding {
    /**
     * Seven entries. The slot numbers must line up with the indexes read in the private
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swipeRefresh, 1);
        sViewsWithIds.put(R.id.conversationList, 2);
        sViewsWithIds.put(R.id.newFacesContainer, 3);
        sViewsWithIds.put(R.id.newFacesList, 4);
        sViewsWithIds.put(R.id.whoOnlineButton, 5);
        sViewsWithIds.put(R.id.emptyView, 6);
        sViewsWithIds.put(R.id.loadingView, 7);
    }

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView conversationList;

    @NonNull
    public final LinearLayout newFacesContainer;

    @NonNull
    public final RecyclerView newFacesList;

    @NonNull
    public final Button whoOnlineButton;

    @NonNull
    public final View emptyView;

    @NonNull
    public final ProgressBar loadingView;

    public InboxFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the highest slot, 7, plus one. A new id added to the table needs this count raised
        // too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private InboxFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[1];
        this.conversationList = (RecyclerView) bindings[2];
        this.newFacesContainer = (LinearLayout) bindings[3];
        this.newFacesList = (RecyclerView) bindings[4];
        // The whoOnlineButton id must belong to a Button or one of its subclasses.
        this.whoOnlineButton = (Button) bindings[5];
        // Cast only to View, so any view type is accepted for emptyView.
        this.emptyView = (View) bindings[6];
        // Here loadingView must be a ProgressBar, so a plain view with that id would fail the
        // cast.
        this.loadingView = (ProgressBar) bindings[7];
        // Assigning the fields before tagging means a binding recovered from the root never has
        // unset fields.
        setRootTag(root);
    }

    @NonNull
    public static InboxFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component, since callers of this overload supply none.
        return ViewDataBinding.inflateInternal(inflater, R.layout.inbox_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
