/*
 * Gives a profile-preview screen typed access to a guideline, a ViewPager2, a title text and a
 * divider view, held as public final fields that may be null. inflate supplies the default binding
 * component to inflateWith, which inflates the profile preview layout resource and returns its
 * binding. The constructor only stores the four views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.innovate.RussianSocial.R;

public abstract class MyProfilePreviewBinding extends ViewDataBinding {
    // views
    @Nullable
    public final Guideline guideline;
    @Nullable
    public final ViewPager2 pager;
    @Nullable
    public final TextView tvTitle;
    @Nullable
    public final View viewDivider;

    /**
     * Parameters come in the same order as the field declarations: guideline, pager, title,
     * divider.
     */
    protected MyProfilePreviewBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
            final int _localFieldCount
            , @Nullable final Guideline guideline
            , @Nullable final ViewPager2 pager
            , @Nullable final TextView tvTitle
            , @Nullable final View viewDivider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.pager = pager;
        this.tvTitle = tvTitle;
        this.viewDivider = viewDivider;
    }

    @Nullable
    public static MyProfilePreviewBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot) {
        // The default component is null unless the application has set one.
        return inflateWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static MyProfilePreviewBinding inflateWith(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot,
            @Nullable final Object bindingComponent) {
        // With attachToRoot false, root only provides layout parameters, and the caller adds the
        // view itself.
        return ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_my_profile_preview, root, attachToRoot, bindingComponent);
    }
}
