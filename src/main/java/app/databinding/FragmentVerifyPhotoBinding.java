/*
 * Abstract data-binding base for the fragment_verify_photo layout, holding twenty views: two
 * buttons, three cards, a guideline, two rounded avatars, two icons, two inner containers and
 * eight text views. Callers get an instance through the static inflate methods, which inflate the
 * layout and return the binding the library creates for it. The constructor only stores the views
 * it is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class FragmentVerifyPhotoBinding extends ViewDataBinding {

    public final Button buttonOne;

    public final Button buttonTwo;

    public final CardView cardOne;

    public final CardView cardTwo;

    public final CardView cardThree;

    public final Guideline guideline;

    public final RoundedImageView avatarOne;

    public final RoundedImageView avatarTwo;

    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ConstraintLayout containerOne;

    public final ConstraintLayout containerTwo;

    public final TextView titleOne;

    public final TextView titleTwo;

    public final TextView titleThree;

    public final TextView subtitleOne;

    public final TextView subtitleTwo;

    public final TextView subtitleThree;

    public final TextView captionOne;

    public final TextView captionTwo;

    protected FragmentVerifyPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button buttonOne, Button buttonTwo, CardView cardOne, CardView cardTwo,
            CardView cardThree, Guideline guideline, RoundedImageView avatarOne, RoundedImageView avatarTwo,
            ImageView iconOne, ImageView iconTwo, ConstraintLayout containerOne,
            ConstraintLayout containerTwo, TextView titleOne, TextView titleTwo,
            TextView titleThree, TextView subtitleOne, TextView subtitleTwo,
            TextView subtitleThree, TextView captionOne, TextView captionTwo) {
        // Passes the component, root and observed-field count to ViewDataBinding. The twenty views
        // are then stored as given in final fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.guideline = guideline;
        this.avatarOne = avatarOne;
        this.avatarTwo = avatarTwo;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.containerOne = containerOne;
        this.containerTwo = containerTwo;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.titleThree = titleThree;
        this.subtitleOne = subtitleOne;
        this.subtitleTwo = subtitleTwo;
        this.subtitleThree = subtitleThree;
        this.captionOne = captionOne;
        this.captionTwo = captionTwo;
    }

    public static FragmentVerifyPhotoBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Supplies the default component registered with DataBindingUtil and delegates to the
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentVerifyPhotoBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Inflates the layout under root, adding it to root only when attachToRoot is true.
        // Returns the binding the library creates for it, cast to this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_verify_photo, root, attachToRoot, bindingComponent);
    }
}
