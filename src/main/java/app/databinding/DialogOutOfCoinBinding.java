/*
 * Binds nine views from an existing view tree: a ProgressBar, three LinearLayouts, a plain View,
 * three Buttons and a TextView. The public constructor has mapBindings search the root once and
 * drop each view that matches an id into a ten-slot array. The private constructor casts slots 1
 * to 9 into final fields and then tags the root. There is no factory, so the caller supplies a
 * root that is already inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class DialogOutOfCoinBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots run from 1 to 9 in the same order the private constructor reads them. Adding a
        // view means a new slot 10, an array size of 11 and a matching cast.
        sViewsWithIds.put(R.id.loadingView, 1);
        sViewsWithIds.put(R.id.coinPackagesContainer, 2);
        sViewsWithIds.put(R.id.rewardsDivider, 3);
        sViewsWithIds.put(R.id.rewardsSection, 4);
        sViewsWithIds.put(R.id.surveyButton, 5);
        sViewsWithIds.put(R.id.sayHiCountText, 6);
        sViewsWithIds.put(R.id.sayHiButton, 7);
        sViewsWithIds.put(R.id.sayHiConfirmButton, 8);
        sViewsWithIds.put(R.id.cancelButton, 9);
    }

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final LinearLayout coinPackagesContainer;

    @NonNull
    public final View rewardsDivider;

    @NonNull
    public final LinearLayout rewardsSection;

    @NonNull
    public final Button surveyButton;

    @NonNull
    public final TextView sayHiCountText;

    @NonNull
    public final LinearLayout sayHiButton;

    @NonNull
    public final Button sayHiConfirmButton;

    @NonNull
    public final Button cancelButton;

    public DialogOutOfCoinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private DialogOutOfCoinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.loadingView = (ProgressBar) bindings[1];
        this.coinPackagesContainer = (LinearLayout) bindings[2];
        // Cast to a plain View, so any widget type with this id is accepted.
        this.rewardsDivider = (View) bindings[3];
        this.rewardsSection = (LinearLayout) bindings[4];
        this.surveyButton = (Button) bindings[5];
        this.sayHiCountText = (TextView) bindings[6];
        // Stored as a LinearLayout rather than a Button, so the cast fails unless the layout uses
        // a LinearLayout or a subclass for this id.
        this.sayHiButton = (LinearLayout) bindings[7];
        this.sayHiConfirmButton = (Button) bindings[8];
        this.cancelButton = (Button) bindings[9];
        setRootTag(root);
    }
}
