/*
 * Data-binding base for a layout whose one referenced view is a GridView, exposed as a public
 * final field.
 */
package ui.binding;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;

import app.databinding.StaticBinding;

public abstract class BaseGridViewBinding extends StaticBinding {
    @NonNull
    public final GridView gridView;

    protected BaseGridViewBinding(Object _bindingComponent, View _root, GridView gridView) {
        super(_bindingComponent, _root);
        this.gridView = gridView;
    }
}
