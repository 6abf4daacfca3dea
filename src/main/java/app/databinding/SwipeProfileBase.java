/*
 * Binds a swipe-profile screen: a swipe card view, empty and loading views, a filter image, a
 * sheet container and a stub for a profile sheet that is inflated later. One tree walk fills slots
 * 1 to 6. The private constructor casts them into fields and wraps the stub in a proxy tied to
 * this binding. inflate builds everything from swipe_profile_base.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.innovate.RussianSocial.R;

public class SwipeProfileBase extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swipePlaceHolderView, 1);
        sViewsWithIds.put(R.id.emptyView, 2);
        sViewsWithIds.put(R.id.loadingView, 3);
        sViewsWithIds.put(R.id.filterButton, 4);
        sViewsWithIds.put(R.id.profileSheetContainer, 5);
        sViewsWithIds.put(R.id.profileSheetStub, 6);
    }

    @NonNull
    public final com.mindorks.placeholderview.SwipePlaceHolderView swipePlaceHolderView;

    @NonNull
    public final View emptyView;

    @NonNull
    public final View loadingView;

    @NonNull
    public final ImageView filterButton;

    @NonNull
    public final FrameLayout profileSheetContainer;

    @NonNull
    public final ViewStubProxy profileSheetStub;

    public SwipeProfileBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 covers slot 0 plus the six table slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private SwipeProfileBase(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.swipePlaceHolderView = (com.mindorks.placeholderview.SwipePlaceHolderView) bindings[1];
        // emptyView and loadingView are typed only as View, so any view class in the layout passes
        // these casts.
        this.emptyView = (View) bindings[2];
        this.loadingView = (View) bindings[3];
        this.filterButton = (ImageView) bindings[4];
        this.profileSheetContainer = (FrameLayout) bindings[5];
        // The view at slot 6 must still be an uninflated ViewStub when this runs; the proxy wraps
        // it so the sheet can be inflated on demand.
        this.profileSheetStub = new ViewStubProxy((ViewStub) bindings[6]);
        // Links the proxy to this binding, so the sheet layout, once inflated, is bound with this
        // binding's component.
        this.profileSheetStub.setContainingBinding(this);
        setRootTag(root);
    }

    @NonNull
    public static SwipeProfileBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.swipe_profile_base, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
