/*
 * Gives typed access to a consent screen's background image, web view, and accept and decline
 * buttons. They are mapped by id into a five-slot array whose slot 0 is not read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class LayoutGdprContentBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 4 must match the indexes read in the private constructor.
        sViewsWithIds.put(R.id.imgBackground, 1);
        sViewsWithIds.put(R.id.webView, 2);
        sViewsWithIds.put(R.id.btnAccept, 3);
        sViewsWithIds.put(R.id.btnDecline, 4);
    }

    @NonNull
    public final ImageView imgBackground;

    @NonNull
    public final WebView webView;

    @NonNull
    public final Button btnAccept;

    @NonNull
    public final Button btnDecline;

    public LayoutGdprContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private LayoutGdprContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.imgBackground = (ImageView) bindings[1];
        // The web view is only referenced here; this class loads no content and attaches no click
        // handling to the buttons.
        this.webView = (WebView) bindings[2];
        this.btnAccept = (Button) bindings[3];
        this.btnDecline = (Button) bindings[4];
        setRootTag(root);
    }
}
