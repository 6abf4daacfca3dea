/*
 * Wires view models into activities and fragments. A builder takes an AppComponent and yields a
 * SubcomponentFactory, which hands out a fragment injector or an activity injector for a given
 * module. Each injector creates twelve view-model providers from the parent's Application and
 * UserRepository providers. On every inject call it packs them into a new class-keyed map, wraps
 * that in a ViewModelFactory, and asks a module helper for the ViewModelProvider passed to the
 * screen. Calls must go builder, component, build, then viewComponent or activityComponent, then
 * an inject method.
 */
package app.di;

import app.api.UserRepository;
import app.base.HomeTabsFragment;
import app.base.HomeTabsFragmentInjector;
import app.base.InboxTabsFragment;
import app.base.InboxTabsFragmentInjector;
import app.base.ProfileFragment;
import app.base.ProfileFragmentInjector;
import app.blockedusers.BlockedUsersFragment;
import app.blockedusers.ViewModelInjector;
import app.factory.ViewModelFactory;
import app.fans.DiscoveryFilterFragment;
import app.fans.FilterFragmentInjector;
import app.fans.FilterFragmentViewModelInjector;
import app.fans.PeopleILikedFragment;
import app.injection.DailySetOfLikeActivityInjector;
import app.modules.ActivityModule;
import app.modules.ActivityViewModelModule;
import app.modules.FragmentInjectionModule;
import app.modules.FragmentViewModelModule;
import app.modules.ViewViewModelModule;
import app.notifications.NotificationsFragment;
import app.notifications.NotificationsFragmentInjector;
import app.notificationscreen.NotificationsActivityInjector;
import app.profile.BindingHelper;
import app.profile.EditProfileFragment;
import app.settings.NotificationSettingsFragment;
import app.settings.ProviderFieldInjector;
import app.settings.SettingsFragment;
import app.settings.SettingsFragmentInjector;
import app.viewmodel.CurrentUserViewModel;
import app.viewmodel.CurrentUserViewModelFactory;
import app.viewmodel.DailyLikesViewModel;
import app.viewmodel.DailyLikesViewModelFactory;
import app.viewmodel.DeleteAccountViewModel;
import app.viewmodel.DeleteAccountViewModelFactory;
import app.viewmodel.FeedUsersViewModel;
import app.viewmodel.FeedUsersViewModelFactory;
import app.viewmodel.InboxTabsViewModel;
import app.viewmodel.InboxTabsViewModelFactory;
import app.viewmodel.NotificationSettingsViewModel;
import app.viewmodel.NotificationSettingsViewModelFactory;
import app.viewmodel.NotificationsViewModel;
import app.viewmodel.NotificationsViewModelFactory;
import app.viewmodel.PeopleILikedViewModel;
import app.viewmodel.PeopleILikedViewModelFactory;
import app.viewmodel.ProfileEditViewModel;
import app.viewmodel.ProfileEditViewModelFactory;
import app.viewmodel.ProfileViewModel;
import app.viewmodel.ProfileViewModelFactory;
import app.viewmodel.SearchPreferencesViewModel;
import app.viewmodel.SearchPreferencesViewModelFactory;
import app.viewmodel.SettingsViewModel;
import app.viewmodel.SettingsViewModelFactory;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.mingle.twine.activities.feedusers.DailySetOfLikeActivity;
import com.mingle.twine.activities.feedusers.FeedFilterActivity;
import com.mingle.twine.activities.feedusers.FeedFilterBinder;
import com.mingle.twine.activities.notification.NotificationsActivity;
import com.mingle.twine.activities.settings.AccountSettingsActivity;
import com.mingle.twine.activities.settings.AccountSettingsActivityInjector;
import com.mingle.twine.activities.settings.PushNotificationConfigActivity;

import pushsettings.PushNotificationConfigInjector;

import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * The nested implementation classes are private, so builder() is the only way to obtain a
 * component here.
 */
public final class DaggerActivityComponent {
  public static ActivityComponentBuilder builder() {
    return new ActivityComponentBuilder();
  }

  public static final class ActivityComponentBuilder {
    /**
     * Holds the parent AppComponent; it stays null until component(...) stores a value.
     */
    private AppComponent module;

    private ActivityComponentBuilder() {}

