/*
 * Holds direct references to the eight views of a location setup screen so callers can reach them
 * without lookups. A concrete subclass finds the views and passes them to the protected
 * constructor. The constructor hands the binding component, root and local field count to
 * ViewDataBinding and then stores each view in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LocationSetupBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button nextButton;

    @NonNull
    public final ImageView ivBackArrow;

    @NonNull
    public final FrameLayout backButton;

    @NonNull
    public final TextView textCityTitle;

    @NonNull
    public final TextView countryText;

    @NonNull
    public final TextView textCountryTitle;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final TextView cityText;

    /**
     * Views are stored in parameter order and the order matters here: several arguments are
     * TextViews, so swapping two of them would still compile but would wire the wrong views.
     */
    protected LocationSetupBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button nextButton, ImageView ivBackArrow, FrameLayout backButton, TextView textCityTitle, TextView countryText, TextView textCountryTitle, TextView hintView, TextView cityText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextButton = nextButton;
        this.ivBackArrow = ivBackArrow;
        this.backButton = backButton;
        this.textCityTitle = textCityTitle;
        this.countryText = countryText;
        this.textCountryTitle = textCountryTitle;
        this.hintView = hintView;
        this.cityText = cityText;
    }
}
