/*
 * Bottom-sheet dialog that asks for a location and sends whichever one arrives to the server for
 * the session user. A location comes by one of two paths: the enable button starts a foreground
 * location service whose fix reaches onEvent over EventBus, or the later button opens a
 * place-entry activity whose result reaches onManualLocationResult. Both paths feed
 * updateLocation, which allows one request at a time. On success the country code and place name
 * go to preferences, listeners hear that the feed filter changed, and the dialog closes. EventBus
 * registration spans onAttach to onDetach.
 */
package app.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.mylocation.InputLocationActivity;
import com.mingle.twine.models.ManualLocation;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.FeedUserFilterChanged;
import com.mingle.twine.models.eventbus.FetchingLocationEvent;
import com.mingle.twine.models.requests.TwineLocation;
import com.mingle.twine.services.ForegroundOnlyLocationService;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.api.ApiManager;
import app.contract.IntentResultContract;
import app.databinding.LocationEnableDialogBinding;
import app.dialog.BaseBottomSheetDialog;
import app.util2.Logger;
import app.session.AppPreferences2;
import app.session.UserSession;

import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnableLocationDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    private final ActivityResultLauncher<Intent> inputLocationLauncher;
    private LocationEnableDialogBinding binding;

    private User user;
    private Disposable disposable;

    /**
     * Set from ARG_REQUEST_REFRESH. When true, back only dismisses the dialog instead of finishing
     * the host activity, and the close button is shown.
     */
    private boolean refreshRequired = false;

    public EnableLocationDialog() {
        // The launcher is registered in the constructor because result launchers must exist before
        // the fragment reaches the created state. Results go to onManualLocationResult.
        inputLocationLauncher = registerForActivityResult(new IntentResultContract(), this::onManualLocationResult);
    }

    private void updateLocation(TwineLocation location) {
        // Drops the location when onAttach found no user or a previous request is still pending,
        // so at most one update is in flight.
        if (user != null && (disposable == null || disposable.isDisposed())) {
            // The request is disposed on ON_DESTROY, and onDetach also disposes it if it is still
            // held.
            disposable = ApiManager.getInstance().updateLocation(user.getId(), location)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(() -> saveLocation(location), throwable -> {
                        Logger.logException(throwable);
                        EventBus.getDefault().post(new FetchingLocationEvent(false));
                    });
        }
    }

    private void saveLocation(TwineLocation location) throws Exception {
        // The application context is used, so these writes do not depend on the fragment still
        // being attached when the request completes.
        AppPreferences2.getInstance().setCountryCode(TwineApplication.getInstance().getApplicationContext(), location.getCountryCode());
        AppPreferences2.getInstance().setLocationName(TwineApplication.getInstance().getApplicationContext(), location.getLocation());

        // Ends the "fetching" state posted in onManualLocationResult. If the request fails, the
        // error handler in updateLocation posts the false event instead.
        EventBus.getDefault().post(new FetchingLocationEvent(false));
        EventBus.getDefault().post(new FeedUserFilterChanged());

        // Closing only on success means a failed request leaves the dialog open for another try.
        dismiss();
    }

    private void onManualLocationResult(ActivityResult result) {
        Intent data = result.getData();
        // Cancelled or empty results are ignored, and no fetching event is posted for them.
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            ManualLocation manualLocation = (ManualLocation) data.getParcelableExtra("EXTRA_MANUAL_LOCATION");
            if (manualLocation != null) {
                EventBus.getDefault().post(new FetchingLocationEvent(true));
                //bind location
                updateLocation(new TwineLocation(getContext(), manualLocation));
            }
        }
    }

    /**
     * Back finishes the whole host activity when there is one and no refresh was requested.
     * Otherwise it only dismisses the dialog.
     */
    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getActivity() != null && !refreshRequired) {
                getActivity().finish();
            } else {
                dismiss();
            }
        }
        // Returns true for every key, so the dialog consumes all key events, not only back.
        return true;
    }

    /**
     * disableLater is stored as ARG_DISABLE_MANUAL and hides the later button. No ARG_DESC is set
     * here, so the default message stays.
     */
    public static EnableLocationDialog newInstance(boolean disableSetting,
                                                   boolean disableLater,
                                                   boolean refreshRequired) {
        EnableLocationDialog dialogFragment = new EnableLocationDialog();
        Bundle arguments = new Bundle();
        arguments.putBoolean("ARG_DISABLE_SETTING", disableSetting);
        arguments.putBoolean("ARG_DISABLE_MANUAL", disableLater);
        arguments.putBoolean("ARG_REQUEST_REFRESH", refreshRequired);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    /** The device's fix, located after the enable button, is sent as a place entered by hand is. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwineLocation location) {
        // Passes through the same guard as a manual location, so a fix that arrives while a
        // request is pending is dropped.
        updateLocation(location);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Read once at attach. If the session has no user, every later location is ignored.
        user = UserSession.getInstance().getUser2();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.enableButton) {
            // The service is started only when it is not already running, so repeated taps do not
            // start it again.
            if(getContext() != null && !ForegroundOnlyLocationService.isRunning(getContext()))
                ForegroundOnlyLocationService.start(requireActivity());
        } else if (view == binding.laterButton) {
            // The place-entry activity returns its choice under EXTRA_MANUAL_LOCATION, which
            // onManualLocationResult handles.
            inputLocationLauncher.launch(new Intent(getContext(), InputLocationActivity.class));
        } else if (view == binding.closeButton) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        if (getActivity() != null) {
            dialog = new Dialog(getActivity());

            Window window = dialog.getWindow();
            if (window != null) {
                // requestFeature must run before the window gets any content, which is why it is
                // called while the dialog is being built.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setDimAmount(0.4f);

                dialog.setCanceledOnTouchOutside(false);
                // With cancel disabled, back does not close the dialog by default, and the key
                // listener decides instead.
                dialog.setCancelable(false);
                dialog.setOnKeyListener(this::onDialogKey);
            }
        } else {
            // Without an activity the dialog gets neither the styling nor the key listener.
            dialog = new Dialog(TwineApplication.getInstance());
        }

        return dialog;
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();

            if (window != null) {
                // Stretches the window to fill the screen each time the fragment starts.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View createDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LocationEnableDialogBinding.inflate(inflater, container, false);
        binding.messageText.setText(getString(R.string.tw_enable_location_content));

        Bundle args = getArguments();
        if (args != null) {
            // ARG_DESC, when present, replaces the default message set just above.
            String content = args.getString("ARG_DESC");
            if (content != null) binding.messageText.setText(content);
            if (args.getBoolean("ARG_DISABLE_SETTING")) {
                binding.enableButton.setVisibility(View.GONE);
            }
            if (args.getBoolean("ARG_DISABLE_MANUAL")) {
                binding.laterButton.setVisibility(View.GONE);
            }
            if (args.getBoolean("ARG_REQUEST_REFRESH")) {
                refreshRequired = true;
                binding.closeButton.setVisibility(View.VISIBLE);
            }
        }

        binding.enableButton.setOnClickListener(this);
        binding.laterButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);

        return binding.getRoot();
    }
}
