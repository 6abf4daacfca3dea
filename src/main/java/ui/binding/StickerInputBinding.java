/*
 * Binding for a layout with no referenced views. The id table is empty, mapBindings gets a
 * one-slot array whose result is not kept, and the binding holds only its root view, tagged by
 * setRootTag.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

import app.databinding.StaticBinding;

public class StickerInputBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
    }



    public StickerInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private StickerInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
    }
}
