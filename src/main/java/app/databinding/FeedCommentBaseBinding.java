/*
 * Wraps feed_comment_base and exposes a LinearLayout, two ImageViews and two TextViews. inflate
 * has the data-binding library inflate the layout and construct this class through its mapper. The
 * public constructor then gathers the five views into a six-slot array using mapBindings and
 * sViewsWithIds. The private constructor casts slots 1 to 5 in order and tags the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class FeedCommentBaseBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id's number is its slot. The private constructor reads ivLeft from slot 2 and
        // ivRight from slot 3, so swapping those entries here swaps which ImageView each field
        // holds.
        sViewsWithIds.put(R.id.layoutDialog, 1);
        sViewsWithIds.put(R.id.ivLeft, 2);
        sViewsWithIds.put(R.id.ivRight, 3);
        sViewsWithIds.put(R.id.tvContent, 4);
        sViewsWithIds.put(R.id.tvDescription, 5);
    }

    @NonNull
    public final LinearLayout layoutDialog;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvDescription;

    public FeedCommentBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are used: slot 0 is unread, and slots 1 to 5 hold the five views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FeedCommentBaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.layoutDialog = (LinearLayout) bindings[1];
        this.ivLeft = (ImageView) bindings[2];
        this.ivRight = (ImageView) bindings[3];
        this.tvContent = (TextView) bindings[4];
        this.tvDescription = (TextView) bindings[5];
        setRootTag(root);
    }

    @NonNull
    public static FeedCommentBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. When attachToRoot is false, root only supplies
        // layout parameters and the view is returned unattached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.feed_comment_base, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
