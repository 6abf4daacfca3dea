/*
 * Gives typed access to the about_you layout's three buttons, text input and error label. The
 * public constructor walks the inflated view tree once with mapBindings, using the id-to-slot
 * table filled in the static block. It passes the resulting array to the private constructor,
 * which casts each slot into its final field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class AboutYouBinding extends StaticBinding {
    /**
     * Slot numbers here must match the indices the private constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnLater, 1);
        sViewsWithIds.put(R.id.btnSave, 2);
        sViewsWithIds.put(R.id.btnSkip, 3);
        sViewsWithIds.put(R.id.etAbout, 4);
        sViewsWithIds.put(R.id.tvError, 5);
    }

    @NonNull
    public final Button btnLater;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final Button btnSkip;

    @NonNull
    public final EditText etAbout;

    @NonNull
    public final TextView tvError;

    public AboutYouBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots fit the highest index, 5. For example, the view with id btnSave lands in
        // bindings[2] and becomes btnSave.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private AboutYouBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnLater = (Button) bindings[1];
        this.btnSave = (Button) bindings[2];
        this.btnSkip = (Button) bindings[3];
        this.etAbout = (EditText) bindings[4];
        this.tvError = (TextView) bindings[5];
        // Tags the root so this binding can be found again from that view.
        setRootTag(root);
    }

    @NonNull
    public static AboutYouBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.about_you, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
