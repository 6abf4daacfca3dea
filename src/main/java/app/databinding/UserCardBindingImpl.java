/*
 * Builds a user card binding straight from the card view: the root itself is one field, and the
 * remaining nine views are found by id under it. Every binding hook is a no-op.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

/**
 * layout_user_card's binding: the card (its root, whose id an include may replace) and its views
 * found by id; the layout declares no variables.
 */
public class UserCardBindingImpl extends UserCardBinding {

    public UserCardBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // The root must be a ConstraintLayout, or the cast throws. A null root throws on the first
        // lookup, and an id missing from the card leaves null in its field.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.titleText),
                (ConstraintLayout) root,
                root.findViewById(R.id.avatarImage),
                root.findViewById(R.id.badgeImage),
                root.findViewById(R.id.secondAvatarImage),
                root.findViewById(R.id.infoLayout),
                root.findViewById(R.id.nameText),
                root.findViewById(R.id.subtitleText),
                root.findViewById(R.id.emojiText),
                root.findViewById(R.id.countText));
    }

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

    @Override
    protected void executeBindings() {
    }
}
