/*
 * Gives a verification-explanation layout typed access to its root, close image and several texts,
 * including a title, a subtitle, two step texts and a footer, all passed in by the caller. It also
 * holds three code-of-conduct views that it looks up itself. The constructor stores the passed
 * views and then searches the root for those three ids. All fields are final and never change
 * after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class VerifyPhotoExplanationBinding extends ViewDataBinding {
    // views
    @Nullable
    public final ConstraintLayout layoutRoot;
    @Nullable
    public final AppCompatImageView ivClose;
    @Nullable
    public final TextView tvFooter;
    @Nullable
    public final AppCompatTextView tvStep1;
    @Nullable
    public final AppCompatTextView tvStep2;
    @Nullable
    public final AppCompatTextView tvSubtitle;
    @Nullable
    public final AppCompatTextView tvTitle;
    @NonNull
    public final View codeOfConductLayout;
    @NonNull
    public final TextView codeOfConductText;
    @NonNull
    public final View codeOfConductButton;

    /**
     * The parameter order (root, close, title, subtitle, step one, step two, footer) differs from
     * the field order. A subclass must follow the parameter order, and the four AppCompatTextViews
     * can be swapped without a compile error.
     */
    protected VerifyPhotoExplanationBinding(@NonNull final Object _bindingComponent,
            @NonNull final View _root, final int _localFieldCount
            , @Nullable final ConstraintLayout layoutRoot
            , @Nullable final AppCompatImageView ivClose
            , @Nullable final AppCompatTextView tvTitle
            , @Nullable final AppCompatTextView tvSubtitle
            , @Nullable final AppCompatTextView tvStep1
            , @Nullable final AppCompatTextView tvStep2
            , @Nullable final TextView tvFooter
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutRoot = layoutRoot;
        this.ivClose = ivClose;
        this.tvFooter = tvFooter;
        this.tvStep1 = tvStep1;
        this.tvStep2 = tvStep2;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        // These three views are not parameters but are found by id under _root at construction.
        // findViewById returns null when no view under the root has that id, so the non-null
        // annotation holds only if the layout contains all three.
        this.codeOfConductLayout = _root.findViewById(com.innovate.RussianSocial.R.id.codeOfConductLayout);
        this.codeOfConductText = _root.findViewById(com.innovate.RussianSocial.R.id.codeOfConductText);
        this.codeOfConductButton = _root.findViewById(com.innovate.RussianSocial.R.id.codeOfConductButton);
    }
}
