/*
 * Shows a confirmation; when the user confirms, the inbox manager's message report runs on the io
 * scheduler. The listener is then called on the main thread with the message id. A failure is only
 * logged, and the listener is not called.
 */
package com.mingle.twine.fragments.dialog.report;

import androidx.fragment.app.FragmentActivity;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;

import app.util.DialogUtils;
import app.util2.Logger;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks whether to report a chat message; a confirmed report goes to the chat server
 * (POST /v4/messages/{id}/flag) and then to the listener.
 */
public class ReportMessageDialog {

    public interface ReportListener {
        void onReported(long messageId);
    }

    public static void show(FragmentActivity activity, long messageId, int userId, ReportListener listener) {
        // Wrapping the report in fromAction keeps its blocking work off the main thread; observeOn
        // brings the callback back so the listener can touch views.
        DialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.flag_message_reported),
                view -> Completable.fromAction(() -> TwineApplication.getInstance().getInboxManager().reportMessage(messageId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> listener.onReported(messageId), Logger::logError), null);
    }
}
