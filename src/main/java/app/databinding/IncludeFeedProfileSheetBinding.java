/*
 * Exposes every view of a profile sheet as a typed final field: the header, the name and location
 * lines, the more and close buttons, seven icon/title/value rows and a flexbox of labels. The
 * public constructor walks the root once with mapBindings into a 27-slot array. The private
 * constructor casts slot 0 to the scrolling root and slots 1 to 26 to the id-tagged views, then
 * tags the root. bind takes the same path for a view already inflated from
 * include_feed_profile_sheet.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.innovate.RussianSocial.R;

public class IncludeFeedProfileSheetBinding extends StaticBinding {
    /**
     * Slot numbers here must match the array index each field is read from in the private
     * constructor. The detail rows take three consecutive slots each, in icon, title, text order;
     * for example, occupation uses 9, 10 and 11.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.sheetHeader, 1);
        sViewsWithIds.put(R.id.nameAgeText, 2);
        sViewsWithIds.put(R.id.locationText, 3);
        sViewsWithIds.put(R.id.moreButton, 4);
        sViewsWithIds.put(R.id.closeButton, 5);
        sViewsWithIds.put(R.id.aboutIcon, 6);
        sViewsWithIds.put(R.id.aboutTitle, 7);
        sViewsWithIds.put(R.id.aboutText, 8);
        sViewsWithIds.put(R.id.occupationIcon, 9);
        sViewsWithIds.put(R.id.occupationTitle, 10);
        sViewsWithIds.put(R.id.occupationText, 11);
        sViewsWithIds.put(R.id.educationIcon, 12);
        sViewsWithIds.put(R.id.educationTitle, 13);
        sViewsWithIds.put(R.id.educationText, 14);
        sViewsWithIds.put(R.id.heightIcon, 15);
        sViewsWithIds.put(R.id.heightTitle, 16);
        sViewsWithIds.put(R.id.heightText, 17);
        sViewsWithIds.put(R.id.languagesIcon, 18);
        sViewsWithIds.put(R.id.languagesTitle, 19);
        sViewsWithIds.put(R.id.languagesText, 20);
        sViewsWithIds.put(R.id.ethnicityIcon, 21);
        sViewsWithIds.put(R.id.ethnicityTitle, 22);
        sViewsWithIds.put(R.id.ethnicityText, 23);
        sViewsWithIds.put(R.id.labelsIcon, 24);
        sViewsWithIds.put(R.id.labelsTitle, 25);
        sViewsWithIds.put(R.id.labelsContainer, 26);
    }

    /**
     * Filled from slot 0, the root of the mapped tree. That is why it has no entry in
     * sViewsWithIds, and the root must be a NestedScrollView for the cast to succeed.
     */
    @NonNull
    public final NestedScrollView profileSheet;

    @NonNull
    public final LinearLayout sheetHeader;

    @NonNull
    public final TextView nameAgeText;

    @NonNull
    public final TextView locationText;

    @NonNull
    public final ImageView moreButton;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView aboutIcon;

    @NonNull
    public final TextView aboutTitle;

    @NonNull
    public final TextView aboutText;

    @NonNull
    public final ImageView occupationIcon;

    @NonNull
    public final TextView occupationTitle;

    @NonNull
    public final TextView occupationText;

    @NonNull
    public final ImageView educationIcon;

    @NonNull
    public final TextView educationTitle;

    @NonNull
    public final TextView educationText;

    @NonNull
    public final ImageView heightIcon;

    @NonNull
    public final TextView heightTitle;

    @NonNull
    public final TextView heightText;

    @NonNull
    public final ImageView languagesIcon;

    @NonNull
    public final TextView languagesTitle;

    @NonNull
    public final TextView languagesText;

    @NonNull
    public final ImageView ethnicityIcon;

    @NonNull
    public final TextView ethnicityTitle;

    @NonNull
    public final TextView ethnicityText;

    @NonNull
    public final ImageView labelsIcon;

    @NonNull
    public final TextView labelsTitle;

    /**
     * The only detail-row slot that is not a plain TextView or ImageView; its cast requires the
     * layout to use a FlexboxLayout at labelsContainer.
     */
    @NonNull
    public final FlexboxLayout labelsContainer;

    public IncludeFeedProfileSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is one more than the highest slot, 26. Adding a view needs a new sViewsWithIds entry,
        // a larger count here and a matching cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
    }

    private IncludeFeedProfileSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast throws ClassCastException if the layout's widget at that slot is of another
        // type, so field types and the layout must change together.
        this.profileSheet = (NestedScrollView) bindings[0];
        this.sheetHeader = (LinearLayout) bindings[1];
        this.nameAgeText = (TextView) bindings[2];
        this.locationText = (TextView) bindings[3];
        this.moreButton = (ImageView) bindings[4];
        this.closeButton = (ImageView) bindings[5];
        this.aboutIcon = (ImageView) bindings[6];
        this.aboutTitle = (TextView) bindings[7];
        this.aboutText = (TextView) bindings[8];
        this.occupationIcon = (ImageView) bindings[9];
        this.occupationTitle = (TextView) bindings[10];
        this.occupationText = (TextView) bindings[11];
        this.educationIcon = (ImageView) bindings[12];
        this.educationTitle = (TextView) bindings[13];
        this.educationText = (TextView) bindings[14];
        this.heightIcon = (ImageView) bindings[15];
        this.heightTitle = (TextView) bindings[16];
        this.heightText = (TextView) bindings[17];
        this.languagesIcon = (ImageView) bindings[18];
        this.languagesTitle = (TextView) bindings[19];
        this.languagesText = (TextView) bindings[20];
        this.ethnicityIcon = (ImageView) bindings[21];
        this.ethnicityTitle = (TextView) bindings[22];
        this.ethnicityText = (TextView) bindings[23];
        this.labelsIcon = (ImageView) bindings[24];
        this.labelsTitle = (TextView) bindings[25];
        this.labelsContainer = (FlexboxLayout) bindings[26];
        setRootTag(root);
    }

    public static IncludeFeedProfileSheetBinding bind(@NonNull View view) {
        // Binds through the default component; the layout id passed here is what the data binding
        // mapper uses to build this binding for the view.
        return ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.include_feed_profile_sheet);
    }
}
