/*
 * Binds two TextViews and an ImageView of tw_checkable_country_item. bind attaches to a view that
 * is already inflated: the library's mapper for that layout builds the binding. That runs the
 * public constructor, which collects the views into a four-slot array through mapBindings, then
 * casts slots 1 to 3 and tags the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class CountryItemBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.nameText, 1);
        sViewsWithIds.put(R.id.codeText, 2);
        sViewsWithIds.put(R.id.checkIcon, 3);
    }

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView codeText;

    @NonNull
    public final ImageView checkIcon;

    public CountryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are used: slot 0 is unused here, and slots 1 to 3 hold nameText, codeText and
        // checkIcon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private CountryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.nameText = (TextView) bindings[1];
        this.codeText = (TextView) bindings[2];
        this.checkIcon = (ImageView) bindings[3];
        setRootTag(root);
    }

    public static CountryItemBinding bind(@NonNull View view) {
        // Creates no views. The layout id passed here, not the view, decides which binding class
        // the mapper builds.
        return ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.tw_checkable_country_item);
    }
}
