package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class NotificationSettingsBase extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.emailCheckBox, 1);
        sViewsWithIds.put(R.id.smsCheckBox, 2);
        sViewsWithIds.put(R.id.matchCheckBox, 3);
        sViewsWithIds.put(R.id.messageCheckBox, 4);
    }

    @NonNull
    public final CheckBox emailCheckBox;

    @NonNull
    public final CheckBox smsCheckBox;

    @NonNull
    public final CheckBox matchCheckBox;

    @NonNull
    public final CheckBox messageCheckBox;

    public NotificationSettingsBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private NotificationSettingsBase(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.emailCheckBox = (CheckBox) bindings[1];
        this.smsCheckBox = (CheckBox) bindings[2];
        this.matchCheckBox = (CheckBox) bindings[3];
        this.messageCheckBox = (CheckBox) bindings[4];
        setRootTag(root);
    }

    @NonNull
    public static NotificationSettingsBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.notification_settings_base, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
