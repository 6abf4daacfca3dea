package app.blockedusers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CharmsAdapter;
import app.adapters.EndlessScrollListener2;
import app.api.ApiManager;
import app.base.BaseFragment;
import app.dao.DbRepositoryKt;
import app.databinding.SwipeRefreshBaseBinding;
import app.session.AppPreferences2;
import app.session.UserSession;
import app.util.AppUtils;
import app.util.DebouncedClickListener;
import app.util.DialogUtils;
import app.util.DimenUtils;

import com.facebook.shimmer.Shimmer;
import com.google.android.gms.common.util.CollectionUtils;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.feedusers.FeedProfileActivity;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.FeedUserLoadedEvent;
import com.mingle.twine.models.eventbus.OpenMeetEvent;
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent;
import com.mingle.twine.models.eventbus.ReceivedCharmEvent;
import com.mingle.twine.models.eventbus.ReceivedRewindEvent;
import com.mingle.twine.models.eventbus.RemoveFeedUserEvent;
import com.mingle.twine.models.eventbus.UnblockUserEvent;
import com.mingle.twine.models.eventbus.UnreadCharmsCountChangedEvent;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.models.response.charm.CharmsResponse;
import com.mingle.twine.net.jobs.LoadUserProfileJob;
import com.mingle.twine.views.recyclerview.TwineLinearLayoutManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.skeleton.SkeletonBuilder;
import app.skeleton.SkeletonScreen;

import app.ads2.ActivityCallback;

import app.date.DateParser;

import app.util2.Logger;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.rx.SchedulerProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

public class InboxFragment extends BaseFragment
{
   private SwipeRefreshBaseBinding binding;

   /**
    * Static, so the selected tab is shared by every instance and survives recreation of this
    * fragment.
    */
   private static int selectedTab;

   private final ArrayList<Charm> charms = new ArrayList<>();
   private CharmsAdapter adapter;

   private EndlessScrollListener2 scrollListener;

   private String source;
   private SkeletonScreen shimmerDialog;
   private AlertDialog sayHiRewardDialog;

