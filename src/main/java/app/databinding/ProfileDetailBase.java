/*
 * Exposes a profile detail layout's views: two overlay views, a close image, name and location
 * text, a verified badge image, a FlexboxLayout of tags and a FrameLayout for profile content. The
 * public constructor maps the root's view tree into a nine-slot array using the static table. The
 * private constructor casts slots 1 to 8 into the fields before tagging the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.flexbox.FlexboxLayout;
import com.innovate.RussianSocial.R;

public class ProfileDetailBase extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.profileOverlay, 1);
        sViewsWithIds.put(R.id.gridOverlay, 2);
        // The view with id btnClose is stored in the field closeButton, so callers reach it under
        // that field name.
        sViewsWithIds.put(R.id.btnClose, 3);
        sViewsWithIds.put(R.id.nameText, 4);
        sViewsWithIds.put(R.id.verifiedBadge, 5);
        sViewsWithIds.put(R.id.locationText, 6);
        sViewsWithIds.put(R.id.tagsLayout, 7);
        sViewsWithIds.put(R.id.layoutProfileContent, 8);
    }

    @NonNull
    public final View profileOverlay;

    @NonNull
    public final View gridOverlay;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView verifiedBadge;

    @NonNull
    public final TextView locationText;

    @NonNull
    public final FlexboxLayout tagsLayout;

    @NonNull
    public final FrameLayout layoutProfileContent;

    public ProfileDetailBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ProfileDetailBase(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Both overlays are plain View fields, so any view type at those ids passes the cast.
        this.profileOverlay = (View) bindings[1];
        this.gridOverlay = (View) bindings[2];
        this.closeButton = (ImageView) bindings[3];
        this.nameText = (TextView) bindings[4];
        this.verifiedBadge = (ImageView) bindings[5];
        this.locationText = (TextView) bindings[6];
        // FlexboxLayout comes from the Google flexbox library, so the view at tagsLayout must be
        // that class or a subclass.
        this.tagsLayout = (FlexboxLayout) bindings[7];
        this.layoutProfileContent = (FrameLayout) bindings[8];
        setRootTag(root);
    }
}
