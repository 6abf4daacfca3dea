/*
 * Shows a maintenance notice with an error message, start and end times, and retry and close
 * buttons. The values are passed through fragment arguments so they survive re-creation.
 * newInstance packs the arguments, onCreate unpacks them into fields, and onViewCreated formats
 * the times into the views that createContentView inflated. Back, outside taps and cancel cannot
 * close the dialog. The retry and close buttons only call their listeners, so whoever sets them
 * decides whether to dismiss.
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

import java.util.Date;
import java.util.Locale;

import app.databinding.MaintenanceDialogBinding;

import androidx.databinding.DataBindingUtil;

import app.util.PendingNavigator;
import app.date.DateParser;

public class MaintenanceDialog extends BaseDialogFragment implements View.OnClickListener {
  private static final String ARG_ERROR_MESSAGE = "ARG_ERROR_MESSAGE";
  private static final String ARG_START_TIME = "ARG_START_TIME";
  private static final String ARG_END_TIME = "ARG_END_TIME";

  // initial state
  private String errorMessage;
  private long startTime;
  private long endTime;
  // click listener
  private View.OnClickListener retryListener;
  private View.OnClickListener closeListener;
  // data binding
  private MaintenanceDialogBinding binding;

  /**
   * startTime and endTime are epoch milliseconds, since they are later passed to new Date(long).
   */
  public static MaintenanceDialog newInstance(String errorMessage, long startTime, long endTime) {
    MaintenanceDialog dialog = new MaintenanceDialog();
    Bundle bundle = new Bundle();
    bundle.putString(ARG_ERROR_MESSAGE, errorMessage);
    bundle.putLong(ARG_START_TIME, startTime);
    bundle.putLong(ARG_END_TIME, endTime);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public void onClick(View view) {
    // check retry button click
    if (view == binding.retryButton) {
      if (retryListener != null) {
        retryListener.onClick(view);
        return;
      }
    }
    // check close button click
    if (view == binding.closeButton) {
      // A click on either button with no listener set does nothing, and the dialog stays open.
      if (closeListener != null) {
        closeListener.onClick(view);
        return;
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A non-null savedInstanceState means the fragment is being restored, and in that case it is
    // handed to PendingNavigator with false.
    if (savedInstanceState != null) {
      PendingNavigator.getInstance().enqueue(this, false);
    }
    Bundle arguments = getArguments();
    if (arguments != null) {
      this.errorMessage = arguments.getString(ARG_ERROR_MESSAGE);
      // getLong returns 0 when the key is missing.
      this.startTime = arguments.getLong(ARG_START_TIME);
      this.endTime = arguments.getLong(ARG_END_TIME);
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(requireActivity(), R.style.MediumDialogFragmentStyle) {
      // The empty onBackPressed keeps back from closing the dialog, on top of setCancelable(false)
      // below.
      @Override
      public void onBackPressed() {
        // ignore back press
      }
    };
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.errorMessageText.setText(errorMessage);
    // Uses a 24-hour clock, so 13:30 and 01:30 print as distinct times.
    binding.startTimeText.setText(String.format(Locale.US, getString(R.string.tw_maintenance_start_time_format),
            DateParser.format(new Date(startTime), "yyyy/MM/dd HH:mm")));
    // Locale.US fixes how String.format renders the resource's conversions whatever the device
    // locale is. The date text itself comes from DateParser.
    binding.endTimeText.setText(String.format(Locale.US, getString(R.string.tw_maintenance_end_time_format),
            DateParser.format(new Date(endTime), "yyyy/MM/dd HH:mm")));
  }

  @Nullable
  @Override
  protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.dialog_under_maintenance, container, false);
    binding.retryButton.setOnClickListener(this);
    binding.closeButton.setOnClickListener(this);
    return binding.getRoot();
  }

  public void setCloseListener(View.OnClickListener closeListener) {
    this.closeListener = closeListener;
  }

  public void setRetryListener(View.OnClickListener retryListener) {
    this.retryListener = retryListener;
  }
}
