/*
 * Feedback dialog with confirm and cancel buttons whose handling depends on the feedback_type
 * argument. Type 1 only logs a delete-account satisfaction event. Any other type, including the
 * default 0, logs a customer satisfaction event. On confirm it also calls AppUtils.openPlayStore
 * and records feedback as sent. Either button then calls its listener and the dialog dismisses.
 * Back presses, outside taps and cancel are blocked.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;

import app.analytics.AnalyticsLogger;
import app.util.AppUtils;
import app.session.AppPreferences;
import app.databinding.CsHappyFeedbackBinding;

import androidx.fragment.app.FragmentActivity;

public class RatingDialog extends BaseDialogFragment implements View.OnClickListener {
  private int feedbackType;
  private CsHappyFeedbackBinding binding;
  private View.OnClickListener positiveListener;
  private View.OnClickListener negativeListener;

  public static RatingDialog newInstance(int feedbackType) {
    RatingDialog dialog = new RatingDialog();
    Bundle bundle = new Bundle();
    bundle.putInt("feedback_type", feedbackType);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public void onClick(View view) {
    if (view == binding.confirmButton) {
      // For example, newInstance(1) followed by confirm logs happy_with_rating through
      // logDeleteAccSatisfaction and skips the store and preference steps. newInstance(2) takes
      // the else branch.
      if (feedbackType == 1) {
        AnalyticsLogger.logDeleteAccSatisfaction("happy_with_rating");
      } else {
        AnalyticsLogger.logCustomersSatisfaction("happy_with_rating");

        FragmentActivity activity = getActivity();
        if (activity != null) {
          AppUtils.openPlayStore(activity);
        }
        // The preference is written even when no activity was attached and the store was not
        // opened.
        AppPreferences.getInstance().setFeedbackSent(TwineApplication.getInstance().getApplicationContext(), true);
      }

      if (positiveListener != null) {
        positiveListener.onClick(view);
      }
    } else if (view == binding.cancelButton) {
      if (feedbackType == 1) {
        AnalyticsLogger.logDeleteAccSatisfaction("happy_without_rating");
      } else {
        AnalyticsLogger.logCustomersSatisfaction("happy_without_rating");
      }
      if (negativeListener != null) {
        negativeListener.onClick(view);
      }
    }
    // Runs for both buttons after the matching listener, so listeners run before dismiss is
    // called.
    dismiss();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // A missing key gives 0, which takes the non-delete-account branches.
      this.feedbackType = bundle.getInt("feedback_type", 0);
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.MediumDialogFragmentStyle) {
      @Override
      public void onBackPressed() {
        // ignore back press
      }
    };
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Nullable
  @Override
  public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = CsHappyFeedbackBinding.inflate(inflater, container, false);
    binding.confirmButton.setOnClickListener(this);
    binding.cancelButton.setOnClickListener(this);
    return binding.getRoot();
  }

  /**
   * Returns the type read in onCreate; it stays 0 until onCreate has run.
   */
  public int getFeedbackType() {
    return feedbackType;
  }
  public void setNegativeListener(View.OnClickListener negativeListener) {
    this.negativeListener = negativeListener;
  }

  public void setPositiveListener(View.OnClickListener positiveListener) {
    this.positiveListener = positiveListener;
  }
}
