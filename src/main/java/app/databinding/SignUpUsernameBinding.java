/*
 * Binds a sign-up form layout holding name and age text inputs, gender and seeking option rows, a
 * back image and a continue button. The static slot table and the public constructor let the
 * library find all eleven views in one tree walk. The private constructor casts them into final
 * fields and tags the root. inflate creates the whole view and binding from the layout resource.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.innovate.RussianSocial.R;

public class SignUpUsernameBinding extends StaticBinding {
    /**
     * View id to slot table read by mapBindings; slots run from 1 to 11, and slot 0 is not used
     * for a field here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.layoutContent, 2);
        sViewsWithIds.put(R.id.tilName, 3);
        sViewsWithIds.put(R.id.edtName, 4);
        sViewsWithIds.put(R.id.tilAge, 5);
        sViewsWithIds.put(R.id.edtAge, 6);
        sViewsWithIds.put(R.id.layoutGender, 7);
        sViewsWithIds.put(R.id.llGenderOptions, 8);
        sViewsWithIds.put(R.id.layoutSeeking, 9);
        sViewsWithIds.put(R.id.llSeekingOptions, 10);
        sViewsWithIds.put(R.id.btnContinue, 11);
    }

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final TextInputLayout tilName;

    @NonNull
    public final TextInputEditText edtName;

    @NonNull
    public final TextInputLayout tilAge;

    @NonNull
    public final TextInputEditText edtAge;

    @NonNull
    public final LinearLayout layoutGender;

    @NonNull
    public final LinearLayout llGenderOptions;

    @NonNull
    public final LinearLayout layoutSeeking;

    @NonNull
    public final LinearLayout llSeekingOptions;

    @NonNull
    public final Button btnContinue;

    public SignUpUsernameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 12 covers slots 0 through 11; any slot added to the table needs this count raised
        // to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private SignUpUsernameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnBack = (ImageView) bindings[1];
        this.layoutContent = (LinearLayout) bindings[2];
        this.tilName = (TextInputLayout) bindings[3];
        // Each text input and its edit field are mapped separately, tilName at slot 3 and edtName
        // at slot 4, so both can be reached without a further lookup.
        this.edtName = (TextInputEditText) bindings[4];
        this.tilAge = (TextInputLayout) bindings[5];
        this.edtAge = (TextInputEditText) bindings[6];
        this.layoutGender = (LinearLayout) bindings[7];
        this.llGenderOptions = (LinearLayout) bindings[8];
        this.layoutSeeking = (LinearLayout) bindings[9];
        this.llSeekingOptions = (LinearLayout) bindings[10];
        this.btnContinue = (Button) bindings[11];
        // Tags the root so the library can later find this binding from the view.
        setRootTag(root);
    }

    @NonNull
    public static SignUpUsernameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates sign_up_username with the default component. attachToRoot decides whether the
        // new view is added to root; when root is null, nothing is attached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.sign_up_username, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
