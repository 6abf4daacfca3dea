/*
 * Decides at construction which single profile prompt, if any, the current user should see, shows
 * it once scheduleReminder fires, and saves the answer. Types 0, 1 and 2 stand for about-you,
 * education and occupation. The queue holds type numbers, index points at the current one, and
 * answers maps a type to the submitted text. The dialogs call back through ActionListener, and
 * each callback moves index forward. Running past the end writes the answers to the user and
 * pushes an update.
 */
package app.dialog;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.ApiManager;

import app.session.AppPreferences2;

import app.session.UserSession;

import app.util.PendingNavigator;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.myprofile.MyProfileActivity;
import com.mingle.twine.activities.onboarding.GDPRActivity;
import com.mingle.twine.activities.verifyaccount.VerifyPhotoActivity;
import com.mingle.twine.activities.webview.WebViewActivity;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.UserInfoUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DialogQueue implements BaseActionDialog.ActionListener
{
    /**
     * Position in queue of the prompt now showing. scheduleReminder resets it to 0, and onDecline
     * pushes it past the end.
     */
    private int index;
    private final ArrayList<Integer> queue = new ArrayList<>();
    private final SparseArray<String> answers = new SparseArray<>();
    /**
     * Weak, so the queue does not keep a finished activity alive. It becomes null after
     * setActivity(null).
     */
    private WeakReference<FragmentActivity> activityRef;

    public DialogQueue(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        User user = UserSession.getInstance().getUser2();
        // The else-if chain picks the first field that is empty and has its prompt enabled, so at
        // most one type is queued. If that prompt's own timing check says no, later fields are not
        // tried.
        if (isActivityActive() && user != null && user.getChannelSetting() != null)
        {
            if(TextUtils.isEmpty(user.getAboutYou()) && user.getChannelSetting().isAboutYouPrompt()) {
                if (AboutYouDialog.shouldShow(activity.getApplicationContext()))
                {
                    queue.add(0);
                }
            }
            else if(TextUtils.isEmpty(user.getEducation()) && user.getChannelSetting().isEducationPrompt())
            {
                if (EducationDialog.shouldShowEducation(activity.getApplicationContext()))
                {
                    queue.add(1);
                }
            }
            else if(TextUtils.isEmpty(user.getOccupation()) && user.getChannelSetting().isOccupationPrompt())
            {
                if (OccupationDialog.isPromptDue(activity.getApplicationContext()))
                {
                    queue.add(2);
                }
            }
        }
    }

    private void saveAnswers()
    {
        if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            User user = UserSession.getInstance().getUser2();
            boolean needsUpdate = false;
            if(user != null) {
                for (int i = 0; i < queue.size(); i++) {
                    String value = answers.get(queue.get(i));
                    // Missing or empty answers leave the field untouched, so a skipped prompt does
                    // not blank it.
                    if (value != null && !TextUtils.isEmpty(value)) {
                        if (queue.get(i) == 0) {
                            user.setAboutYou(value);
                        } else if (queue.get(i) == 1) {
                            user.setEducation(value);
                        } else if (queue.get(i) == 2) {
                            user.setOccupation(value);
                        } else {
                            // Unknown types are skipped without marking an update.
                            continue;
                        }
                        needsUpdate = true;
                    }
                }
            }

            if(needsUpdate)
            {
                // needsUpdate is set only inside the user != null branch, so user is non-null
                // here.
                user.setDeviceId(AppPreferences2.getInstance().getDeviceId(TwineApplication.getInstance()));
                ApiManager.getInstance().updateUser(user.getId(), user);
                EventBus.getDefault().post(new UserInfoUpdatedEvent());
            }
        }
    }

    private boolean isOnExcludedScreen(){

        return activityRef!=null && activityRef.get()!=null && (activityRef.get() instanceof GDPRActivity || activityRef.get() instanceof WebViewActivity || activityRef.get() instanceof VerifyPhotoActivity || activityRef.get() instanceof MyProfileActivity);
    }

    private void advance()
    {
        // Example: with one queued type, index goes from 0 to 1, which equals the size, so the
        // answers are saved instead of another dialog being shown.
        if (++index >= queue.size())
        {
            saveAnswers();
        }
        else
        {
            showDialog(queue.get(index));
        }
    }

    private void showDialog(int type)
    {
        BaseActionDialog dialog = null;
        User user = UserSession.getInstance().getUser2();
        // Nothing is shown for a banned user, a missing or finishing activity, or an excluded
        // screen. The field is also checked again, so the prompt is dropped if the field was
        // filled in the meantime.
        if (isActivityActive() && user != null && !user.isBanned() && !isOnExcludedScreen())
        {
            if (type == 0)
            {
                if(TextUtils.isEmpty(user.getAboutYou()))
                {
                    dialog = AboutYouDialog.newInstance();
                }
            }
            else if (type == 1)
            {
                if(TextUtils.isEmpty(user.getEducation()))
                {
                    dialog = EducationDialog.newInstance();
                }
            }
            else if (type == 2)
            {
                if(TextUtils.isEmpty(user.getOccupation()))
                {
                    dialog = OccupationDialog.newInstance();
                }
            }
            if (dialog != null)
            {
                // An EmailDialog already in the fragment manager blocks the prompt for this round.
                Fragment fragment = activityRef.get().getSupportFragmentManager().findFragmentByTag(EmailDialog.class.getSimpleName());
                if (fragment == null)
                {
                    dialog.setListener(this);
                    PendingNavigator.getInstance().show(dialog);
                }
            }
        }
    }

    @Override
    public void onSubmit(int dialogType, String value)
    {
        answers.put(dialogType, value);
        advance();
    }

    @Override
    public void onDecline(int dialogType)
    {
        // Setting index to the size makes advance step past the end, so declining ends the queue
        // but still saves any answers given earlier.
        index = queue.size();
        advance();
    }

    @Override
    public void skip(int dialogType)
    {
        advance();
    }

    public void setActivity(FragmentActivity activity)
    {
        if (activity != null)
        {
            activityRef = new WeakReference<>(activity);
        }
        else
        {
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
        }
    }

    public void scheduleReminder() {
        if (queue.size() > 0) {
            index = 0;
            // The delay is two minutes: 1000 * 60 * 2 = 120000 ms. new Handler() binds to the
            // calling thread's Looper, so this must run on a thread that has one.
            new Handler().postDelayed(() -> showCurrent(), 1000 * 60 * 2);
        }
    }

    private boolean isActivityActive()
    {
        return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
    }

    private void showCurrent() {
        showDialog(queue.get(index));
    }

    public boolean hasPending()
    {
        // Reports whether a prompt was queued at construction, whether or not it has been shown or
        // answered.
        return queue.size() > 0;
    }
}
