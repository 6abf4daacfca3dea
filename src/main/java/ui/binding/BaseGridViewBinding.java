package ui.binding;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseGridViewBinding extends ViewDataBinding {
    @NonNull
    public final GridView gridView;

    protected BaseGridViewBinding(Object _bindingComponent, View _root, int _localFieldCount, GridView gridView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gridView = gridView;
    }
}
