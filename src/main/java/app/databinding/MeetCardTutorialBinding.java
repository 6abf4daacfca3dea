/*
 * Gives a tutorial card typed access to its views: a CardView, six ImageViews numbered one to six
 * and one TextView. Each is a public final field that may be null. An instance comes from inflate,
 * which passes the default binding component to inflateWith. inflateWith inflates the tutorial
 * card layout resource and returns its binding. The fields are only stored here, and no view is
 * changed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public abstract class MeetCardTutorialBinding extends ViewDataBinding {
    // views
    @Nullable
    public final CardView cardMain;
    @Nullable
    public final ImageView ivImage1;
    @Nullable
    public final ImageView ivImage2;
    @Nullable
    public final ImageView ivImage3;
    @Nullable
    public final ImageView ivImage4;
    @Nullable
    public final ImageView ivImage5;
    @Nullable
    public final ImageView ivImage6;
    @Nullable
    public final TextView tvText;

    /**
     * Parameter order is image one, image two, then the card, then images three to six and the
     * text. A subclass must follow this order, and because most parameters are ImageViews,
     * swapping two of them compiles without complaint.
     */
    protected MeetCardTutorialBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
            final int _localFieldCount
            , @Nullable final ImageView ivImage1
            , @Nullable final ImageView ivImage2
            , @Nullable final CardView cardMain
            , @Nullable final ImageView ivImage3
            , @Nullable final ImageView ivImage4
            , @Nullable final ImageView ivImage5
            , @Nullable final ImageView ivImage6
            , @Nullable final TextView tvText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage1 = ivImage1;
        this.ivImage2 = ivImage2;
        this.cardMain = cardMain;
        this.ivImage3 = ivImage3;
        this.ivImage4 = ivImage4;
        this.ivImage5 = ivImage5;
        this.ivImage6 = ivImage6;
        this.tvText = tvText;
    }

    @Nullable
    public static MeetCardTutorialBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot) {
        // getDefaultComponent returns null when no default component was set.
        return inflateWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static MeetCardTutorialBinding inflateWith(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot,
            @Nullable final Object bindingComponent) {
        // When attachToRoot is true and root is non-null, the inflated card is added to root.
        // Otherwise root, if given, only supplies layout parameters.
        return ViewDataBinding.inflateInternal(
                inflater, R.layout.layout_meet_card_tutorial, root, attachToRoot, bindingComponent);
    }
}
