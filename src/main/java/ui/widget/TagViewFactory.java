/*
 * Inflates the suggest-tag item, fills its tagText with a label's name and gives it wrap-content
 * margin layout params. createSuggestTagView then restyles the background and colour of that same
 * text view.
 */
package ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.innovate.RussianSocial.R;
import com.mingle.twine.models.Label;

/**
 * Chips for a user's tags (labels), inflated from the suggest-tag item.
 */
public final class TagViewFactory {

    private TagViewFactory() {
    }

    /** A chip with the label's name in the item's own look. */
    public static View createTagView(Context context, Label label) {
        // Inflated with no parent, so the item root's own layout params are dropped; they are set
        // explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_suggest_tag_layout_item, null, false);
        TextView text = view.findViewById(R.id.tagText);
        text.setText(label.getName());
        // the callers add it to their tag lists with these
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** A chip with the given background (0 keeps none) and text colour. */
    public static View createSuggestTagView(Context context, Label label, int backgroundRes, int textColorRes) {
        View view = createTagView(context, label);
        TextView text = view.findViewById(R.id.tagText);
        if (backgroundRes != 0) {
            text.setBackgroundResource(backgroundRes);
        } else {
            // Clears any background the item layout gave the text view.
            text.setBackground(null);
        }
        // textColorRes must be a colour resource id; ContextCompat.getColor throws for an id it
        // cannot resolve.
        text.setTextColor(ContextCompat.getColor(context, textColorRes));
        return view;
    }
}
