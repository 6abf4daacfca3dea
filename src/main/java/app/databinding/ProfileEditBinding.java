/*
 * Binds a profile editing form held in a lockable scroll view. Its ids name item rows such as
 * name, email, age with a switch, location and tags, and each row has a title, a value or edit
 * field, and sometimes a notice text or an icon. The public constructor collects 46 view slots in
 * one mapBindings pass. The private constructor casts them into the parent's fields in its
 * parameter order and then tags the root. A single dirty-flag word, guarded by the instance lock,
 * is the only state, and no data variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ProfileEditBinding extends AbstractProfileEditBinding {
     private static final ViewDataBinding.IncludedLayouts includes = null;

     /**
      * 45 ids fill slots 1 to 45, and slot 0 is the LockableScrollView root, so mapBindings is
      * asked for 46 slots. Adding an id here means raising that count and adding a matching cast
      * in the private constructor.
      */
     private static final SparseIntArray viewIdMap = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Ids are written fully qualified because this file imports no R class.
        viewIdMap.put(com.innovate.RussianSocial.R.id.layoutProfileBasicInfo, 1);
        viewIdMap.put(com.innovate.RussianSocial.R.id.itemName, 2);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvName, 3);
        viewIdMap.put(com.innovate.RussianSocial.R.id.etName, 4);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvUsernameNotify, 5);
        viewIdMap.put(com.innovate.RussianSocial.R.id.itemISpeak, 6);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvISpeakTitle, 7);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvISpeak, 8);
        viewIdMap.put(com.innovate.RussianSocial.R.id.imgISpeak, 9);
        viewIdMap.put(com.innovate.RussianSocial.R.id.itemEmail, 10);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvEmail, 11);
        viewIdMap.put(com.innovate.RussianSocial.R.id.etEmail, 12);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvEmailNotify, 13);
        viewIdMap.put(com.innovate.RussianSocial.R.id.itemAge, 14);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvAge, 15);
        viewIdMap.put(com.innovate.RussianSocial.R.id.etAge, 16);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvAgeNotify, 17);
        viewIdMap.put(com.innovate.RussianSocial.R.id.swAge, 18);
        viewIdMap.put(com.innovate.RussianSocial.R.id.itemLocation, 19);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvLocationTitle, 20);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvLocation, 21);
        viewIdMap.put(com.innovate.RussianSocial.R.id.ivLocation, 22);
        viewIdMap.put(com.innovate.RussianSocial.R.id.itemReligion, 23);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvReligionTitle, 24);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvReligion, 25);
        viewIdMap.put(com.innovate.RussianSocial.R.id.imgReligion, 26);
        viewIdMap.put(com.innovate.RussianSocial.R.id.itemAboutYou, 27);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvAbout, 28);
        viewIdMap.put(com.innovate.RussianSocial.R.id.etAboutYou, 29);
        viewIdMap.put(com.innovate.RussianSocial.R.id.itemEducation, 30);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvEducation, 31);
        viewIdMap.put(com.innovate.RussianSocial.R.id.etEducation, 32);
        viewIdMap.put(com.innovate.RussianSocial.R.id.itemOccupation, 33);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvOccupation, 34);
        viewIdMap.put(com.innovate.RussianSocial.R.id.etOccupation, 35);
        viewIdMap.put(com.innovate.RussianSocial.R.id.itemEthnicity, 36);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvEthnicityTitle, 37);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvEthnicity, 38);
        viewIdMap.put(com.innovate.RussianSocial.R.id.imgEthnicity, 39);
        // line_tag (slot 40) is mapped as a plain View rather than a row layout.
        viewIdMap.put(com.innovate.RussianSocial.R.id.line_tag, 40);
        viewIdMap.put(com.innovate.RussianSocial.R.id.itemTags, 41);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvTagTitle, 42);
        // Slot 43 is cast to a FlexboxLayout in the private constructor.
        viewIdMap.put(com.innovate.RussianSocial.R.id.layoutSelectedList, 43);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tvTag, 44);
        viewIdMap.put(com.innovate.RussianSocial.R.id.imgTags, 45);
    }

    /**
     * Starts with every bit set, so the binding reports a pending rebind before its first
     * executeBindings.
     */
    private long dirtyFlags = -1L;

    public ProfileEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // If this count were smaller than the largest slot index plus one (here 45 + 1), the casts
        // in the private constructor would index past the array and throw.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 46, includes, viewIdMap));
    }

    @Override
    public void invalidateAll() {
        // Writing 1 under the lock and then calling requestRebind means hasPendingBindings returns
        // true until executeBindings resets the word.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variable, Object variableValue) {

        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, running the bindings only marks them as done.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the writes in invalidateAll and executeBindings, so a read on
        // another thread sees the latest flag.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    private ProfileEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Apart from the root in slot 0, arguments follow the alphabetical order of the ids, not
        // slot order: etAboutYou (29), etAge (16), etEducation (32) and so on, then the img, item,
        // tv and other groups. Every slot from 0 to 45 is used once. Runs of the same type are
        // long (19 TextViews, 11 ConstraintLayouts), so a wrong index still compiles and only
        // shows up as a misplaced view.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[29]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[32]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[35]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[45]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.flexbox.FlexboxLayout) bindings[43]
            , (android.view.View) bindings[40]
            , (com.mingle.twine.views.customviews.LockableScrollView) bindings[0]
            , (androidx.appcompat.widget.SwitchCompat) bindings[18]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[5]
            );
        // scrollView is not declared in this class, so it is the parent's field and must be set by
        // the time super returns. Its tag is cleared, and setRootTag then links this binding to
        // root.
        this.scrollView.setTag(null);
        setRootTag(root);
        // invalidateAll runs last, after every field is in place, so the first scheduled rebind
        // sees a fully built binding.
        invalidateAll();
    }
}
