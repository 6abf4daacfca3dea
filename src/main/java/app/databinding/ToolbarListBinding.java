/*
 * Abstract binding for a list screen with a toolbar: app bar, toolbar, search field, chip
 * FlexboxLayout, RecyclerView, and title, subtitle and count texts. A subclass passes the views to
 * the protected constructor, which stores each one in the public final field of the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;

@SuppressWarnings("unchecked")
public abstract class ToolbarListBinding extends ViewDataBinding {


    @NonNull
    public final FlexboxLayout chipsLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView countText;

    /**
     * titleText, subtitleText and countText are all TextViews, so their positions must match the
     * subclass call or the wrong text gets bound.
     */
    protected ToolbarListBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText searchEdit, AppBarLayout appBar, FlexboxLayout chipsLayout, RecyclerView recyclerView, TextView titleText, TextView subtitleText, Toolbar toolbar, TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchEdit = searchEdit;
        this.appBar = appBar;
        this.chipsLayout = chipsLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
        this.countText = countText;
    }

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final Toolbar toolbar;
}
