/*
 * Completes WebViewFragmentBinding for a layout with a progress bar and a web view. mapBindings
 * fills a three-slot array using the id table, with slot 0 being the root. The private constructor
 * then hands slots 1 and 2 to the parent with zero observed local fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class WebViewFragmentBindingImpl extends WebViewFragmentBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progressBar, 1);
        sViewsWithIds.put(R.id.webView, 2);
    }

    public WebViewFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private WebViewFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ProgressBar) bindings[1]
                , (WebView) bindings[2]
        );
        setRootTag(root);
    }

    /**
     * The layout declares no variables, so every id is refused with false. No binding is ever
     * pending, and invalidation and execution have nothing to do.
     */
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
