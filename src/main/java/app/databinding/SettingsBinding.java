/*
 * Exposes every view of the settings layout: a ScrollView, fourteen text views, a SwitchCompat and
 * one LinearLayout. The public constructor maps the root's view tree once into an eighteen-slot
 * array using the seventeen-entry id table. The private constructor casts slots 1 to 17 into
 * fields before tagging the root. inflate creates the settings layout and builds this binding in
 * one step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class SettingsBinding extends StaticBinding {
    /**
     * The table maps ids to slots 1 through 17, in the same order the fields are assigned below.
     * Each slot number must be unique, because a repeated slot would make two ids share one array
     * entry and one view would overwrite the other.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.verifyAccount, 2);
        sViewsWithIds.put(R.id.privacyPolicy, 3);
        sViewsWithIds.put(R.id.termsConditions, 4);
        sViewsWithIds.put(R.id.codeOfConduct, 5);
        sViewsWithIds.put(R.id.subscriptions, 6);
        sViewsWithIds.put(R.id.language, 7);
        sViewsWithIds.put(R.id.rateApp, 8);
        sViewsWithIds.put(R.id.deleteAccount, 9);
        sViewsWithIds.put(R.id.ratingSwitch, 10);
        sViewsWithIds.put(R.id.googleLogout, 11);
        sViewsWithIds.put(R.id.pushNotifications, 12);
        sViewsWithIds.put(R.id.contactUs, 13);
        sViewsWithIds.put(R.id.faq, 14);
        sViewsWithIds.put(R.id.resetPassword, 15);
        sViewsWithIds.put(R.id.passwordText, 16);
        sViewsWithIds.put(R.id.logout, 17);
    }

    @NonNull
    public final ScrollView content;

    @NonNull
    public final TextView verifyAccount;

    @NonNull
    public final TextView privacyPolicy;

    @NonNull
    public final TextView termsConditions;

    @NonNull
    public final TextView codeOfConduct;

    @NonNull
    public final TextView subscriptions;

    @NonNull
    public final TextView language;

    @NonNull
    public final TextView rateApp;

    @NonNull
    public final TextView deleteAccount;

    @NonNull
    public final SwitchCompat ratingSwitch;

    @NonNull
    public final TextView googleLogout;

    @NonNull
    public final TextView pushNotifications;

    @NonNull
    public final TextView contactUs;

    @NonNull
    public final TextView faq;

    @NonNull
    public final LinearLayout resetPassword;

    @NonNull
    public final TextView passwordText;

    @NonNull
    public final TextView logout;

    public SettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots cover slot 0 plus ids 1 to 17. A missing id leaves its slot null, which
        // puts null in the matching @NonNull field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.content = (ScrollView) bindings[1];
        this.verifyAccount = (TextView) bindings[2];
        this.privacyPolicy = (TextView) bindings[3];
        this.termsConditions = (TextView) bindings[4];
        this.codeOfConduct = (TextView) bindings[5];
        this.subscriptions = (TextView) bindings[6];
        this.language = (TextView) bindings[7];
        this.rateApp = (TextView) bindings[8];
        this.deleteAccount = (TextView) bindings[9];
        // ratingSwitch is the AndroidX SwitchCompat, so a platform Switch at this id would fail
        // the cast.
        this.ratingSwitch = (SwitchCompat) bindings[10];
        this.googleLogout = (TextView) bindings[11];
        this.pushNotifications = (TextView) bindings[12];
        this.contactUs = (TextView) bindings[13];
        this.faq = (TextView) bindings[14];
        // resetPassword is a LinearLayout, unlike the TextView rows around it. The text view in
        // slot 16 is held separately as passwordText.
        this.resetPassword = (LinearLayout) bindings[15];
        this.passwordText = (TextView) bindings[16];
        this.logout = (TextView) bindings[17];
        setRootTag(root);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The class of the returned binding comes from the data binding mapper's entry for
        // R.layout.settings, so that entry must point at this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.settings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
