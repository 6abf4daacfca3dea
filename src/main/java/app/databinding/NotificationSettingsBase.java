/*
 * Binds a notification settings layout with four switches, named for email, SMS, match and message
 * notifications. inflate creates the view and the binding together. The public constructor binds
 * an existing root by letting mapBindings collect the four switches into a five-slot array. The
 * private constructor casts each slot to SwitchCompat and tags the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class NotificationSettingsBase extends StaticBinding {
    /**
     * Ids map to slots 1 to 4 in the order the private constructor reads them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.emailCheckBox, 1);
        sViewsWithIds.put(R.id.smsCheckBox, 2);
        sViewsWithIds.put(R.id.matchCheckBox, 3);
        sViewsWithIds.put(R.id.messageCheckBox, 4);
    }

    @NonNull
    public final SwitchCompat emailCheckBox;

    @NonNull
    public final SwitchCompat smsCheckBox;

    @NonNull
    public final SwitchCompat matchCheckBox;

    @NonNull
    public final SwitchCompat messageCheckBox;

    public NotificationSettingsBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four switches.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private NotificationSettingsBase(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Despite the CheckBox ids, each view is cast to SwitchCompat, so the layout must use that
        // class or a subclass for all four.
        this.emailCheckBox = (SwitchCompat) bindings[1];
        this.smsCheckBox = (SwitchCompat) bindings[2];
        this.matchCheckBox = (SwitchCompat) bindings[3];
        this.messageCheckBox = (SwitchCompat) bindings[4];
        setRootTag(root);
    }

    @NonNull
    public static NotificationSettingsBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates notification_settings_base with the default binding component; root may be null
        // when attachToRoot is false.
        return ViewDataBinding.inflateInternal(inflater, R.layout.notification_settings_base, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
