/*
 * Static helpers that open dialogs. The AlertDialog variants all go through show(), which builds a
 * dialog with a title, a message and up to two buttons. Once the dialog is shown, show() replaces
 * each button's click handling so that it dismisses first and then calls the given listener. The
 * other helpers open dialog fragments through the activity's support fragment manager with a
 * listener attached, or queue one with PendingNavigator.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.innovate.RussianSocial.R;

/**
 * The app's simple alert dialogs. Button listeners get the pressed button; a null listener just
 * closes the dialog.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** The test-mode sheet with another user's details. */
    public static void showUserInfoDialog(androidx.fragment.app.FragmentActivity activity, com.mingle.twine.models.FeedUser user) {
        // Each fragment is shown under a tag equal to its class name.
        app.dialog.FeedUserInfoDialogFragment.newInstance(user)
                .show(activity.getSupportFragmentManager(), "FeedUserInfoDialogFragment");
    }

    /** The out-of-coins dialog (buy coins or watch an ad); the listener hears when an ad's reward closes it. */
    public static void showOutOfCoinDialog(androidx.fragment.app.FragmentActivity activity, String cause,
                                           app.dialog.OutOfCoinDialog.AdRewardListener listener) {
        app.dialog.OutOfCoinDialog dialog = app.dialog.OutOfCoinDialog.newInstance(cause);
        dialog.setCallback(listener);
        dialog.show(activity.getSupportFragmentManager(), "OutOfCoinDialog");
    }

    public static AlertDialog showMessageDialog(Context context, String message, View.OnClickListener ok) {
        // Message only: show() skips the null title, and the dialog has one OK button and can be
        // cancelled with back.
        return show(context, null, message, context.getString(android.R.string.ok), null, true, ok, null);
    }

    public static AlertDialog showTextInputDialog(Context context, String title, String message, View.OnClickListener ok) {
        // Title, message and a single OK button, cancelable.
        return show(context, title, message, context.getString(android.R.string.ok), null, true, ok, null);
    }

    public static AlertDialog showChoiceDialog(Context context, String title, String message,
                                               View.OnClickListener ok, View.OnClickListener cancel) {
        // Cancelable, so back closes it without calling either listener.
        return show(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), true, ok, cancel);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message,
                                                View.OnClickListener ok, View.OnClickListener cancel) {
        // The same dialog as showChoiceDialog.
        return showChoiceDialog(context, title, message, ok, cancel);
    }

    /** One button with the given text; a dialog that isn't cancelable stays until it is pressed. */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String button,
                                                boolean cancelable, View.OnClickListener ok) {
        return show(context, title, message, button, null, cancelable, ok, null);
    }

    public static AlertDialog showTwoButtonDialog(Context context, String title, String message,
                                                  View.OnClickListener ok, View.OnClickListener cancel) {
        // Like showChoiceDialog but not cancelable, so only a button closes it.
        return show(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), false, ok, cancel);
    }

    /** A warning: title, message and one OK button. */
    public static AlertDialog showWarningDialog(Context context, String title, String message, View.OnClickListener ok) {
        return showTextInputDialog(context, title, message, ok);
    }

    /** One button with the given text; the cancel listener is not offered a button. */
    public static AlertDialog showOptionsDialog(Context context, String title, String message, String button,
                                                boolean cancelable, boolean cancelOnTouchOutside,
                                                View.OnClickListener ok, View.OnClickListener cancel) {
        // Built on the one-button showConfirmDialog; touch-outside is then set on a dialog that is
        // already showing.
        AlertDialog dialog = showConfirmDialog(context, title, message, button, cancelable, ok);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    /** A spinner that the back key or a touch outside closes. */
    public static AlertDialog showLoadingDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(true)
                .create();
        // Nothing dismisses it when the work finishes; the caller keeps the returned dialog and
        // closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /** The support address, with a button that writes to it. */
    public static AlertDialog showContactUsDialog(Context context) {
        String email = context.getString(R.string.tw_support_email);
        // Cancel is null, so the Cancel button only closes the dialog; OK closes it and passes the
        // address, the app name and an empty string to AppUtils.sendEmail.
        return showChoiceDialog(context, null, email,
                v -> AppUtils.sendEmail(context, email, context.getString(R.string.app_name), ""), null);
    }

    /** The report and block choices for the user, told to the listener. */
    public static void showUserOptions(androidx.fragment.app.FragmentActivity activity, com.mingle.twine.models.FeedUser user,
                                       app.fans.ReportBlockDialogFragment.ReportActionListener listener) {
        app.fans.ReportBlockDialogFragment dialog = app.fans.ReportBlockDialogFragment.newInstance(user);
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), "ReportBlockDialogFragment");
    }

    /** Asks before a say-hi, showing my photo and the coins it costs; the listener hears the answer. */
    public static void showSayHiConfirmDialog(androidx.fragment.app.FragmentActivity activity, com.mingle.twine.models.FeedUser user,
                                              app.dialog.SayHiConfirmDialogFragment.ConfirmListener listener) {
        app.dialog.SayHiConfirmDialogFragment dialog = app.dialog.SayHiConfirmDialogFragment.newInstance(user);
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), "SayHiConfirmDialogFragment");
    }

    /** The notice after the first say-hi to several users, shown on the current screen once no other pop-up is up. */
    public static void showSplashDialog() {
        PendingNavigator.getInstance().enqueue(new app.dialog.SplashFragment());
    }

    private static AlertDialog show(Context context, String title, String message, String positive, String negative,
                                    boolean cancelable, View.OnClickListener ok, View.OnClickListener cancel) {
        // The positive button gets a null listener here only so that the button exists; its real
        // handling is set in the show listener below.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, null);
        // An empty or null title leaves the dialog without a title area.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, null);
        }
        AlertDialog dialog = builder.create();
        // AlertDialog creates its buttons only when shown, so getButton would return null before
        // this point.
        dialog.setOnShowListener(d -> {
            bind(dialog, AlertDialog.BUTTON_POSITIVE, ok);
            bind(dialog, AlertDialog.BUTTON_NEGATIVE, cancel);
        });
        dialog.show();
        return dialog;
    }

    private static void bind(AlertDialog dialog, int which, View.OnClickListener listener) {
        View button = dialog.getButton(which);
        // The negative button is absent when no negative text was given, and then there is nothing
        // to bind.
        if (button != null) {
            button.setOnClickListener(v -> {
                // Dismissing first means a null listener still closes the dialog, and a listener
                // that opens another dialog does so after this one is gone.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }

    /** A toast shown from any thread. */
    public static void showToastOnUiThread(Activity activity, String message, int duration) {
        // runOnUiThread runs the toast at once when already on the UI thread and otherwise posts
        // it; duration is a Toast length constant.
        activity.runOnUiThread(() -> Toast.makeText(activity, message, duration).show());
    }
}
