/*
 * Wraps discovery_filter and exposes twelve views: two LinearLayouts, a segmented group, two
 * custom seek-bar views, four TextViews, a RadioGroup and two RadioButtons. inflate hands the
 * layout id to the data-binding library, whose mapper constructs this class. The public
 * constructor has mapBindings walk the inflated tree once into a thirteen-slot array. The private
 * constructor casts slots 1 to 12 into fields and tags the root. Nothing here sets listeners or
 * values, so callers wire the views themselves.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class DiscoveryFilterBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 12 follow the order in which the private constructor reads them. The array
        // size 13 passed to mapBindings is the highest slot plus one, and both must grow together
        // when a view is added.
        sViewsWithIds.put(R.id.genderSection, 1);
        sViewsWithIds.put(R.id.genderGroup, 2);
        sViewsWithIds.put(R.id.ageRangeSeekBar, 3);
        sViewsWithIds.put(R.id.ageRangeText, 4);
        sViewsWithIds.put(R.id.distanceSeekBar, 5);
        sViewsWithIds.put(R.id.distanceText, 6);
        sViewsWithIds.put(R.id.locationText, 7);
        sViewsWithIds.put(R.id.countrySection, 8);
        sViewsWithIds.put(R.id.countryPicker, 9);
        sViewsWithIds.put(R.id.flagGroup, 10);
        sViewsWithIds.put(R.id.flagOnButton, 11);
        sViewsWithIds.put(R.id.flagOffButton, 12);
    }

    @NonNull
    public final LinearLayout genderSection;

    /**
     * Fully qualified because the type comes from an outside library. The cast below throws
     * ClassCastException unless genderGroup's view is that class or a subclass.
     */
    @NonNull
    public final info.hoang8f.android.segmented.SegmentedGroup genderGroup;

    /**
     * Custom view types from another package. The casts below fail unless the layout declares
     * these exact classes or their subclasses for these ids.
     */
    @NonNull
    public final com.mingle.twine.views.customviews.AgeRangeSeekBar ageRangeSeekBar;

    @NonNull
    public final TextView ageRangeText;

    @NonNull
    public final com.mingle.twine.views.customviews.DistanceSeekbarView distanceSeekBar;

    @NonNull
    public final TextView distanceText;

    @NonNull
    public final TextView locationText;

    @NonNull
    public final LinearLayout countrySection;

    /**
     * Typed as a TextView, so this binding offers no selection API for it.
     */
    @NonNull
    public final TextView countryPicker;

    /**
     * The RadioGroup and its two RadioButtons are bound separately, so callers can read the
     * group's checked id or check each button directly.
     */
    @NonNull
    public final RadioGroup flagGroup;

    @NonNull
    public final RadioButton flagOnButton;

    @NonNull
    public final RadioButton flagOffButton;

    public DiscoveryFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private DiscoveryFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.genderSection = (LinearLayout) bindings[1];
        this.genderGroup = (info.hoang8f.android.segmented.SegmentedGroup) bindings[2];
        this.ageRangeSeekBar = (com.mingle.twine.views.customviews.AgeRangeSeekBar) bindings[3];
        this.ageRangeText = (TextView) bindings[4];
        this.distanceSeekBar = (com.mingle.twine.views.customviews.DistanceSeekbarView) bindings[5];
        this.distanceText = (TextView) bindings[6];
        this.locationText = (TextView) bindings[7];
        this.countrySection = (LinearLayout) bindings[8];
        this.countryPicker = (TextView) bindings[9];
        this.flagGroup = (RadioGroup) bindings[10];
        this.flagOnButton = (RadioButton) bindings[11];
        this.flagOffButton = (RadioButton) bindings[12];
        setRootTag(root);
    }

    @NonNull
    public static DiscoveryFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.discovery_filter, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
