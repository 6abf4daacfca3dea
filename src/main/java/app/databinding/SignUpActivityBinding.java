/*
 * Gives typed access to the thirteen views of a sign-up screen layout. A static table maps each
 * view id to a slot. The public constructor has the library walk the view tree once and fill an
 * array by those slots. The private constructor then casts each slot into a final field and tags
 * the root. No variables are bound, so all binding behaviour comes from StaticBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class SignUpActivityBinding extends StaticBinding {
    /**
     * Maps a view id to its slot in the array that mapBindings fills. Slots start at 1, which
     * leaves slot 0 for the root, and each slot must be unique.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progressBar, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.imgLogo, 3);
        sViewsWithIds.put(R.id.btnLanguage, 4);
        sViewsWithIds.put(R.id.txtLanguage, 5);
        sViewsWithIds.put(R.id.googleLabel, 6);
        sViewsWithIds.put(R.id.btnGoogle, 7);
        sViewsWithIds.put(R.id.orDivider, 8);
        sViewsWithIds.put(R.id.emailLabel, 9);
        sViewsWithIds.put(R.id.emailDescription, 10);
        sViewsWithIds.put(R.id.btnEmail, 11);
        sViewsWithIds.put(R.id.btnSignUpEmail, 12);
        sViewsWithIds.put(R.id.txtTerms, 13);
    }

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final LinearLayout btnLanguage;

    @NonNull
    public final TextView txtLanguage;

    @NonNull
    public final TextView googleLabel;

    @NonNull
    public final Button btnGoogle;

    @NonNull
    public final TextView orDivider;

    @NonNull
    public final TextView emailLabel;

    @NonNull
    public final TextView emailDescription;

    @NonNull
    public final Button btnEmail;

    @NonNull
    public final Button btnSignUpEmail;

    @NonNull
    public final TextView txtTerms;

    public SignUpActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 14 is one more than the highest slot, 13; a view given slot 14 without
        // raising this count would not fit the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private SignUpActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast must match the view's type in the layout, or construction fails with
        // ClassCastException.
        this.progressBar = (ProgressBar) bindings[1];
        this.contentLayout = (LinearLayout) bindings[2];
        this.imgLogo = (ImageView) bindings[3];
        this.btnLanguage = (LinearLayout) bindings[4];
        this.txtLanguage = (TextView) bindings[5];
        this.googleLabel = (TextView) bindings[6];
        this.btnGoogle = (Button) bindings[7];
        this.orDivider = (TextView) bindings[8];
        this.emailLabel = (TextView) bindings[9];
        this.emailDescription = (TextView) bindings[10];
        this.btnEmail = (Button) bindings[11];
        this.btnSignUpEmail = (Button) bindings[12];
        this.txtTerms = (TextView) bindings[13];
        // Tags the root with this binding, so a later lookup of the root's binding returns this
        // instance.
        setRootTag(root);
    }
}