    public ActivityComponentBuilder component(AppComponent component) {
      // Rejects null at once with a NullPointerException, so a missing parent shows up here rather
      // than at the first injection.
      this.module = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Fails with IllegalStateException if component(...) was never called; otherwise each call
     * yields a new ComponentImpl over the same AppComponent.
     */
    public SubcomponentFactory build() {
      Preconditions.checkBuilderRequirement(module, AppComponent.class);
      return new ComponentImpl(module);
    }
  }

  /**
   * Fragment-side injector. Each instance owns its own twelve providers, created once in the
   * constructor, and reaches the Application and UserRepository only through the parent
   * ComponentImpl's providers.
   */
  private static final class ViewInjectorImpl implements ViewInjector {
    /**
     * Passed to FragmentViewModelModule or ViewViewModelModule each time a ViewModelProvider is
     * built for a fragment.
     */
    private final FragmentInjectionModule module;
    private final ComponentImpl component;
    private final ViewInjectorImpl self = this;
    /**
     * Each provider field is assigned once, by initialize, and read by viewModelProviders; the
     * constructor runs initialize, so all twelve are set before any inject method can be called.
     */
    private Provider<CurrentUserViewModel> providerD;
    private Provider<InboxTabsViewModel> providerE;
    private Provider<ProfileViewModel> providerF;
    private Provider<SearchPreferencesViewModel> providerG;
    private Provider<NotificationSettingsViewModel> providerH;
    private Provider<FeedUsersViewModel> providerI;
    private Provider<NotificationsViewModel> providerJ;
    private Provider<DeleteAccountViewModel> providerK;
    private Provider<ProfileEditViewModel> providerL;
    private Provider<SettingsViewModel> providerM;
    private Provider<PeopleILikedViewModel> providerN;
    private Provider<DailyLikesViewModel> providerO;

    private ViewInjectorImpl(ComponentImpl component, FragmentInjectionModule module) {
      this.component = component;
      this.module = module;
      // initialize must run after component is assigned, because it reads
      // component.applicationProvider and component.serviceProvider; with the order swapped it
      // would throw NullPointerException.
      initialize(module);
    }

    private void initialize(FragmentInjectionModule module) {
      // View models needing data access get both the Application and the UserRepository provider,
      // while InboxTabs, Notifications, Settings and PeopleILiked get only the Application one. No
      // get() is called here, so the parent is not touched until a factory uses its providers.
      this.providerD =
          CurrentUserViewModelFactory.create(
              component.applicationProvider, component.serviceProvider);
      this.providerE =
          InboxTabsViewModelFactory.create(component.applicationProvider);
      this.providerF =
          ProfileViewModelFactory.create(component.applicationProvider, component.serviceProvider);
      this.providerG =
          SearchPreferencesViewModelFactory.create(
              component.applicationProvider, component.serviceProvider);
      this.providerH =
          NotificationSettingsViewModelFactory.create(
              component.applicationProvider, component.serviceProvider);
      this.providerI =
          FeedUsersViewModelFactory.create(
              component.applicationProvider, component.serviceProvider);
      this.providerJ = NotificationsViewModelFactory.create(component.applicationProvider);
      this.providerK =
          DeleteAccountViewModelFactory.create(
              component.applicationProvider, component.serviceProvider);
      this.providerL =
          ProfileEditViewModelFactory.create(component.applicationProvider, component.serviceProvider);
      this.providerM = SettingsViewModelFactory.create(component.applicationProvider);
      this.providerN = PeopleILikedViewModelFactory.create(component.applicationProvider);
      this.providerO =
          DailyLikesViewModelFactory.create(component.applicationProvider, component.serviceProvider);
    }

    @Override
    public void injectInboxTabs(InboxTabsFragment inboxTabsFragment) {
      injectInboxTabsMembers(inboxTabsFragment);
    }

    @Override
    public void injectNotifications(NotificationsFragment notificationsFragment) {
      injectNotificationsMembers(notificationsFragment);
    }

    @Override
    public void injectHomeTabs(HomeTabsFragment homeTabsFragment) {
      injectHomeTabsMembers(homeTabsFragment);
    }

    @Override
    public void injectDiscoveryFilter(DiscoveryFilterFragment discoveryFilterFragment) {
      injectDiscoveryFilterMembers(discoveryFilterFragment);
    }

    @Override
    public void injectProfile(ProfileFragment profileFragment) {
      injectProfileMembers(profileFragment);
    }

