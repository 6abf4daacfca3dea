/*
 * Shows one photo for confirmation before it is returned to the host activity. The shared-element
 * enter transition is postponed until the image has loaded or failed. While that transition runs,
 * transitionReady is false, so closing cannot pop the back stack mid-animation. Confirming
 * resolves the Uri to a file path on an IO thread and hands it, with a random target name and the
 * auto-delete choice, to whichever known activity hosts this fragment.
 */
package app.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.base.BaseFragment;
import app.click.ThrottleGuard;
import app.databinding.PhotoPreviewBinding;
import app.session.AppPreferences2;
import app.transition.TransitionListener;
import app.util.AppUtils;
import app.util.TooltipFactory;
import app.util2.FileHelper;
import app.util2.UriUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.GlideException;
import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.mymedia.CameraActivity;
import com.mingle.twine.activities.mymedia.GalleryActivity;
import com.mingle.twine.gallery.ui.MediaPreviewActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.target.Target;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;

public class PhotoPreviewFragment extends BaseFragment {

  private PhotoPreviewBinding binding;
  private Uri photoUri;

  /**
   * False from shared-element mapping until the enter transition ends or is cancelled; handleBack
   * only pops while it is true.
   */
  private boolean transitionReady = true;

  private class PreviewClickListener extends ThrottleGuard implements View.OnClickListener {
    PreviewClickListener() { super(300); }
    @Override
    public void onClick(View view) {
      if (isThrottled()) return;
      if (view == binding.confirmButton) {
        saveAndFinish();
      } else if (view == binding.closeButton) {
        closeScreen();
      } else if (view == binding.autoDeleteLayout) {
        // The check view's selected state is the auto-delete choice that saveImage reads.
        binding.autoDeleteCheck.setSelected(!binding.autoDeleteCheck.isSelected());
      }
    }
  }

