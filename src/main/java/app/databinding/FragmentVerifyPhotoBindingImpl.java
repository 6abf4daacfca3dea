/*
 * Concrete binding for a verify-photo layout with twenty views: buttons, cards, a Guideline,
 * rounded avatars, icons, containers and text views. A static table maps each id to slots 1 to 20.
 * mapBindings fills a 21-slot array, and the private constructor hands the cast views to the
 * parent constructor. The layout declares no variables, so every ViewDataBinding hook either does
 * nothing or reports false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FragmentVerifyPhotoBindingImpl extends FragmentVerifyPhotoBinding {
    /**
     * Twenty entries with slots 1 to 20. The constructor reads exactly these indexes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.buttonOne, 1);
        sViewsWithIds.put(R.id.buttonTwo, 2);
        sViewsWithIds.put(R.id.cardOne, 3);
        sViewsWithIds.put(R.id.cardTwo, 4);
        sViewsWithIds.put(R.id.cardThree, 5);
        sViewsWithIds.put(R.id.guideline, 6);
        sViewsWithIds.put(R.id.avatarOne, 7);
        sViewsWithIds.put(R.id.avatarTwo, 8);
        sViewsWithIds.put(R.id.iconOne, 9);
        sViewsWithIds.put(R.id.iconTwo, 10);
        sViewsWithIds.put(R.id.containerOne, 11);
        sViewsWithIds.put(R.id.containerTwo, 12);
        sViewsWithIds.put(R.id.titleOne, 13);
        sViewsWithIds.put(R.id.titleTwo, 14);
        sViewsWithIds.put(R.id.titleThree, 15);
        sViewsWithIds.put(R.id.subtitleOne, 16);
        sViewsWithIds.put(R.id.subtitleTwo, 17);
        sViewsWithIds.put(R.id.subtitleThree, 18);
        sViewsWithIds.put(R.id.captionOne, 19);
        sViewsWithIds.put(R.id.captionTwo, 20);
    }

    public FragmentVerifyPhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the highest slot, 20, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }

    private FragmentVerifyPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so no observed fields are tracked. Each cast's position in this
        // argument list decides which parent field it fills. Moving an entry would hand a view to
        // the wrong field, or fail if the types differ.
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (Button) bindings[2]
                , (CardView) bindings[3]
                , (CardView) bindings[4]
                , (CardView) bindings[5]
                , (Guideline) bindings[6]
                , (RoundedImageView) bindings[7]
                , (RoundedImageView) bindings[8]
                , (ImageView) bindings[9]
                , (ImageView) bindings[10]
                , (ConstraintLayout) bindings[11]
                , (ConstraintLayout) bindings[12]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
                , (TextView) bindings[17]
                , (TextView) bindings[18]
                , (TextView) bindings[19]
                , (TextView) bindings[20]
        );
        // Runs after the parent constructor has stored every view.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted. Returning false tells the caller the variable was not used.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // With no variables and no observed fields, nothing can ever be pending.
        return false;
    }

    /**
     * Left empty because no bound expressions exist to recompute.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered, since the count passed up is 0, so no change is ever
        // handled.
        return false;
    }

    /**
     * No expressions to apply. The views change only through code that holds this binding.
     */
    @Override
    protected void executeBindings() {
    }
}
