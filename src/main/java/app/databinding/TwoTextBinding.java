/*
 * Abstract binding holding two TextViews, firstText and secondText, which a subclass passes to the
 * protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class TwoTextBinding extends ViewDataBinding {


    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * Both parameters are TextViews, so their order alone decides which field gets which view.
     */
    protected TwoTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView firstText, TextView secondText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
