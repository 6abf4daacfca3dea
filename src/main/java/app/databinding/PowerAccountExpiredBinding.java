/*
 * Exposes a status text, a date text, a thank-you text and a learn-more text, plus a LinearLayout
 * held as containerLayout. The public constructor maps the root's view tree into a five-slot array
 * using the four-entry id table. The private constructor casts each slot, slot 0 included, into a
 * field before tagging the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class PowerAccountExpiredBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.statusText, 1);
        sViewsWithIds.put(R.id.dateText, 2);
        sViewsWithIds.put(R.id.thankYouText, 3);
        sViewsWithIds.put(R.id.learnMore, 4);
    }

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView thankYouText;

    @NonNull
    public final TextView learnMore;

    public PowerAccountExpiredBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private PowerAccountExpiredBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Slot 0 has no entry in the id table, so what lands here depends on how mapBindings
        // handles views outside that table. Anything that is not a LinearLayout makes this cast
        // throw.
        this.containerLayout = (LinearLayout) bindings[0];
        this.statusText = (TextView) bindings[1];
        this.dateText = (TextView) bindings[2];
        this.thankYouText = (TextView) bindings[3];
        this.learnMore = (TextView) bindings[4];
        setRootTag(root);
    }
}
