/*
 * Declares one injection method for each of ten fragment types. The implementation gives each
 * fragment a ViewModelProvider over the shared view-model map, wrapped by FragmentViewModelModule
 * for notifications, discovery filter, profile, notification settings and settings, or by
 * ViewViewModelModule for inbox tabs, home tabs, blocked users, people-I-liked and edit profile.
 */
package app.di;

import app.base.HomeTabsFragment;
import app.base.InboxTabsFragment;
import app.base.ProfileFragment;
import app.blockedusers.BlockedUsersFragment;
import app.fans.DiscoveryFilterFragment;
import app.fans.PeopleILikedFragment;
import app.notifications.NotificationsFragment;
import app.profile.EditProfileFragment;
import app.settings.NotificationSettingsFragment;
import app.settings.SettingsFragment;

public interface ViewInjector {
  void injectEditProfile(EditProfileFragment editProfileFragment);
  void injectPeopleILiked(PeopleILikedFragment peopleILikedFragment);
  void injectInboxTabs(InboxTabsFragment inboxTabsFragment);
  void injectBlockedUsers(BlockedUsersFragment blockedUsersFragment);
  void injectSettings(SettingsFragment settingsFragment);
  void injectProviderField(NotificationSettingsFragment providerFieldFragment);
  void injectProfile(ProfileFragment profileFragment);
  void injectDiscoveryFilter(DiscoveryFilterFragment discoveryFilterFragment);
  void injectHomeTabs(HomeTabsFragment homeTabsFragment);
  void injectNotifications(NotificationsFragment notificationsFragment);
}
