/*
 * Keeps one pop-up on screen at a time. Dialogs wait in a queue, and showNext displays the head
 * only while nothing is current. current holds either a dialog or an activity class, so a
 * registered screen holds back the queue until it is unregistered with the same class. Dismissing
 * or unregistering the current item clears it and shows the next one. display uses the activity
 * that TwineApplication reports; when that activity can't host a dialog, the dialog goes back to
 * the head.
 */
package app.util;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.mingle.twine.TwineApplication;

import java.util.LinkedList;

/**
 * Shows the app's pop-up screens one at a time: a dialog waits in the queue while another dialog
 * or a registered screen (an activity shown in its place) is up, and the next one appears on the
 * current activity when that one is dismissed.
 */
public final class PendingNavigator {
    public static final PendingNavigator instance = new PendingNavigator();

    private final LinkedList<DialogFragment> queue = new LinkedList<>();
    /** The dialog or activity class on screen now, or null. */
    private Object current;

    private PendingNavigator() {
    }

    public static PendingNavigator getInstance() {
        return instance;
    }

    public void enqueue(DialogFragment dialog) {
        enqueue(dialog, true);
    }

    /**
     * With show false the dialog is already on screen (restored with its activity) and only
     * becomes the current one.
     */
    public void enqueue(DialogFragment dialog, boolean show) {
        if (!show) {
            current = dialog;
            return;
        }
        queue.addLast(dialog);
        showNext();
    }

    public void enqueueFirst(DialogFragment dialog) {
        // Goes ahead of the waiting dialogs, but still waits while something is current.
        queue.addFirst(dialog);
        showNext();
    }

    /** Shows the dialog now, ahead of the queue. */
    public void show(DialogFragment dialog) {
        // The dialog is shown even while another item is current, and that item stops being
        // current. A later dismiss of that item therefore doesn't call showNext.
        queue.remove(dialog);
        display(dialog);
    }

    public void dismiss(DialogFragment dialog) {
        queue.remove(dialog);
        if (current == dialog) {
            current = null;
            showNext();
        }
    }

    public void register(Activity activity, boolean show) {
        // Stores the class rather than the instance, so unregister must be given the same class.
        current = activity.getClass();
    }

    public void unregister(Class<? extends Activity> screen) {
        // Example: with queue [A] and current ChatActivity.class, unregister(ChatActivity.class)
        // clears current and A is displayed.
        if (current == screen) {
            current = null;
            showNext();
        }
    }

    private void showNext() {
        if (current == null && !queue.isEmpty()) {
            display(queue.peekFirst());
        }
    }

    private void display(DialogFragment dialog) {
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            // waits for the next showNext
            if (!queue.contains(dialog)) {
                queue.addFirst(dialog);
            }
            return;
        }
        // The dialog leaves the queue before it is shown, so showNext can't display it a second
        // time.
        queue.remove(dialog);
        current = dialog;
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }
}