  /**
   * Runs from createContentView and again from setPhotoUri, and does nothing until both the Uri
   * and the view exist. It decodes at the preview's current size and skips the memory cache. Both
   * listener methods return false so the default handling still runs, and both start the postponed
   * transition so a failed load does not leave the screen waiting.
   */
  private void loadPreviewImage() {
    if (photoUri != null && binding != null) {
      Glide.with(this)
          .asBitmap()
          .load(photoUri)
          .apply(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888))
          .apply(RequestOptions.overrideOf(binding.previewImage.getWidth(), binding.previewImage.getHeight()))
          .apply(RequestOptions.priorityOf(Priority.IMMEDIATE))
          .apply(RequestOptions.skipMemoryCacheOf(true))
          .listener(
              new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(
                    Bitmap resource,
                    Object model,
                    Target<Bitmap> target,
                    DataSource dataSource,
                    boolean isFirstResource
                ) {
                  startPostponedEnterTransition();
                  return false;
                }

                @Override
                public boolean onLoadFailed(
                    GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource
                ) {
                  startPostponedEnterTransition();
                  return false;
                }
              }
          )
          .into(binding.previewImage);
    }
  }

  public static Fragment newInstance(Uri photoUri, boolean enableAutoDelete) {
    Fragment fragment = new PhotoPreviewFragment();
    Bundle args = new Bundle();
    args.putParcelable("photo-uri", photoUri);
    args.putBoolean("ENABLE_AUTO_DELETE", enableAutoDelete);
    fragment.setArguments(args);
    return fragment;
  }

  private void setupSharedTransition() {
    // Released by loadPreviewImage's listener once the image loads or fails.
    postponeEnterTransition();

    Transition transition =
        TransitionInflater.from(getContext())
            .inflateTransition(R.transition.review_shared_enter_transition);
    transition.addListener(
        new TransitionListener() {
          @Override
          public void onTransitionCancel(Transition finishedTransition) {
            if (finishedTransition != null) finishedTransition.removeListener(this);
            transitionReady = true;
          }

          @Override
          public void onTransitionEnd(Transition finishedTransition) {
            if (finishedTransition != null) finishedTransition.removeListener(this);
            transitionReady = true;
          }
        }
    );
    setSharedElementEnterTransition(transition);

    setEnterSharedElementCallback(
        new SharedElementCallback() {
          @Override
          public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            super.onMapSharedElements(names, sharedElements);
            // Only the first name is mapped, to the preview image renamed after the Uri's last
            // path segment, so photoUri must be set by then.
            if (!AppUtils.isNullOrEmpty(names) && sharedElements != null) {
              transitionReady = false;
              binding.previewImage.setTransitionName(photoUri.getLastPathSegment());
              sharedElements.put(names.get(0), binding.previewImage);
            }
          }
        }
    );
  }

  @Override
  protected View createContentView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
  ) {
    binding = PhotoPreviewBinding.inflate(inflater, container, false);

    PreviewClickListener listener = new PreviewClickListener();

    binding.closeButton.setOnClickListener(listener);
    binding.confirmButton.setOnClickListener(listener);
    binding.autoDeleteLayout.setOnClickListener(listener);

    if (getArguments() != null) {
      // Without arguments the layout keeps its inflated visibility.
      binding.autoDeleteLayout.setVisibility(getArguments().getBoolean("ENABLE_AUTO_DELETE") ? View.VISIBLE : View.GONE);
    }

    loadPreviewImage();
    setupSharedTransition();

    return binding.getRoot();
  }

  /**
   * Lets the host swap the photo; it reloads into the existing view when there is one.
   */
  public void setPhotoUri(Uri newUri) {
    photoUri = newUri;
    loadPreviewImage();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      photoUri = args.getParcelable("photo-uri");
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The hint is scheduled only when auto-delete is offered.
    if (binding.autoDeleteLayout.getVisibility() == View.VISIBLE) {
      scheduleHint();
    }
  }

  private void scheduleHint() {
    withActivity(this::postHint);
  }

  private void postHint(FragmentActivity activity) {
    // new Handler() binds to the calling thread's looper, here the main thread, and the tooltip
    // shows after 300 ms.
    new Handler().postDelayed(() -> showTutorialOnce(activity), 300);
  }

  /**
   * Shows the tooltip once; the preference is cleared right after, so later visits skip it.
   */
  private void showTutorialOnce(FragmentActivity activity) {
    if (AppPreferences2.getInstance().isNeedToShowAutoDeleteTutorial(activity)) {
      TooltipFactory.createAutoDeleteTooltip(activity, binding.autoDeleteCheck, null).show();
      AppPreferences2.getInstance().setNeedToShowAutoDeleteTutorial(activity, false);
    }
  }

  private void closeScreen() {
    withActivity(this::handleBack);
  }

  /**
   * With an empty back stack this fragment is the activity's root, so the activity finishes.
   * Otherwise back is forwarded only when no enter transition is running, and a click during one
   * is ignored.
   */
  private void handleBack(FragmentActivity activity) {
    if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
      activity.finish();
    } else {
      if (isTransitionReady()) {
        activity.onBackPressed();
      }
    }
  }

  public boolean isTransitionReady() {
    return transitionReady;
  }

  /**
   * The path lookup may touch storage, so it runs on the IO scheduler and the result returns on
   * the main thread. Disposal at ON_DESTROY means saveImage never runs after that. Errors,
   * including a null path, which RxJava 2 rejects from fromCallable, are only printed.
   */
  private void saveAndFinish() {
    Single.fromCallable(this::resolvePath).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe(this::saveImage, Throwable::printStackTrace);
  }

  /**
   * Returns without doing anything when the path is empty or the file is missing, and also when
   * the host is none of the three known activities. syncSave carries the auto-delete selection.
   */
  private void saveImage(String destPath) throws Exception {
    FragmentActivity activity = getActivity();

    String finalFile = AppUtils.randomString() + ".jpg";
    boolean syncSave = binding.autoDeleteCheck.isSelected();

    if (TextUtils.isEmpty(destPath) || !FileHelper.exists(destPath)) {
      return;
    }

    if (activity instanceof CameraActivity) {
      ((CameraActivity) activity).returnPhotoResult(finalFile, destPath, syncSave);
    } else if (activity instanceof GalleryActivity) {
      ((GalleryActivity) activity).finishWithPhoto(finalFile, destPath, syncSave);
    } else if (activity instanceof MediaPreviewActivity) {
      ((MediaPreviewActivity) activity).finishWithPhoto(finalFile, destPath, binding.autoDeleteCheck.isSelected());
    }
  }

  private String resolvePath() throws Exception {
    return UriUtils.getPathFromUri(getContext(), photoUri);
  }
}
