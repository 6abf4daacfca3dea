/*
 * Holds typed references to every view of the profile editing screen from fragment_edit_profile.
 * These are six text inputs, eleven ConstraintLayout fields, five icon images, a FlexboxLayout for
 * tags, a LockableScrollView, a switch, a divider view and nineteen labels, including separate
 * error labels for age, email and name. Subclasses find the views and pass them to the protected
 * constructor in its parameter order. The static inflate builds an instance through the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.innovate.RussianSocial.R;
import com.mingle.twine.views.customviews.LockableScrollView;

public abstract class AbstractProfileEditBinding extends ViewDataBinding {
    /**
     * The six EditText fields share one type, so the constructor cannot tell them apart. Each must
     * receive the view its field name states, or text ends up in the wrong input.
     */
    @NonNull
    public final EditText etAboutYou;

    @NonNull
    public final EditText etAge;

    @NonNull
    public final EditText etEducation;

    @NonNull
    public final EditText etEmail;

    @NonNull
    public final EditText etName;

    @NonNull
    public final EditText etOccupation;

    @NonNull
    public final ImageView imgEthnicity;

    @NonNull
    public final ImageView imgISpeak;

    @NonNull
    public final ImageView imgReligion;

    @NonNull
    public final ImageView imgTags;

    /**
     * Eleven ConstraintLayout fields follow. Like the inputs, they are matched to constructor
     * parameters only by position.
     */
    @NonNull
    public final ConstraintLayout layoutAboutYou;

    @NonNull
    public final ConstraintLayout layoutAge;

    @NonNull
    public final ConstraintLayout layoutEducation;

    @NonNull
    public final ConstraintLayout layoutEmail;

    @NonNull
    public final ConstraintLayout layoutEthnicity;

    @NonNull
    public final ConstraintLayout layoutSpeakLanguages;

    @NonNull
    public final ConstraintLayout layoutLocation;

    @NonNull
    public final ConstraintLayout layoutName;

    @NonNull
    public final ConstraintLayout layoutOccupation;

    @NonNull
    public final ConstraintLayout layoutReligion;

    @NonNull
    public final ConstraintLayout layoutTags;

    /**
     * ivLocation is an ImageView declared apart from the img icons. In the constructor it
     * therefore comes after the layouts, not next to imgEthnicity through imgTags.
     */
    @NonNull
    public final ImageView ivLocation;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final FlexboxLayout flexTags;

    @NonNull
    public final View lineTag;

    /**
     * Typed as LockableScrollView rather than ScrollView, so callers reach its own methods without
     * casting.
     */
    @NonNull
    public final LockableScrollView scrollView;

    @NonNull
    public final SwitchCompat switchSetting;

    /**
     * Nineteen TextView fields follow, including the error labels tvAgeError, tvEmailError and
     * tvNameError. tvNameError is last in both the field list and the constructor.
     */
    @NonNull
    public final TextView tvAbout;

    @NonNull
    public final TextView tvAge;

    @NonNull
    public final TextView tvAgeError;

    @NonNull
    public final TextView tvEducation;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvEmailError;

    @NonNull
    public final TextView tvEthnicity;

    @NonNull
    public final TextView tvSelectedDisplayName;

    @NonNull
    public final TextView tvISpeak;

    @NonNull
    public final TextView tvChannelLabel;

    @NonNull
    public final TextView tvLocation;

    @NonNull
    public final TextView tvLocationTitle;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvOccupation;

    @NonNull
    public final TextView tvReligion;

    @NonNull
    public final TextView tvInterests;

    @NonNull
    public final TextView tvTagHint;

    @NonNull
    public final TextView tvTagTitle;

    @NonNull
    public final TextView tvNameError;

    /**
     * Forty-six view parameters follow the three framework ones, in field order. For example,
     * etAboutYou is the fourth argument and tvNameError the forty-ninth and last. Arguments of the
     * same type can be swapped without a compile error, so any reordering must change fields,
     * parameters and every caller together.
     */
    protected AbstractProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etAboutYou, EditText etAge, EditText etEducation, EditText etEmail, EditText etName, EditText etOccupation, ImageView imgEthnicity, ImageView imgISpeak, ImageView imgReligion, ImageView imgTags, ConstraintLayout layoutAboutYou, ConstraintLayout layoutAge, ConstraintLayout layoutEducation, ConstraintLayout layoutEmail, ConstraintLayout layoutEthnicity, ConstraintLayout layoutSpeakLanguages, ConstraintLayout layoutLocation, ConstraintLayout layoutName, ConstraintLayout layoutOccupation, ConstraintLayout layoutReligion, ConstraintLayout layoutTags, ImageView ivLocation, LinearLayout layoutContent, FlexboxLayout flexTags, View lineTag, LockableScrollView scrollView, SwitchCompat switchSetting, TextView tvAbout, TextView tvAge, TextView tvAgeError, TextView tvEducation, TextView tvEmail, TextView tvEmailError, TextView tvEthnicity, TextView tvSelectedDisplayName, TextView tvISpeak, TextView tvChannelLabel, TextView tvLocation, TextView tvLocationTitle, TextView tvName, TextView tvOccupation, TextView tvReligion, TextView tvInterests, TextView tvTagHint, TextView tvTagTitle, TextView tvNameError) {
        // _localFieldCount passes to ViewDataBinding unchanged, which uses it to size its
        // per-variable observer tracking.
        super(_bindingComponent, _root, _localFieldCount);
        this.etAboutYou = etAboutYou;
        this.etAge = etAge;
        this.etEducation = etEducation;
        this.etEmail = etEmail;
        this.etName = etName;
        this.etOccupation = etOccupation;
        this.imgEthnicity = imgEthnicity;
        this.imgISpeak = imgISpeak;
        this.imgReligion = imgReligion;
        this.imgTags = imgTags;
        this.layoutAboutYou = layoutAboutYou;
        this.layoutAge = layoutAge;
        this.layoutEducation = layoutEducation;
        this.layoutEmail = layoutEmail;
        this.layoutEthnicity = layoutEthnicity;
        this.layoutSpeakLanguages = layoutSpeakLanguages;
        this.layoutLocation = layoutLocation;
        this.layoutName = layoutName;
        this.layoutOccupation = layoutOccupation;
        this.layoutReligion = layoutReligion;
        this.layoutTags = layoutTags;
        this.ivLocation = ivLocation;
        this.layoutContent = layoutContent;
        this.flexTags = flexTags;
        this.lineTag = lineTag;
        this.scrollView = scrollView;
        this.switchSetting = switchSetting;
        this.tvAbout = tvAbout;
        this.tvAge = tvAge;
        this.tvAgeError = tvAgeError;
        this.tvEducation = tvEducation;
        this.tvEmail = tvEmail;
        this.tvEmailError = tvEmailError;
        this.tvEthnicity = tvEthnicity;
        this.tvSelectedDisplayName = tvSelectedDisplayName;
        this.tvISpeak = tvISpeak;
        this.tvChannelLabel = tvChannelLabel;
        this.tvLocation = tvLocation;
        this.tvLocationTitle = tvLocationTitle;
        this.tvName = tvName;
        this.tvOccupation = tvOccupation;
        this.tvReligion = tvReligion;
        this.tvInterests = tvInterests;
        this.tvTagHint = tvTagHint;
        this.tvTagTitle = tvTagTitle;
        this.tvNameError = tvNameError;
    }

    @NonNull
    public static AbstractProfileEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal's generic result is cast to this type, so the binding generated for
        // fragment_edit_profile must extend this class. With attachToRoot false, the view stays
        // detached for the caller to add.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_profile, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
