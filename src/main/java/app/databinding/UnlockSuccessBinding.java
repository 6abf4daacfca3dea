/*
 * Gives an unlock-success screen typed access to an OK button, a badge image, a title and a
 * description, held as public final fields that may be null. inflate passes the default binding
 * component to inflateWith, which inflates the unlock-success layout resource and returns its
 * binding. The constructor only stores the four views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public abstract class UnlockSuccessBinding extends ViewDataBinding {
    // views
    @Nullable
    public final Button buttonOk;
    @Nullable
    public final ImageView ivBadge;
    @Nullable
    public final TextView tvDescription;
    @Nullable
    public final TextView tvTitle;

    /**
     * Parameters follow the field declaration order, with title before description. Both are
     * TextViews, so swapping them still compiles.
     */
    protected UnlockSuccessBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
            final int _localFieldCount
            , @Nullable final Button buttonOk
            , @Nullable final ImageView ivBadge
            , @Nullable final TextView tvTitle
            , @Nullable final TextView tvDescription
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonOk = buttonOk;
        this.ivBadge = ivBadge;
        this.tvTitle = tvTitle;
        this.tvDescription = tvDescription;
    }

    @Nullable
    public static UnlockSuccessBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot) {
        // getDefaultComponent returns null when no default has been set.
        return inflateWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static UnlockSuccessBinding inflateWith(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot,
            @Nullable final Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the caller attaches
        // the returned view.
        return ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_unlock_success, root, attachToRoot, bindingComponent);
    }
}
