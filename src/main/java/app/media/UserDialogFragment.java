/*
 * Shows a full-screen dialog with a primary action and a close button, and dismisses itself once
 * the session user has primary media. That check runs on every resume and on each
 * UserReloadedEvent. The fragment is registered on the bus from view creation until onDestroyView.
 */
package app.media;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import app.databinding.UserDialogBinding;
import app.dialog.BaseBottomSheetDialog;
import app.session.UserSession;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.feedusers.FeedProfileActivity;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.UserReloadedEvent;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDialogFragment extends BaseBottomSheetDialog {
  private View.OnClickListener positiveButtonClick;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      Dialog dialog = new Dialog(activity);
      Window window = dialog.getWindow();
      if (window != null) {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (activity instanceof FeedProfileActivity) {
          window.setDimAmount(0.7f);
        } else {
          window.setDimAmount(0.4f);
        }
      }
      return dialog;
    } else {
      return new Dialog(TwineApplication.getInstance());
    }
  }

  @Override
  public void onDestroyView() {
    // The check skips unregistering when this instance is not registered on the bus.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    dismissIfProfileComplete();
  }

  private void dismissIfProfileComplete() {
    User user = UserSession.getInstance().getUser2();
    if (user != null && user.hasPrimaryMedia()) {
      // dismissAllowingStateLoss still dismisses when the resume or event arrives after the
      // fragment's state has been saved.
      dismissAllowingStateLoss();
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // Stretches the window to fill the screen; onStart runs after onCreateDialog has built the
        // dialog, so its window exists here.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }
    }
  }

  @Override
  public View createDialogView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
  ) {
    // Registered once per created view; onDestroyView undoes it.
    EventBus.getDefault().register(this);
    UserDialogBinding binding = UserDialogBinding.inflate(inflater, null, false);
    // Set only when the view is created, so setOnActionClickListener must be called before the
    // dialog is shown.
    binding.primaryButton.setOnClickListener(positiveButtonClick);
    binding.closeButton
        .setOnClickListener(
            view -> {
              dismiss();
            }
        );
    return binding.getRoot();
  }

  public void setOnActionClickListener(View.OnClickListener listener) {
    this.positiveButtonClick = listener;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UserReloadedEvent event) {
    dismissIfProfileComplete();
  }
}
