/*
 * Declares one injection method for each of five activity types. DaggerActivityComponent's
 * implementation, returned by SubcomponentFactory.activityComponent, hands each activity a
 * ViewModelProvider built around the same twelve view-model providers.
 */
package app.di;

import com.mingle.twine.activities.feedusers.DailySetOfLikeActivity;
import com.mingle.twine.activities.feedusers.FeedFilterActivity;
import com.mingle.twine.activities.notification.NotificationsActivity;
import com.mingle.twine.activities.settings.AccountSettingsActivity;
import com.mingle.twine.activities.settings.PushNotificationConfigActivity;

public interface ActivityInjector {
  void injectNotifications(NotificationsActivity activity);
  void injectPushNotificationConfig(PushNotificationConfigActivity activity);
  void injectFeedFilter(FeedFilterActivity activity);
  void injectDailySetOfLike(DailySetOfLikeActivity activity);
  void injectAccountSettings(AccountSettingsActivity activity);
}
