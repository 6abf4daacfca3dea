/*
 * Binding base that hands out typed references to nine views of one layout, two of them custom
 * view classes, and inflates that layout through ViewDataBinding.inflateInternal. The fields are
 * final and set once by the constructor, so a binding always refers to the views of the tree it
 * was built from. Inflating again yields a new binding over new views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;
import com.mingle.twine.gallery.ui.DispatchTouchRecyclerView;
import com.mingle.twine.gallery.ui.widget.DragablePhotoLayout;

public abstract class PhotoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout photoContainer;

  /**
   * overlayView is typed only as View, so only base View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final ImageView previousImage;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final DragablePhotoLayout dragLayout;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final DispatchTouchRecyclerView photoList;

  @NonNull
  public final TextView counterText;

  protected PhotoFragmentBinding(@Nullable Object _bindingComponent,
      @NonNull View _root, int _localFieldCount, @NonNull FrameLayout photoContainer,
      @NonNull View overlayView, @NonNull ImageView previousImage, @NonNull ImageView nextImage,
      @NonNull RelativeLayout headerLayout, @NonNull DragablePhotoLayout dragLayout,
      @NonNull LinearLayout indicatorLayout, @NonNull DispatchTouchRecyclerView photoList,
      @NonNull TextView counterText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoContainer = photoContainer;
    this.overlayView = overlayView;
    this.previousImage = previousImage;
    this.nextImage = nextImage;
    this.headerLayout = headerLayout;
    this.dragLayout = dragLayout;
    this.indicatorLayout = indicatorLayout;
    this.photoList = photoList;
    this.counterText = counterText;
  }

  @NonNull
  public static PhotoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * <p><em>This API is deprecated.</em></p>
   */
  @NonNull
  @Deprecated
  public static PhotoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root at once; false with a non-null root only borrows
    // root's layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.photo_fragment, root, attachToRoot, component);
  }
}
