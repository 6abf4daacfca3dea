/*
 * Gives a sale-event dialog typed access to a continue button, a close image, a rounded sale
 * image, a title and a description. The fields are annotated non-null, while the constructor
 * parameters that fill them are annotated as possibly null. inflate passes the default binding
 * component to inflateWith, which inflates the dialog layout resource and returns its binding. The
 * fields are set once and are never changed here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class SaleEventCampaignDialogBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button buttonContinue;
    @NonNull
    public final AppCompatImageView ivClose;
    @NonNull
    public final RoundedImageView ivSaleImage;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvTitle;

    /**
     * Parameters arrive close image first, then the button, image, title and description. The two
     * TextViews are adjacent, so swapping title and description still compiles.
     */
    protected SaleEventCampaignDialogBinding(@NonNull final Object bindingComponent,
            @NonNull final View root, final int localFieldCount
            , @Nullable final AppCompatImageView ivClose
            , @Nullable final Button buttonContinue
            , @Nullable final RoundedImageView ivSaleImage
            , @Nullable final TextView tvTitle
            , @Nullable final TextView tvDescription
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivClose = ivClose;
        this.buttonContinue = buttonContinue;
        this.ivSaleImage = ivSaleImage;
        this.tvTitle = tvTitle;
        this.tvDescription = tvDescription;
    }

    @NonNull
    public static SaleEventCampaignDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot) {
        // getDefaultComponent returns null when the application set no default component.
        return inflateWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static SaleEventCampaignDialogBinding inflateWith(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot,
            @Nullable final Object bindingComponent) {
        // With attachToRoot true and a non-null root, the inflated dialog view is added to root.
        // Otherwise root only supplies layout parameters.
        return ViewDataBinding.inflateInternal(
                inflater, R.layout.dialog_sale_event_campaign, root, attachToRoot, bindingComponent);
    }
}
