/*
 * Holds a like icon and a rounded user media image for a media item layout. A subclass finds both
 * views and passes them to the protected constructor, which stores them after initialising
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class MediaItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivLike;

    @NonNull
    public final RoundedImageView rivUserMedia;

    protected MediaItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivLike, RoundedImageView rivUserMedia) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLike = ivLike;
        this.rivUserMedia = rivUserMedia;
    }
}
