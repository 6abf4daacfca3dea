/*
 * Finds the views of a card tutorial layout (six images, a main card and a text) and hands them to
 * MeetCardTutorialBinding in the superclass's parameter order. The layout has no bound variables
 * or observed fields. Every data-binding hook therefore returns false or does nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class MeetCardTutorialBindingImpl extends MeetCardTutorialBinding {
    /**
     * Slot numbers follow the superclass parameter order, not the image numbering: cardMain sits
     * at slot 3, between ivImage2 and ivImage3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivImage1, 1);
        sViewsWithIds.put(R.id.ivImage2, 2);
        sViewsWithIds.put(R.id.cardMain, 3);
        sViewsWithIds.put(R.id.ivImage3, 4);
        sViewsWithIds.put(R.id.ivImage4, 5);
        sViewsWithIds.put(R.id.ivImage5, 6);
        sViewsWithIds.put(R.id.ivImage6, 7);
        sViewsWithIds.put(R.id.tvText, 8);
    }

    public MeetCardTutorialBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0 plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private MeetCardTutorialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing is observed; slots 1 to 8 are cast in order to
        // match the superclass parameters.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (CardView) bindings[3]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (ImageView) bindings[7]
                , (TextView) bindings[8]
        );
        setRootTag(root);
    }

    /**
     * Rejects every variable id by returning false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing to apply, because there are no binding expressions; the views keep whatever state
     * the layout or callers give them.
     */
    @Override
    protected void executeBindings() {
    }
}
