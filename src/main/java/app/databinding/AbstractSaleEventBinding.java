/*
 * Abstract data binding that exposes six views of a layout as public final fields: a button, a
 * rounded image, a list and three text views. Subclasses locate the views and hand them in through
 * the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class AbstractSaleEventBinding extends ViewDataBinding {
    @NonNull
    public final Button btnGetNow;

    @NonNull
    public final RoundedImageView rivSaleEvent;

    /**
     * A RecyclerView shows no rows until a caller gives it an adapter and a layout manager; this
     * binding only holds the reference.
     */
    @NonNull
    public final RecyclerView rvFeatures;

    @NonNull
    public final TextView tvAllAwesomeFeatures;

    @NonNull
    public final TextView tvCountDown;

    @NonNull
    public final TextView tvLater;

    /**
     * Arguments map to fields by position, so a subclass that swaps two of the TextView arguments
     * compiles but binds the wrong views.
     */
    protected AbstractSaleEventBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnGetNow, RoundedImageView rivSaleEvent, RecyclerView rvFeatures, TextView tvAllAwesomeFeatures, TextView tvCountDown, TextView tvLater) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGetNow = btnGetNow;
        this.rivSaleEvent = rivSaleEvent;
        this.rvFeatures = rvFeatures;
        this.tvAllAwesomeFeatures = tvAllAwesomeFeatures;
        this.tvCountDown = tvCountDown;
        this.tvLater = tvLater;
    }
}