   private final CharmsAdapter.Listener adapterListener = new CharmsAdapter.Listener()
   {
      @Override
      public void onDelete(final Charm charm)
      {
         withActivity(activity -> {
            // Confirming the delete dialog hides the charm on the server.
            View.OnClickListener onClickListener = view -> {
               if (charm != null)
               {
                  hideCharm(charm);
               }
            };

            DialogUtils.showChoiceDialog(activity, null,
               getString(R.string.tw_delete_charm_message), onClickListener, null);
         });
      }

      @Override
      public void onLike(final Charm charm)
      {
         if (charm != null)
         {
            withActivity(activity -> {
               ApiManager.getInstance().getCharmReward(charm.getId())
                  .doFinally(() -> {
                     if (sayHiRewardDialog != null)
                     {
                        sayHiRewardDialog.dismiss();
                     }
                  })
                  .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(InboxFragment.this, Lifecycle.Event.ON_DESTROY)))
                  .subscribe(c -> likeCharmSuccessfully(charm, c),
                     ex -> Logger.d(ex));
               // The flag is reset right after showing the dialog, so it appears at most once per
               // time the preference is set; the reward call's end closes it.
               if (AppPreferences2.getInstance().isSayHiRewardDialogOpened(activity))
               {
                  sayHiRewardDialog = DialogUtils.showLoadingDialog(activity);
                  AppPreferences2.getInstance().setSayHiRewardDialogOpened(activity, false);
               }
            });
         }
      }

      @Override
      public void onView(final Charm charm)
      {
         withActivity(activity -> {
            if (charm == null)
            {
               return;
            }
            // The viewed call and the profile launch run independently; opening the profile does
            // not wait for the server reply.
            markCharmViewed(charm);
            showCharmProfile(charm);
         });
      }

      private void likeCharmSuccessfully(Charm charmCached, Charm charmNew)
      {
         Completable.fromCallable(() -> {
            DbRepositoryKt.mergeCharmFields(charmNew, true);
            saveCharm(charmNew);
            return null;
         }).compose(SchedulerProvider.io()).
            as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(InboxFragment.this, Lifecycle.Event.ON_DESTROY))).subscribe(() -> {
               // Coins come from the cached charm, the one the user tapped, not from the server
               // response.
               UserSession.getInstance().addCredits(charmCached.getRewardableCoins());
               // Lookup goes through Charm.equals, so the fresh server copy replaces the cached
               // entry it matches; with no match it is appended and placed by the sort below.
               int index = charms.indexOf(charmNew);
               if (index >= 0)
               {
                  charms.set(index, charmNew);
               }
               else
               {
                  charms.add(charmNew);
               }
               sortCharms(charms);
               updateEmptyState();
            }, err -> Logger.d(err));
      }
   };

   public static InboxFragment newInstance()
   {
      InboxFragment fragment = new InboxFragment();
      return fragment;
   }

   @Override
   public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      binding = SwipeRefreshBaseBinding.inflate(inflater, container, false);

      binding.meetButton.setOnClickListener(new DebouncedClickListener(300L) {
         @Override
         public void onSafeClick(@Nullable View v) {
            EventBus.getDefault().post(new OpenMeetEvent());
         }
      });

      return binding.getRoot();
   }

   public void markAllCharmsSeen()
   {
      ApiManager.getInstance().sendCharmSeenAll()
         .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(InboxFragment.this, Lifecycle.Event.ON_DESTROY))).subscribe();
   }

   /**
    * What InboxTabsFragment calls when the charms page opens on newer charms than last time: they
    * are all marked seen on the server.
    */
   public void deleteAllCharms()
   {
      markAllCharmsSeen();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      setupRecyclerView();
      loadInitialCharms();

      binding.swipeRefresh.setOnRefreshListener(() -> {
         loadCharms(null, false);
      });
   }

   public int getFirstCharmId()
   {
      // Returns 0 when nothing is loaded. After sorting, index 0 is the newest charm.
      if (!CollectionUtils.isEmpty(charms))
      {
         return charms.get(0).getId();
      }

      return 0;
   }

   private void setupRecyclerView()
   {
      Context context = getContext();
      if (context == null)
      {
         return;
      }

      adapter = new CharmsAdapter(context, charms, adapterListener);

      TwineLinearLayoutManager layoutManager = new TwineLinearLayoutManager(context);
      binding.recyclerView.setLayoutManager(layoutManager);
      binding.recyclerView.addItemDecoration(new SpacingItemDecoration(DimenUtils.dpToPx(context, 1)));

      scrollListener = new EndlessScrollListener2(layoutManager)
      {
         @Override
         public void onLoadMore(int page, int totalItemsCount)
         {
            if (!AppUtils.isNullOrEmpty(charms))
            {
               // The oldest loaded charm is last after sorting, so its timestamp is the cursor for
               // the next older page.
               loadCharms(charms.get(charms.size() - 1).getLatestCharmedAt(), true);
            }
         }
      };
      binding.recyclerView.addOnScrollListener(scrollListener);
      showShimmer();
   }

   private void showShimmer()
   {
      Shimmer shimmer = new Shimmer.AlphaHighlightBuilder()
            .setDuration(1500)
            .setRepeatMode(-1)
            .build();

      // Eight placeholder rows are shown until the first load succeeds or fails; updateEmptyState
      // and onLoadError both hide it.
      shimmerDialog = SkeletonBuilder.bind(binding.recyclerView, R.layout.inbox_charm_skeleton_view)
            .adapter(adapter)
            .setScrollEnabled(false)
            .shimmer(shimmer)
            .count(8)
            .build();
      shimmerDialog.show();
   }

   private void loadInitialCharms()
   {
      loadCharms(null, false);
   }

   private void loadCharms(String startAt, boolean loadMore)
   {
      ApiManager.getInstance().loadOlderCharms(startAt, loadMore)
         .flatMap(this::toCharmList)
         .compose(SchedulerProvider.io())
         .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
         .subscribe(charms -> onCharmsLoaded(startAt, charms), ex -> onLoadCharmsError(ex));
   }

   private Single<ArrayList<Charm>> toCharmList(final CharmsResponse response)
   {
      return Single.just(response)
         .map(charmResponse -> extractCharms(charmResponse));
   }

   private static ArrayList<Charm> extractCharms(final CharmsResponse response) throws Exception
   {
      // A null or empty response yields a new empty list rather than null, so onCharmsLoaded can
      // iterate without a check.
      if (response != null && response.getCharms().size() > 0)
      {
         for (int i = 0; i < response.getCharms().size(); i++)
         {
            // Every charm is merged with stored fields before use so locally kept state is not
            // lost when the server copy replaces it.
            DbRepositoryKt.mergeCharmFields(response.getCharms().get(i), false);
         }
         return response.getCharms();
      }

      return new ArrayList<>();
   }

   private void onLoadCharmsError(Throwable throwable) throws Exception
   {
      withActivity(activity -> onLoadError(throwable, activity));
   }

   private void onCharmsLoaded(String startAt, ArrayList<Charm> list) throws Exception
   {
      // startAt null means a first load or pull-to-refresh, so the list is rebuilt from this
      // response.
      if (startAt == null)
      {
         charms.clear();
         // Paging state restarts only on a full reload (startAt null); a load-more page leaves
         // earlier rows and the listener's page count alone.
         scrollListener.reset();
      }

      List<String> userIds = new ArrayList<>();
      for (int i = 0; i < list.size(); i++)
      {
         Charm charm = list.get(i);
         int index = charms.indexOf(charm);
         if (index >= 0)
         {
            // An existing row is replaced only on a full reload; during load-more a duplicate
            // keeps the version already in the list, so older pages never overwrite fresher data.
            if (startAt == null)
            {
               charms.set(index, charm);
            }
         }
         else
         {
            charms.add(charm);
         }

         // User ids are collected for every charm in the page, including duplicates already
         // listed, so their profiles are scheduled for loading either way.
         userIds.add(String.valueOf(charm.getUserId()));
      }

      LoadUserProfileJob.enqueueUserProfiles(userIds, null, false, true);

      sortCharms(charms);
      saveCharms(charms);
      updateEmptyState();
      EventBus.getDefault().post(new UnreadCharmsCountChangedEvent());
      binding.swipeRefresh.setRefreshing(false);
   }

   private void sortCharms(ArrayList<Charm> charms)
   {
      Collections.sort(charms, InboxFragment::compareByDate);
   }

   // Newest first
   private static int compareByDate(final Charm e1, final Charm e2)
   {
      // A null charm or a null timestamp on either side compares as equal, so such entries keep
      // no fixed place.
      if (e2 == null || e1 == null || e2.getLatestCharmedAt() == null || e1.getLatestCharmedAt() == null)
      {
         return 0;
      }

      // Arguments are swapped so later timestamps sort first. The ISO-style strings sort by time
      // only when they share one format and zone.
      return e2.getLatestCharmedAt().compareTo(e1.getLatestCharmedAt());
   }

   private void onLoadError(final Throwable e, final FragmentActivity activity)
   {
      hideShimmer();
      binding.swipeRefresh.setRefreshing(false);
      BaseError error = TwineApplication.getInstance()
         .getRetrofitHelper().parseError(e);

      // Maintenance errors and errors with no message show no dialog.
      if (error != null && !"under_maintenance"
         .equals(error.getCode())
         && !TextUtils.isEmpty(error.getMessage()))
      {

         String message = error.getMessage();
         DialogUtils.showMessageDialog(activity, message, null);
      }
   }

   private static void saveCharm(final Charm charm)
   {
      if (charm == null)
      {
         return;
      }
      DbRepositoryKt.updateCharmAsync(charm);
   }

   private static void saveCharms(final ArrayList<Charm> charms)
   {
      DbRepositoryKt.insertCharmsAsync(charms);
   }


   /**
    * Runs when the hide request is subscribed, showing MainActivity's progress until
    * removeCharmFromList or showError dismisses it.
    */
   private void showProgressOnSubscribe(final io.reactivex.disposables.Disposable disposable) throws Exception
   {
      FragmentActivity activity = getActivity();
      if (activity instanceof MainActivity)
      {
         ((MainActivity) activity).showProgress(true);
      }

   }

   private void hideCharm(final Charm charm)
   {
      if (charm == null)
      {
         return;
      }
      ApiManager.getInstance().hideCharms(charm.getId())
         .doOnSubscribe(this::showProgressOnSubscribe)
         .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
         .subscribe(result -> onCharmHidden(charm, result),
            throwable -> onHideError(throwable));
   }

   private void onHideError(final Throwable throwable) throws Exception
   {
      withActivity(activity -> showError(throwable, activity));
   }

   private static void showError(final Throwable throwable, final FragmentActivity activity)
   {
      if (activity instanceof MainActivity)
      {
         ((MainActivity) activity).dismissProgress();
      }
      // The progress shown by showProgressOnSubscribe is dismissed before any message, so failures do not
      // leave it on screen.
      final String errorMsg = TwineApplication.getInstance().getRetrofitHelper().getErrorMessage(throwable);
      if (!TextUtils.isEmpty(errorMsg))
      {
         DialogUtils.showMessageDialog(activity, errorMsg, null);
      }
   }

   private void onCharmHidden(final Charm source, final Charm result) throws Exception
   {
      if (getActivity() instanceof MainActivity)
      {
         // The local row and DB record are dropped only when hosted by MainActivity; elsewhere the
         // hide request succeeds but the list is not updated.
         deleteCharm(source);
      }

      User user = UserSession.getInstance().getUser2();
      // The unread counter is lowered only if this charm still had unviewed items and the counter
      // is positive, so it never goes below zero.
      if (user != null && user.getUnreadCharmsCount() > 0 &&
         source.getUnviewedCharmsCount() > 0)
      {
         user.setUnreadCharmsCount(user.getUnreadCharmsCount() - 1);
      }
      EventBus.getDefault().post(new UnreadCharmsCountChangedEvent());
   }

   @SuppressLint("CheckResult")
   private void deleteCharm(final Charm charm)
   {
      if (charm == null)
      {
         return;
      }
      final Completable observable = DbRepositoryKt.deleteCharmAsync(charm);
      if (observable == null)
      {
         return;
      }
      observable.
         compose(SchedulerProvider.io()).
         as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(() -> removeCharmFromList(charm), ex -> ignoreError(ex));
   }

   private static void ignoreError(final Throwable ex) throws Exception
   {
   }

   private void removeCharmFromList(final Charm charm) throws Exception
   {
      // Progress is dismissed before the empty check, so it closes even when there is nothing to
      // remove.
      if (getActivity() instanceof MainActivity)
      {
          ((MainActivity) getActivity()).dismissProgress();
      }

      if (CollectionUtils.isEmpty(charms))
      {
         return;
      }

      charms.remove(charm);
      sortCharms(charms);
      updateEmptyState();
   }

   private void markCharmViewed(final Charm charm)
   {
      if (charm == null)
      {
         return;
      }

      ApiManager.getInstance().sendCharmViewedMessage(charm.getId())
         .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(() -> markCharmAsSent(charm),
            ex -> Logger.d(ex));
   }

   private void markCharmAsSent(final Charm charm) throws Exception
   {
      withActivity(activity -> updateCharmTimestamp(charm, activity));
   }

   private void updateCharmTimestamp(final Charm charm, final FragmentActivity activity)
   {
      User user = UserSession.getInstance().getUser2();
      // Same guard as after hiding: decrement only for a still-unviewed charm, never below zero.
      if (user != null && user.getUnreadCharmsCount() > 0 &&
         charm.getUnviewedCharmsCount() > 0)
      {
         user.setUnreadCharmsCount(user.getUnreadCharmsCount() - 1);
      }
      // Zeroing after the check keeps a second view of the same charm from decrementing the
      // counter again.
      charm.setUnviewedCharmsCount(0);
      // Stored in the same pattern as other timestamps, with millis and numeric zone offset.
      charm.setViewedAt(DateParser.format(DateParser.now(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
      saveCharm(charm);
      int index = charms.indexOf(charm);
      if (index >= 0)
      {
         charms.set(index, charm);
         if (adapter != null)
         {
            adapter.notifyItemChanged(index);
         }
      }

      EventBus.getDefault().post(new UnreadCharmsCountChangedEvent());
   }

   private void updateEmptyState()
   {
      hideShimmer();
      if (!AppUtils.isNullOrEmpty(charms))
      {
         binding.emptyView.setVisibility(View.INVISIBLE);
         binding.recyclerView.setVisibility(View.VISIBLE);

         final Handler handler = new Handler();
         postLayoutRefresh(handler, binding.recyclerView, adapter);
         List<String> notCachedBatch = new ArrayList<>();
         for(Charm charm : charms)
         {
            // Id 0 marks a charm with no user and is skipped.
            if (charm.getUserId() != 0)
            {
               notCachedBatch.add(String.valueOf(charm.getUserId()));
            }
         }

         if (!notCachedBatch.isEmpty())
         {
            Single<List<FeedUser>> usersObservable = DbRepositoryKt.findFeedUsers(notCachedBatch);
            if (usersObservable != null)
            {
               usersObservable.compose(SchedulerProvider.io())
                  .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                  .subscribe(listUsers -> setFeedUsers(listUsers));
            }
         }
      }
      else
      {
         binding.recyclerView.setVisibility(View.INVISIBLE);
         binding.emptyView.setVisibility(View.VISIBLE);
      }
   }

   private void postLayoutRefresh(final Handler handler,
                                  final RecyclerView recyclerView,
                                  final CharmsAdapter adapter)
   {
      handler.post(() -> notifyAdapterWhenIdle(recyclerView, adapter, handler));
   }

   private void notifyAdapterWhenIdle(RecyclerView recyclerView, CharmsAdapter adapter,
                                      final Handler handler)
   {
      // The retry loop stops once the fragment leaves its activity, so a posted message never
      // touches a dead view.
      if (getActivity() == null || getActivity().isFinishing() || !isAdded() || isDetached() || isRemoving() || recyclerView == null || adapter == null)
      {
         return;
      }

      // Notifying the adapter while RecyclerView computes layout throws, so the refresh is
      // re-posted until layout is done.
      if (!recyclerView.isComputingLayout())
      {
         adapter.refreshItems();
      }
      else
      {
         // Still laying out: try again on the next message loop pass
         postLayoutRefresh(handler, recyclerView, adapter);
      }
   }

   private void setFeedUsers(final List<FeedUser> feedUsers) throws Exception
   {
      SparseArray<FeedUser> mfeedUsers = new SparseArray<>();
      for (FeedUser feedUser : feedUsers)
      {
         mfeedUsers.put(feedUser.getId(), feedUser);
      }
      if (adapter != null)
      {
         adapter.updateFeedUsers(mfeedUsers);
      }
   }

   private void showCharmProfile(final Charm charm)
   {
      withActivity(activity -> openFeedProfile(charm, activity));
   }

   private void openFeedProfile(Charm charm, final FragmentActivity activity)
   {
      if (activity instanceof com.mingle.twine.activities.TwineBaseActivity)
      {
         ((com.mingle.twine.activities.TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
            @Override
            public void onClosedAction() {
               // Falls back to "hi_profile" when no source was set.
               FeedProfileActivity.launch(activity, charm.getUserId(), !TextUtils.isEmpty(source)
                       ? source : "hi_profile");
            }
         });
      }
   }

   @Override
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(final PowerAccountUpdatedEvent event)
   {
      if (UserSession.getInstance().getUser2() == null)
      {
         return;
      }

      withActivity(activity -> onPowerAccountUpdated(activity));
   }

   private void onPowerAccountUpdated(final FragmentActivity activity)
   {
      // adapter is set only in setupRecyclerView; if that returned early for lack of a context
      // this call has no adapter.
      adapter.reloadItems();
      updateEmptyState();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(final ReceivedCharmEvent event)
   {
      if (event.getCharm() == null)
      {
         return;
      }

      // The merge with stored fields runs off the main thread; the list is changed only after it
      // completes, back on the subscriber side.
      Completable.fromCallable(() -> saveReceivedCharm(event)).
         compose(SchedulerProvider.io()).
         as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(() -> addReceivedCharm(event),
            ex -> ignoreReceiveError(ex));
   }

   private static void ignoreReceiveError(final Throwable ex)
   {
   }

   private static Object saveReceivedCharm(final ReceivedCharmEvent event) throws Exception
   {
      DbRepositoryKt.mergeCharmFields(event.getCharm(), false);
      return null;
   }

   private void addReceivedCharm(final ReceivedCharmEvent event) throws Exception
   {
      // Uses Charm.equals; a new charm is appended and positioned by the following sort.
      int index = charms.indexOf(event.getCharm());
      if (index >= 0)
      {
         // Merges again before replacing the listed copy, so the listed charm carries stored
         // fields too.
         DbRepositoryKt.mergeCharmFields(event.getCharm(), false);
         charms.set(index, event.getCharm());
      }
      else
      {
         charms.add(event.getCharm());
      }
      sortCharms(charms);
      updateEmptyState();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(final ReceivedRewindEvent event)
   {
      removeCharmsOfUser(event.getUserId());
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(final RemoveFeedUserEvent event)
   {
      removeCharmsOfUser(event.getUserId());
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(final FeedUserLoadedEvent event)
   {
      if (event == null || event.getListUsers() == null)
      {
         return;
      }

      SparseArray<FeedUser> feedUsers = new SparseArray<>();
      for (FeedUser feedUser : event.getListUsers())
      {
         feedUsers.put(feedUser.getId(), feedUser);
      }
      adapter.updateFeedUsers(feedUsers);
   }

   private void removeCharmsOfUser(final int userId)
   {
      withActivity(activity -> removeCharmsByUser(userId, activity));
   }

   private void removeCharmsByUser(int userId, FragmentActivity activity)
   {
      if (!CollectionUtils.isEmpty(charms))
      {
         // Iterates backwards so removing an element does not shift the indices still to be
         // visited.
         for (int i = charms.size() - 1; i >= 0; i--)
         {
            Charm charm = charms.get(i);
            if (charm != null && charm.getUserId() == userId)
            {
               // remove(Object) drops the first equal element; with duplicates that can be an
               // earlier index than i, but walking backwards still visits every position.
               charms.remove(charm);
            }
         }
      }

      updateEmptyState();
      // The unread count is fetched again because removed charms may have been counted as unread.
      TwineApplication.getInstance().fetchUnreadCharmCount();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(final UnblockUserEvent event)
   {
      withActivity(activity -> onUnblocked(activity));
   }

   private void onUnblocked(final FragmentActivity activity)
   {
      // Blocked users' charms may now be visible again, so the whole list is reloaded from the
      // top.
      loadInitialCharms();
      TwineApplication.getInstance().fetchUnreadCharmCount();
   }

   public void setSelectedTab(final int tab)
   {
      selectedTab = tab;
   }

   public int getSelectedTab()
   {
      return selectedTab;
   }

   public void setSource(String source)
   {
      this.source = source;
   }

   private void hideShimmer()
   {
      if (shimmerDialog != null)
      {
         shimmerDialog.hide();
      }
   }

   private static class SpacingItemDecoration extends RecyclerView.ItemDecoration
   {
      private final int spacing;

      SpacingItemDecoration(int spacing)
      {
         this.spacing = spacing;
      }

      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
      {
         // Spacing only above each item
         outRect.top = spacing;
      }
   }
}
