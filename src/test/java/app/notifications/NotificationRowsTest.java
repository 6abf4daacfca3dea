/*
 * Checks the notifications screen under Robolectric. A hi notification is stored five minutes in
 * the past through the app's database repository, and the screen must show one row with a relative
 * time and a CoroutineScope under the auto-dispose tag. After mark-all-read, the list must be
 * empty and the screen must show its empty message.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.notification.NotificationsActivity;
import com.mingle.twine.models.Notification;

import app.dao.DbRepositoryKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.AppTest;

/** The notifications screen: each row formats its time in the coroutine scope AutoDispose keeps on the row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class NotificationRowsTest {

    @BeforeClass
    public static void startBackend() {
        // Started for the app under test; its return value is not needed here.
        AppTest.backend();
    }

    @Test
    public void aStoredNotificationShowsItsTimeThroughTheRowsAutoDisposeScope() {
        Notification hi = new Notification();
        // Five minutes before now, so the row's formatted time must read "5 minutes ago".
        hi.setCreatedAt(System.currentTimeMillis() - 5 * 60_000L);
        hi.setMessage("Anna said hi");
        hi.setInfo(new Notification.HiInfo(7, "Anna", null));
        // blockingGet makes the insert finish before the screen is built, so the first load
        // already finds the row.
        DbRepositoryKt.insertNotificationAsync(hi).blockingGet();

        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.notificationList);
        // Waits for both the row and its time text, because the text is filled after the row
        // binds, not at once.
        AppTest.waitUntil(() -> list.getChildCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(R.id.timeText)).getText().length() > 0);

        View row = list.getChildAt(0);
        assertEquals("5 minutes ago", ((TextView) row.findViewById(R.id.timeText)).getText().toString());
        // The scope is stored on the row view under the auto-dispose tag key, so it can be read
        // back from the view.
        assertTrue(row.getTag(R.id.tag_key_auto_dispose_scope) instanceof CoroutineScope);

        // an unread row enables "mark all read"; a tap reads them all and disables it
        View markAll = screen.findViewById(R.id.markAllReadButton);
        assertTrue(markAll.isEnabled());
        markAll.performClick();
        // Reading all both disables the button and empties the list.
        AppTest.waitUntil(() -> !markAll.isEnabled() && list.getChildCount() == 0);
        // with none left, the screen says so
        AppTest.waitUntil(() -> AppTest.showsWords(screen.getWindow().getDecorView(), screen.getString(R.string.tw_notifications_empty)));
    }
}