    @Override
    public void injectProviderField(NotificationSettingsFragment providerFieldFragment) {
      injectProviderFieldMembers(providerFieldFragment);
    }

    @Override
    public void injectSettings(SettingsFragment settingsFragment) {
      injectSettingsMembers(settingsFragment);
    }

    @Override
    public void injectBlockedUsers(BlockedUsersFragment blockedUsersFragment) {
      injectBlockedUsersMembers(blockedUsersFragment);
    }

    @Override
    public void injectPeopleILiked(PeopleILikedFragment peopleILikedFragment) {
      injectPeopleILikedMembers(peopleILikedFragment);
    }

    @Override
    public void injectEditProfile(EditProfileFragment editProfileFragment) {
      injectEditProfileMembers(editProfileFragment);
    }

    @CanIgnoreReturnValue
    private InboxTabsFragment injectInboxTabsMembers(InboxTabsFragment instance) {
      // Inbox tabs, home tabs, blocked users, people-I-liked and edit profile all receive
      // viewContext(); the other five fragments receive appContext().
      InboxTabsFragmentInjector.injectViewModelProvider(instance, viewContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private NotificationsFragment injectNotificationsMembers(NotificationsFragment instance) {
      // A new factory and a new map are built on every inject call; nothing is kept between calls.
      NotificationsFragmentInjector.injectViewModelProvider(instance, appContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private HomeTabsFragment injectHomeTabsMembers(HomeTabsFragment instance) {
      HomeTabsFragmentInjector.injectViewModelProvider(instance, viewContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private DiscoveryFilterFragment injectDiscoveryFilterMembers(DiscoveryFilterFragment instance) {
      // Discovery filter goes through FilterFragmentInjector.inject, whereas PeopleILikedFragment
      // uses FilterFragmentViewModelInjector together with viewContext(); the two are not
      // interchangeable.
      FilterFragmentInjector.inject(instance, appContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private ProfileFragment injectProfileMembers(ProfileFragment instance) {
      ProfileFragmentInjector.injectViewModelProvider(instance, appContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private NotificationSettingsFragment injectProviderFieldMembers(NotificationSettingsFragment instance) {
      ProviderFieldInjector.setViewModelProvider(instance, appContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private SettingsFragment injectSettingsMembers(SettingsFragment instance) {
      SettingsFragmentInjector.setViewModelProvider(instance, appContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private BlockedUsersFragment injectBlockedUsersMembers(BlockedUsersFragment instance) {
      ViewModelInjector.setViewModelProvider(instance, viewContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private PeopleILikedFragment injectPeopleILikedMembers(PeopleILikedFragment instance) {
      FilterFragmentViewModelInjector.inject(instance, viewContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private EditProfileFragment injectEditProfileMembers(EditProfileFragment instance) {
      // Edit profile's value is set through BindingHelper.setViewModelStore, yet it receives the
      // same kind of ViewModelProvider as the other viewContext() fragments.
      BindingHelper.setViewModelStore(instance, viewContext());
      return instance;
    }

    /**
     * Activity-scoped store wrapper (shared with the host screen); the notification, filter,
     * profile, provider field and settings fragments use this one.
     */
    private ViewModelProvider appContext() {
      // Both provider variants share createContext(); only the module helper that wraps the
      // factory differs, so every view model in the map is reachable from either.
      return FragmentViewModelModule.provide(module, createContext());
    }

    private ViewModelProvider viewContext() {
      // Gets its own freshly built factory, so this variant and appContext() never share a factory
      // instance.
      return ViewViewModelModule.provide(module, createContext());
    }

    /**
     * Each call builds a new ViewModelFactory over a new map, so every ViewModelProvider handed
     * out has a factory of its own.
     */
    private ViewModelFactory createContext() {
      return new ViewModelFactory(viewModelProviders());
    }

    /**
     * The casts widen each typed provider to the common ViewModel provider so all twelve fit one map.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
      // builderWithExpectedSize(12) only presizes the map. Guava's build() throws
      // IllegalArgumentException if two puts share a key, so each view-model class may appear
      // once. Adding a view model means a new field, an initialize line and a put here, and the
      // raw cast means the compiler will not catch a key paired with the wrong provider type.
      return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builderWithExpectedSize(12)
          .put(CurrentUserViewModel.class, (Provider) providerD)
          .put(InboxTabsViewModel.class, (Provider) providerE)
          .put(ProfileViewModel.class, (Provider) providerF)
          .put(SearchPreferencesViewModel.class, (Provider) providerG)
          .put(NotificationSettingsViewModel.class, (Provider) providerH)
          .put(FeedUsersViewModel.class, (Provider) providerI)
          .put(NotificationsViewModel.class, (Provider) providerJ)
          .put(DeleteAccountViewModel.class, (Provider) providerK)
          .put(ProfileEditViewModel.class, (Provider) providerL)
          .put(SettingsViewModel.class, (Provider) providerM)
          .put(PeopleILikedViewModel.class, (Provider) providerN)
          .put(DailyLikesViewModel.class, (Provider) providerO)
          .build();
    }
  }

  /**
   * Activity-side twin of ViewInjectorImpl: the same twelve providers and map, but every activity
   * receives a ViewModelProvider from ActivityViewModelModule built on the ActivityModule.
   */
  private static final class ActivityInjectorImpl implements ActivityInjector {
    private final ActivityModule module;
    private final ComponentImpl component;
    private final ActivityInjectorImpl self = this;
    /**
     * These providers are created separately from the fragment injector's, so the two injectors
     * never share provider instances, even when both come from one ComponentImpl.
     */
    private Provider<CurrentUserViewModel> providerD;
    private Provider<InboxTabsViewModel> providerE;
    private Provider<ProfileViewModel> providerF;
    private Provider<SearchPreferencesViewModel> providerG;
    private Provider<NotificationSettingsViewModel> providerH;
    private Provider<FeedUsersViewModel> providerI;
    private Provider<NotificationsViewModel> providerJ;
    private Provider<DeleteAccountViewModel> providerK;
    private Provider<ProfileEditViewModel> providerL;
    private Provider<SettingsViewModel> providerM;
    private Provider<PeopleILikedViewModel> providerN;
    private Provider<DailyLikesViewModel> providerO;

    private ActivityInjectorImpl(ComponentImpl component, ActivityModule module) {
      this.component = component;
      this.module = module;
      // As on the fragment side, component must be set before initialize reads its providers.
      initialize(module);
    }

    private void initialize(ActivityModule module) {
      // Dependencies match the fragment injector's initialize line for line, so a change to one
      // view model's factory inputs has to be made in both places.
      this.providerD =
          CurrentUserViewModelFactory.create(
              component.applicationProvider, component.serviceProvider);
      this.providerE =
          InboxTabsViewModelFactory.create(component.applicationProvider);
      this.providerF =
          ProfileViewModelFactory.create(component.applicationProvider, component.serviceProvider);
      this.providerG =
          SearchPreferencesViewModelFactory.create(
              component.applicationProvider, component.serviceProvider);
      this.providerH =
          NotificationSettingsViewModelFactory.create(
              component.applicationProvider, component.serviceProvider);
      this.providerI =
          FeedUsersViewModelFactory.create(
              component.applicationProvider, component.serviceProvider);
      this.providerJ = NotificationsViewModelFactory.create(component.applicationProvider);
      this.providerK =
          DeleteAccountViewModelFactory.create(
              component.applicationProvider, component.serviceProvider);
      this.providerL =
          ProfileEditViewModelFactory.create(component.applicationProvider, component.serviceProvider);
      this.providerM = SettingsViewModelFactory.create(component.applicationProvider);
      this.providerN = PeopleILikedViewModelFactory.create(component.applicationProvider);
      this.providerO =
          DailyLikesViewModelFactory.create(component.applicationProvider, component.serviceProvider);
    }

    @Override
    public void injectNotifications(NotificationsActivity activity) {
      injectNotificationsMembers(activity);
    }

    @Override
    public void injectPushNotificationConfig(PushNotificationConfigActivity activity) {
      injectPushNotificationConfigMembers(activity);
    }

    @Override
    public void injectFeedFilter(FeedFilterActivity activity) {
      injectFeedFilterMembers(activity);
    }

    @Override
    public void injectDailySetOfLike(DailySetOfLikeActivity activity) {
      injectDailySetOfLikeMembers(activity);
    }

    @Override
    public void injectAccountSettings(AccountSettingsActivity activity) {
      injectAccountSettingsMembers(activity);
    }

    @CanIgnoreReturnValue
    private NotificationsActivity injectNotificationsMembers(NotificationsActivity instance) {
      // All five activities get activityContext(); this side has no second provider variant.
      NotificationsActivityInjector.inject(instance, activityContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private PushNotificationConfigActivity injectPushNotificationConfigMembers(
        PushNotificationConfigActivity instance) {
      PushNotificationConfigInjector.setViewModel(instance, activityContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private FeedFilterActivity injectFeedFilterMembers(FeedFilterActivity instance) {
      FeedFilterBinder.inject(instance, activityContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private DailySetOfLikeActivity injectDailySetOfLikeMembers(DailySetOfLikeActivity instance) {
      DailySetOfLikeActivityInjector.inject(instance, activityContext());
      return instance;
    }

    @CanIgnoreReturnValue
    private AccountSettingsActivity injectAccountSettingsMembers(AccountSettingsActivity instance) {
      AccountSettingsActivityInjector.inject(instance, activityContext());
      return instance;
    }

    private ViewModelProvider activityContext() {
      // Builds a fresh ViewModelFactory and map on each call, as the fragment side does.
      return ActivityViewModelModule.provide(module, createContext());
    }

    private ViewModelFactory createContext() {
      return new ViewModelFactory(viewModelProviders());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
      // Keep these keys in step with the fragment injector's map; each class may appear once, or
      // build() throws IllegalArgumentException.
      return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builderWithExpectedSize(12)
          .put(CurrentUserViewModel.class, (Provider) providerD)
          .put(InboxTabsViewModel.class, (Provider) providerE)
          .put(ProfileViewModel.class, (Provider) providerF)
          .put(SearchPreferencesViewModel.class, (Provider) providerG)
          .put(NotificationSettingsViewModel.class, (Provider) providerH)
          .put(FeedUsersViewModel.class, (Provider) providerI)
          .put(NotificationsViewModel.class, (Provider) providerJ)
          .put(DeleteAccountViewModel.class, (Provider) providerK)
          .put(ProfileEditViewModel.class, (Provider) providerL)
          .put(SettingsViewModel.class, (Provider) providerM)
          .put(PeopleILikedViewModel.class, (Provider) providerN)
          .put(DailyLikesViewModel.class, (Provider) providerO)
          .build();
    }
  }

  /**
   * Turns the AppComponent into two providers and passes itself to every injector it creates, so
   * all injectors from one ComponentImpl read the same AppComponent.
   */
  private static final class ComponentImpl implements SubcomponentFactory {
    private final ComponentImpl self = this;
    /**
     * Read directly by both injector classes' initialize methods; assigned in the constructor,
     * before any injector can exist.
     */
    private Provider<Application> applicationProvider;
    private Provider<UserRepository> serviceProvider;

    private ComponentImpl(AppComponent component) {

      // Both providers are created here, but neither calls the AppComponent until its get() runs.
      initialize(component);
    }

    private void initialize(AppComponent component) {
      this.applicationProvider = new ApplicationProvider(component);
      this.serviceProvider = new ServiceProvider(component);
    }

    /**
     * A null module fails here with NullPointerException instead of at the first injection; each
     * call returns a new injector with new providers.
     */
    @Override
    public ViewInjector viewComponent(FragmentInjectionModule viewModule) {
      Preconditions.checkNotNull(viewModule);
      return new ViewInjectorImpl(self, viewModule);
    }

    /**
     * Same null check, then a new activity injector on every call.
     */
    @Override
    public ActivityInjector activityComponent(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return new ActivityInjectorImpl(self, activityModule);
    }

    /**
     * Adapts AppComponent.application() to the Provider interface; each get() calls through again,
     * so nothing is cached at this level.
     */
    private static final class ApplicationProvider implements Provider<Application> {
      private final AppComponent component;

      ApplicationProvider(AppComponent component) {
        this.component = component;
      }

      @Override
      public Application get() {
        // checkNotNullFromComponent throws NullPointerException if the AppComponent returns null
        // from this non-nullable method.
        return Preconditions.checkNotNullFromComponent(component.application());
      }
    }

    /**
     * Same pattern for UserRepository; when the AppComponent is DaggerAppComponent's, service()
     * returns one cached instance, so every get() yields that same object.
     */
    private static final class ServiceProvider implements Provider<UserRepository> {
      private final AppComponent component;

      ServiceProvider(AppComponent component) {
        this.component = component;
      }

      @Override
      public UserRepository get() {
        return Preconditions.checkNotNullFromComponent(component.service());
      }
    }
  }

}
