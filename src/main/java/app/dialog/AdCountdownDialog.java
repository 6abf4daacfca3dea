/*
 * Shows a full-screen countdown in whole seconds. When it passes zero, it shows an interstitial ad
 * through AppodealManager and then closes. A Runnable on a Handler ticks once per second, reading
 * and lowering remainingMillis. onStop sets stopped, so no ad is shown once the fragment has
 * stopped. The completion listener fires only when the ad call is made, while the dialog is
 * dismissed in every case.
 */
package app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.appodeal.ads.Appodeal;
import com.innovate.RussianSocial.R;

import app.databinding.AdCountdownBinding;
import ads.AppodealManager;
import app.ads2.ActivityCallback;

import java.util.Locale;

public class AdCountdownDialog extends BaseDialogFragment {
    private AdCountdownBinding binding;
    private ActivityCallback ad;

    /**
     * Starts at the DELAY_TIME argument, or at 2000 ms when no arguments exist.
     */
    private long remainingMillis;

    private boolean stopped;

    /**
     * The no-argument Handler posts to the looper of the thread that constructs the fragment.
     */
    private final Handler handler = new Handler();

    /**
     * createContentView posts this once with no delay, so the first number appears on the next
     * loop pass rather than after a second.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops ticking once detached, because getString and the binding need an attached
            // fragment.
            if (!isAdded()) {
                return;
            }

            // Seconds to display
            String displayText = String.format(Locale.US, getString(R.string.tw_ad_showing), remainingMillis / 1000);
            binding.tvCountdown.setText(displayText);
            // With 2000 ms, the texts shown are 2, 1 and 0. The third tick drops the value to
            // -1000 and ends the countdown, about two seconds after the first tick.
            remainingMillis = remainingMillis - 1000;

            // countdown is finished
            if (remainingMillis < 0) {
                // All four conditions must hold; otherwise the dialog closes with no ad and no
                // callback.
                if (getDialog() != null && getDialog().isShowing() && !stopped && Appodeal.canShow(Appodeal.INTERSTITIAL)) {
                    AppodealManager.showInterstitial(requireActivity(), ad);

                    // Perform callback
                    if (completionListener != null) {
                        completionListener.onComplete();
                    }
                }

                // Close dialog
                dismissAllowingStateLoss();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public interface CompletionListener {
        void onComplete();
    }

    private CompletionListener completionListener;

    public static AdCountdownDialog newInstance(long delay) {
        AdCountdownDialog dialog = new AdCountdownDialog();

        Bundle arguments = new Bundle();
        arguments.putLong("DELAY_TIME", delay);
        dialog.setArguments(arguments);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);

        remainingMillis = (getArguments() != null) ? getArguments().getLong("DELAY_TIME") : 2000;
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        stopped = true;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AdCountdownBinding.inflate(inflater, container, false);

        // Make sure the dialog can not be cancelled
        getDialog().setCanceledOnTouchOutside(false);
        // getDialog() must already be non-null when the content view is built.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.tw_gray_transparent_Primary)));

        // Show Countdown
        handler.post(countdownRunnable);

        return binding.getRoot();
    }

    public void setOnFinished(CompletionListener listener) {
        completionListener = listener;
    }

    /**
     * The callback is handed unchanged to showInterstitial, so it must be set before the countdown
     * ends to take part.
     */
    public void setAd(ActivityCallback ad) {
        this.ad = ad;
    }
}
