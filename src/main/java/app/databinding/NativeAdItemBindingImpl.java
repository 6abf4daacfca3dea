/*
 * Binds a native-ad item layout. mapBindings collects twenty-five views, the FrameLayout root in
 * slot 0 and twenty-four id-mapped views in slots 1–24, and the private constructor casts them
 * into the LayoutNativeAdProfileFullBinding superclass. The layout mixes plain widgets with view
 * classes from two ad libraries, all passed along as constructed views; nothing here loads or
 * fills in an ad. With no variables and no observed fields, the rebind cycle only toggles
 * dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class NativeAdItemBindingImpl extends LayoutNativeAdProfileFullBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        // Each id maps to a fixed slot in the bindings array; the slot, not the order of the put
        // calls, decides which constructor argument receives the view.
        viewIdIndexes.put(R.id.admobNativeAdView, 1);
        viewIdIndexes.put(R.id.ad_media, 2);
        viewIdIndexes.put(R.id.pb_loading, 3);
        viewIdIndexes.put(R.id.ll_description, 4);
        viewIdIndexes.put(R.id.ad_app_icon, 5);
        viewIdIndexes.put(R.id.ad_headline, 6);
        viewIdIndexes.put(R.id.ad_advertiser, 7);
        viewIdIndexes.put(R.id.ad_stars, 8);
        viewIdIndexes.put(R.id.ad_body, 9);
        viewIdIndexes.put(R.id.ll_action_button, 10);
        viewIdIndexes.put(R.id.ad_price, 11);
        viewIdIndexes.put(R.id.ad_store, 12);
        viewIdIndexes.put(R.id.ad_call_to_action, 13);
        viewIdIndexes.put(R.id.nativeAdsMasterView, 14);
        viewIdIndexes.put(R.id.imageBackground, 15);
        viewIdIndexes.put(R.id.textAd, 16);
        viewIdIndexes.put(R.id.nativeProvider, 17);
        viewIdIndexes.put(R.id.cl_description, 18);
        viewIdIndexes.put(R.id.layout_icon, 19);
        viewIdIndexes.put(R.id.imageIcon, 20);
        viewIdIndexes.put(R.id.nativeRatingBar, 21);
        viewIdIndexes.put(R.id.textAppName, 22);
        viewIdIndexes.put(R.id.textAppDescription, 23);
        viewIdIndexes.put(R.id.nativeCallToAction, 24);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public NativeAdItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is slot 0 for the root plus the 24 slots numbered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, includes, viewIdIndexes));
    }
    private NativeAdItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so slots are consumed out of sequence:
        // slot 7 goes first and slot 1 tenth. Reordering them here would hand a view to the wrong
        // field, or throw ClassCastException where the types differ.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.gms.ads.nativead.MediaView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RatingBar) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (com.google.android.gms.ads.nativead.NativeAdView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (com.appodeal.ads.NativeMediaView) bindings[15]
            , (com.appodeal.ads.NativeIconView) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[19]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (com.appodeal.ads.NativeAdView) bindings[14]
            , (android.widget.Button) bindings[24]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.RatingBar) bindings[21]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            );
        // The root FrameLayout is kept in this class's own private field; bindings[0] is not among
        // the views passed to the superclass.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so that every field is set before a rebind is requested; it replaces the
        // all-ones initial dirtyFlags with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // No views depend on variables, so a rebind has nothing to write and only clears the
        // pending mask.
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero mask counts as pending, so both the all-ones initial value and the 0x1
            // set by invalidateAll read as true.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
