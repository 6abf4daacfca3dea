/*
 * Declares the fields of the fragment_profile_medias layout as an abstract binding: a
 * ConstraintLayout, two AppCompatButtons, an ImageView, a RecyclerView and a TextView. A concrete
 * subclass looks the views up and passes them to the protected constructor, which only stores
 * them. inflate returns the binding the library builds for the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;

/**
 * Abstract because the ViewDataBinding hooks for variables and bindings are left to a subclass.
 */
public abstract class FragmentProfileMediasBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout btnAddMedia;

    @NonNull
    public final AppCompatButton btnDeleteMedia;

    @NonNull
    public final AppCompatButton btnGuidelines;

    @NonNull
    public final ImageView ivAddMedia;

    @NonNull
    public final RecyclerView rvMedia;

    @NonNull
    public final TextView tvAddMedia;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which sizes its array of observed fields
     * from it. The views arrive already resolved and are assigned in parameter order.
     */
    protected FragmentProfileMediasBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout btnAddMedia, AppCompatButton btnDeleteMedia, AppCompatButton btnGuidelines, ImageView ivAddMedia, RecyclerView rvMedia, TextView tvAddMedia) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddMedia = btnAddMedia;
        this.btnDeleteMedia = btnDeleteMedia;
        this.btnGuidelines = btnGuidelines;
        this.ivAddMedia = ivAddMedia;
        this.rvMedia = rvMedia;
        this.tvAddMedia = tvAddMedia;
    }

    @NonNull
    public static FragmentProfileMediasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The result is cast to this abstract type, so it is an instance of whatever subclass the
        // library creates for this layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_medias, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
