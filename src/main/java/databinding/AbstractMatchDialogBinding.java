/*
 * Data-binding class for the match dialog layout. mapBindings collects each view listed in
 * sViewsWithIds into that id's slot of an array, and the private constructor casts the slots into
 * the public fields, including a Lottie animation view and two circular image views. inflate
 * passes the layout id and the default binding component to ViewDataBinding.inflateInternal.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.innovate.RussianSocial.R;

import app.databinding.StaticBinding;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Exposes the match dialog's title, description, both users' photos, celebration animation and two
 * buttons as final fields, each set once during construction.
 */
public class AbstractMatchDialogBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers 1 to 7 must match the indexes the private constructor reads; a mismatch
        // would cast the wrong view into a field.
        sViewsWithIds.put(R.id.titleView, 1);
        sViewsWithIds.put(R.id.descriptionText, 2);
        sViewsWithIds.put(R.id.myPhotoImage, 3);
        sViewsWithIds.put(R.id.friendPhotoImage, 4);
        sViewsWithIds.put(R.id.celebrationAnimation, 5);
        sViewsWithIds.put(R.id.sendMessageButton, 6);
        sViewsWithIds.put(R.id.noneButton, 7);
    }

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final CircleImageView myPhotoImage;

    @NonNull
    public final CircleImageView friendPhotoImage;

    @NonNull
    public final LottieAnimationView celebrationAnimation;

    @NonNull
    public final Button sendMessageButton;

    @NonNull
    public final Button noneButton;

    public AbstractMatchDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size, one more than the highest slot number (7) used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private AbstractMatchDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.titleView = (TextView) bindings[1];
        this.descriptionText = (TextView) bindings[2];
        this.myPhotoImage = (CircleImageView) bindings[3];
        this.friendPhotoImage = (CircleImageView) bindings[4];
        // The layout's celebrationAnimation must be a LottieAnimationView, or this cast throws
        // ClassCastException.
        this.celebrationAnimation = (LottieAnimationView) bindings[5];
        this.sendMessageButton = (Button) bindings[6];
        this.noneButton = (Button) bindings[7];
        // Tags the root view so this binding can be found again from it.
        setRootTag(root);
    }

    @NonNull
    public static AbstractMatchDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the match dialog layout, optionally attaching it to root, and returns its
        // binding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.abstract_match_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
