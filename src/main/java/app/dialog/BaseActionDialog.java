/*
 * Abstract base for dialogs that report a submit, decline or skip outcome to a host-set
 * ActionListener, each tagged with an integer dialog id. An instance recreated from saved state
 * enqueues itself with PendingNavigator.
 */
package app.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.PendingNavigator;

public abstract class BaseActionDialog extends BaseDialogFragment {

    protected ActionListener listener;

    public interface ActionListener {

        void onSubmit(int dialogId, String text);

        void onDecline(int dialogId);

        void skip(int dialogId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            PendingNavigator.getInstance().enqueue(this, false);
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
