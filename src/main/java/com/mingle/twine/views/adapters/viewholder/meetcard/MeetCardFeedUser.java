/*
 * Runs one profile card in the meet feed. It fills the card's views from a FeedUser, pages the
 * user's photos and videos in a ViewPager, and turns taps and swipe results into
 * MeetCardInteractEvent posts on EventBus. A binder fills the package-visible view fields, and
 * onResolve then sets them up. onSwipeIn and onSwipeOut end in onDestroy, which unregisters from
 * the bus and releases the attached video players. Each video page's ExoPlayer is stored as a view
 * tag, and the teardown and playback code reads players back through those tags.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoSize;
import com.innovate.RussianSocial.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.c_2;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.MeetCardPlayableEvent;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserMedia;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.views.customviews.MeetCardPageIndicator;
import com.mingle.twine.views.scalableview.CustomExoPlayerView;
import com.mingle.twine.views.scalableview.ScalableType;
import com.uber.autodispose.AutoDispose;

import app.api.ApiManager;
import app.databinding.VideoBaseBinding;
import app.session.UserSession;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.GlideProvider;
import app.util.ImageLoader;
import app.util.MediaCache;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import scope.LifecycleScopes;

import app.listeners.ItemRemovedListener;

@SuppressLint("NonConstantResourceId")
public class MeetCardFeedUser extends c_2 implements ItemRemovedListener, View.OnClickListener {

    /**
     * The swipe stack this card was created with. The rewind-hint flag lives on it rather than on
     * the card, and onResolve registers the card as its item-removed listener.
     */
    private final SwipePlaceHolderView swipeView;
    private final FeedUser feedUser;
    /**
     * May be null; only onSwipeHead uses it, after a null check.
     */
    private final MeetCardCallback callback;

    /**
     * The view fields below are package-visible so the binders in this package can assign and
     * clear them. Each stays null until bindViews runs and again after unbind.
     */
    ViewPager viewPager;
    ImageView ivInfo;
    TextView tvNameAndAge;
    ImageView ivVerified;

    View layoutNameAndAge;

    /**
     * Made visible by onSwipeHead when the hint flag is TRUE, and hidden again by a tap on itself.
     */
    View layoutRewindHint;

    View layoutControls;

    ImageView btnRewind;

    ImageView btnSkip;

    ImageView btnMessage;

    ImageView btnLike;

    ImageView btnHi;

    View viewHoverBottom;

    MeetCardPageIndicator pageIndicator;

    /**
     * The swipe frame itself, set by bindSwipeView rather than by bindViews.
     */
    View view;

    /**
     * Handed on only in HI events.
     */
    ImageView ivSwipeIn;

    View rightClickView;

    View leftClickView;

    View testModeView;

    /**
     * Shown with the score only when the feed user has a meet score.
     */
    TextView tvMeetScore;

    View layoutTestMode;

    /**
     * Registration happens here, before any views are bound, so profile-info and playable events
     * can arrive while view fields are still null; both handlers check for that. The isRegistered
     * check avoids registering twice.
     */
    public MeetCardFeedUser(SwipePlaceHolderView swipeView, FeedUser feedUser, MeetCardCallback callback) {
        this.swipeView = swipeView;
        this.feedUser = feedUser;
        this.callback = callback;
        this.isEnableForUndo = true;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Routes every tappable view to this object's onClick, which tells them apart by identity. The
     * whole step is skipped if any of the checked views is missing.
     */
    private void bindViewClicks() {
        if (layoutNameAndAge != null && btnMessage != null && btnLike != null && btnSkip != null && rightClickView != null && leftClickView != null && testModeView != null && ivInfo != null) {
            layoutNameAndAge.setOnClickListener(this);
            layoutRewindHint.setOnClickListener(this);
            rightClickView.setOnClickListener(this);
            leftClickView.setOnClickListener(this);
            ivInfo.setOnClickListener(this);

            btnRewind.setOnClickListener(this);
            btnSkip.setOnClickListener(this);
            btnMessage.setOnClickListener(this);
            btnLike.setOnClickListener(this);
            btnHi.setOnClickListener(this);
            testModeView.setOnClickListener(this);
        }
    }

    /**
     * Like the other button handlers, this only posts an event carrying btnLike as the heart
     * image. The actual message, like, hi or skip handling is left to subscribers of
     * MeetCardInteractEvent.
     */
    public void btnMessageClick() {
        if (swipeView == null || btnLike == null || feedUser == null)
            return;

        EventBus.getDefault().post(new MeetCardInteractEvent(btnLike, feedUser, MeetCardInteractEvent.ACTION.MESSAGE));
    }

    public void btnLikeClick() {
        if (swipeView == null || btnLike == null || feedUser == null)
            return;

        EventBus.getDefault().post(new MeetCardInteractEvent(btnLike, feedUser, MeetCardInteractEvent.ACTION.LIKE));
    }


    /**
     * HI is the only action that also hands over ivSwipeIn, set on the event after construction,
     * so it requires that view to be bound.
     */
    public void btnHiClick() {
        if (feedUser == null || btnLike == null || swipeView == null || ivSwipeIn == null)
            return;

        MeetCardInteractEvent event = new MeetCardInteractEvent(btnLike, feedUser, MeetCardInteractEvent.ACTION.HI);
        event.ivSwipeIn = this.ivSwipeIn;
        EventBus.getDefault().post(event);
    }

    /**
     * The hint flag has three states. Example: it starts null; a skip sets it true; the next head
     * card's onSwipeHead shows the hint and sets false; later skips find false, not null, and
     * leave it alone.
     */
    public void btnSkipClick() {
        if (swipeView == null || feedUser == null || btnLike == null)
            return;

        EventBus.getDefault().post(new MeetCardInteractEvent(btnLike, feedUser, MeetCardInteractEvent.ACTION.SKIP));

        if (swipeView.getShouldShowUndoLastSwipeHint() == null)
            swipeView.setShouldShowUndoLastSwipeHint(true);
    }

    /**
     * For a normal account the icon is dimmed at once, before REWIND is posted; other accounts'
     * icon is left as is here. This event carries btnRewind, not btnLike, as its image.
     */
    public void btnRewindClick() {
        if (swipeView == null || feedUser == null || btnRewind == null)
            return;

        User user = UserSession.getInstance().getCurrentUser();

        if (user != null && user.isNormalAccount()) {
            btnRewind.setImageResource(R.drawable.ic_rewind_inactive);
        }

        EventBus.getDefault().post(new MeetCardInteractEvent(btnRewind, feedUser, MeetCardInteractEvent.ACTION.REWIND));
    }

    /**
     * Chooses the active icon when swipeView.j() returns true and the inactive one otherwise. It
     * is reached through onItemRemoved.
     */
    public void updateRewindStatus() {
        if (swipeView != null && btnRewind != null) {
            btnRewind.setImageResource(swipeView.j() ? R.drawable.ic_rewind : R.drawable.ic_rewind_inactive);
        }
    }

    /**
     * Events for other cards are dropped by comparing feed ids. INVISIBLE, not GONE, keeps the
     * hidden views' space, so the layout does not shift while isVisible is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MeetCardProfileInfoEvent event) {

        if (feedUser == null || feedUser.getId() != event.getFeedId())
            return;

        if (event.isVisible()) {
            if (layoutNameAndAge != null)
                layoutNameAndAge.setVisibility(android.view.View.INVISIBLE);
            if (layoutControls != null)
                layoutControls.setVisibility(android.view.View.INVISIBLE);
            if (ivInfo != null)
                ivInfo.setVisibility(android.view.View.INVISIBLE);
        } else {
            if (layoutNameAndAge != null)
                layoutNameAndAge.setVisibility(android.view.View.VISIBLE);
            if (layoutControls != null)
                layoutControls.setVisibility(android.view.View.VISIBLE);
            if (ivInfo != null)
                ivInfo.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Changes no views itself; it only posts NAME_AND_AGE. The name, controls and info icon are
     * hidden only when a MeetCardProfileInfoEvent with this card's id arrives.
     */
    public void showProfileInfo() {
        if (viewPager == null || feedUser == null || layoutNameAndAge == null || layoutControls == null || ivInfo == null)
            return;
        EventBus.getDefault().post(new MeetCardInteractEvent(btnLike, feedUser, MeetCardInteractEvent.ACTION.NAME_AND_AGE));
    }

    /**
     * Steps one page back with wrap-around. Adding the page count before subtracting keeps the
     * operand non-negative, since Java's % keeps the sign of the dividend. With 3 pages, 0 →
     * (0+3-1)%3 = 2 and 2 → 1. The pager is moved without smooth scrolling, and the indicator is
     * set to the same page.
     */
    public void leftClickView() {
        if (viewPager == null || pageIndicator == null || viewPager.getAdapter() == null)
            return;
        int navigationOffScreenPages = viewPager.getAdapter().getCount();
        int currentPosition = viewPager.getCurrentItem();

        if (navigationOffScreenPages > 0) {
            int left = (currentPosition + navigationOffScreenPages - 1) % navigationOffScreenPages;
            if (left >= 0 && left < navigationOffScreenPages) {
                viewPager.setCurrentItem(left, false);
                pageIndicator.setCurrentItem(left);
            }
        }
    }

    /**
     * Steps one page forward with wrap-around: with 3 pages, 2 → (2+1)%3 = 0. An empty adapter
     * skips the move, which avoids a modulo by zero.
     */
    public void rightClickView() {
        if (viewPager == null || pageIndicator == null || viewPager.getAdapter() == null)
            return;
        int navigationOffScreenPages = viewPager.getAdapter().getCount();
        int currentPosition = viewPager.getCurrentItem();

        if (navigationOffScreenPages > 0) {
            int right = (currentPosition + 1) % navigationOffScreenPages;
            if (right >= 0 && right < navigationOffScreenPages) {
                viewPager.setCurrentItem(right, false);
                pageIndicator.setCurrentItem(right);
            }
        }
    }

    /**
     * Compares by reference against the bound fields. ivInfo and layoutNameAndAge both open
     * profile info, and a tap on the rewind hint simply hides it with GONE.
     */
    @Override
    public void onClick(android.view.View view) {
        if (view == ivInfo) {
            showProfileInfo();
        } else if (view == leftClickView) {
            leftClickView();
        } else if (view == rightClickView) {
            rightClickView();
        } else if (view == layoutNameAndAge) {
            showProfileInfo();
        } else if (view == layoutRewindHint) {
            layoutRewindHint.setVisibility(android.view.View.GONE);
        } else if (view == btnRewind) {
            btnRewindClick();
        } else if (view == btnSkip) {
            btnSkipClick();
        } else if (view == btnMessage) {
            btnMessageClick();
        } else if (view == btnLike) {
            btnLikeClick();
        } else if (view == btnHi) {
            btnHiClick();
        } else if (view == testModeView) {
            openTestModeDialog();
        }
    }

    /**
     * Runs at the end of both onSwipeIn and onSwipeOut and does nothing unless viewPager is bound.
     * It unregisters from the bus, calls swipeView.q(this), then releases the players of the pages
     * still attached to the pager. Pages already removed had their players released by
     * destroyItem.
     */
    private void onDestroy() {
        if (viewPager != null) {

            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);

            if (swipeView != null)
                swipeView.q(this);

            int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                android.view.View v = viewPager.getChildAt(i);
                // A RelativeLayout child is expected to carry a CustomExoPlayerView as its tag,
                // with the player on that view's tag. Any other child is searched for a
                // surfaceContainer view whose tag is the player.
                if (v instanceof RelativeLayout) {
                    Object beautController = v.getTag();

                    if (beautController instanceof CustomExoPlayerView) {
                        Object player = ((CustomExoPlayerView) beautController).getTag();

                        if (player instanceof ExoPlayer) {
                            clearVideo((ExoPlayer) player);
                        }
                    }
                } else if (v != null) {
                    android.view.View surfaceContainer = v.findViewById(R.id.surfaceContainer);
                    if (surfaceContainer != null) {
                        Object player = surfaceContainer.getTag();

                        if (player instanceof ExoPlayer) {
                            clearVideo((ExoPlayer) player);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early when the requested state equals needPlay, so repeated events do no work.
     * Otherwise it records the state and applies it to every attached page's player, using the
     * same two lookups as onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MeetCardPlayableEvent event) {
        if (event == null || event.isPlayable() == needPlay || viewPager == null)
            return;
        needPlay = event.isPlayable();

        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            android.view.View v = viewPager.getChildAt(i);

            if (v instanceof RelativeLayout) {
                Object beautController = v.getTag();
                if (beautController instanceof CustomExoPlayerView) {
                    Object player = ((CustomExoPlayerView) beautController).getTag();
                    if (player instanceof ExoPlayer) {
                        ((ExoPlayer) player).setPlayWhenReady(event.isPlayable());
                    }
                }
            } else if (v != null) {
                android.view.View surfaceContainer = v.findViewById(R.id.surfaceContainer);
                if (surfaceContainer != null) {
                    Object player = surfaceContainer.getTag();
                    if (player instanceof ExoPlayer) {
                        ((ExoPlayer) player).setPlayWhenReady(event.isPlayable());
                    }
                }
            }
        }
    }

    /**
     * Starts true and is written only by the playable event. Each player's READY callback reads
     * it, so pages instantiated later follow the latest request.
     */
    private boolean needPlay = true;

    /**
     * Declared as an inner class rather than static so pages can read needPlay and call clearVideo
     * on the card. The media list is built once in the constructor and never changed, so getCount
     * stays fixed for the adapter's life.
     */
    public class MeetNewAdapter extends PagerAdapter {

        private final List<UserMedia> lstUserMedia = new ArrayList<>();
        private final Context context;

        public MeetNewAdapter(Context context, FeedUser feedUser) {
            this.context = context;

            lstUserMedia.addAll(loadUserMediaData(feedUser));
        }

        @Override
        public int getCount() {
            return lstUserMedia.size();
        }

        /**
         * instantiateItem returns the page's root view as its key, so identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(android.view.View view, java.lang.Object object) {
            return view == object;
        }


        /**
         * The size check guards positions past the list. For a video page, the player is released
         * through root tag → CustomExoPlayerView → tag before the view leaves the container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, java.lang.Object object) {
            android.view.View view = (android.view.View) object;

            if (lstUserMedia.size() > position) {
                UserMedia userMedia = lstUserMedia.get(position);
                if (userMedia instanceof UserVideo) {
                    Object beautController = view.getTag();

                    if (beautController instanceof CustomExoPlayerView) {
                        Object player = ((CustomExoPlayerView) beautController).getTag();
                        if (player instanceof ExoPlayer) {
                            clearVideo((ExoPlayer) player);
                        }
                    }
                }
            }

            container.removeView(view);
        }

        /**
         * Reuses a player already tagged on the view; otherwise it builds a muted player with
         * adaptive track selection that loops a single item. The initial setPlayWhenReady(true) is
         * replaced once READY arrives, which brings the video view to the front of its parent and
         * applies needPlay. Size changes feed the view's content size with CENTER_CROP scaling.
         * Every call rebinds the texture view, sets a fresh media source from MediaCache and
         * prepares again.
         */
        private void prepareVideoPlayer(CustomExoPlayerView surfaceContainer, UserVideo userVideo) {
            ExoPlayer exoPlayer = (ExoPlayer) surfaceContainer.getTag();

            if (exoPlayer == null) {

                AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

                DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
                exoPlayer = new ExoPlayer.Builder(context)
                        .setTrackSelector(trackSelector)
                        .build();

                final ExoPlayer finalVideoView = exoPlayer;
                finalVideoView.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int i) {
                        if (i == ExoPlayer.STATE_READY) {
                            surfaceContainer.bringToFront();
                            finalVideoView.setPlayWhenReady(needPlay);
                        }
                    }

                    @Override
                    public void onVideoSizeChanged(VideoSize videoSize) {
                        surfaceContainer.setContentWidth(videoSize.width);
                        surfaceContainer.setContentHeight(videoSize.height);
                        surfaceContainer.setScalableType(ScalableType.CENTER_CROP);
                    }
                });
                finalVideoView.setVolume(0f);
                finalVideoView.setPlayWhenReady(true);
                finalVideoView.setRepeatMode(Player.REPEAT_MODE_ONE);
            }

            // Set player tag for clear instance later
            exoPlayer.setVideoTextureView(surfaceContainer);
            surfaceContainer.setTag(exoPlayer);

            Uri uri = Uri.parse(UserVideo.getVideoUrl(userVideo));
            exoPlayer.setMediaSource(MediaCache.createDefaultMediaSource(context, uri));
            exoPlayer.prepare();
        }

        /**
         * Inflates without attaching and adds the root itself, so the returned key is the same
         * view that was added. Video pages show both the Glide thumbnail and the video view, and
         * tag the root with the video view for later lookups. Photo pages hide the video view. A
         * position past the list still yields an empty page.
         */
        @Override
        public java.lang.Object instantiateItem(ViewGroup container, int position) {
            VideoBaseBinding binding = VideoBaseBinding.inflate(LayoutInflater.from(context), container, false);

            if (lstUserMedia.size() > position) {
                UserMedia userMedia = lstUserMedia.get(position);

                if (userMedia instanceof UserVideo) {

                    binding.imageView.setVisibility(android.view.View.VISIBLE);
                    binding.videoView.setVisibility(android.view.View.VISIBLE);

                    GlideProvider.with(context)
                            .load(UserVideo.getThumbnailUrl((UserVideo) userMedia))
                            .into(binding.imageView);

                    prepareVideoPlayer(binding.videoView, (UserVideo) userMedia);
                    binding.getRoot().setTag(binding.videoView);
                } else if (userMedia instanceof UserPhoto) {

                    binding.imageView.setVisibility(android.view.View.VISIBLE);
                    binding.videoView.setVisibility(android.view.View.GONE);

                    GlideProvider.with(context)
                            .load(UserPhoto.getPhotoUrl((UserPhoto) userMedia))
                            .into(binding.imageView);
                }
            }

            container.addView(binding.getRoot());
            return binding.getRoot();
        }

    }

    /**
     * Both primary items are inserted at index 0, photos after videos, so the primary photo ends
     * up first. Example: videos [V1, V2] with primary V2 and photos [P1, P2, P3] with primary P3
     * give [V2, V1], then [P3, V2, V1, P1, P2]. Without a primary, a list is appended in its own
     * order; with one, items sharing its id are skipped. feedUser must be non-null.
     */
    public static List<UserMedia> loadUserMediaData(FeedUser feedUser) {
        List<UserMedia> mediaList = new ArrayList<>();
        if (feedUser.getVideos() != null) {
            int videoMediaCount = feedUser.getVideos().size();
            UserMedia avtMedia = feedUser.getPrimaryVideo();

            if (avtMedia != null) {
                mediaList.add(0, avtMedia);

                for (int mediaIdx = 0; mediaIdx < videoMediaCount; mediaIdx++) {
                    if (feedUser.getVideos().get(mediaIdx).getId() != avtMedia.getId())
                        mediaList.add(feedUser.getVideos().get(mediaIdx));
                }
            } else {
                mediaList.addAll(feedUser.getVideos());
            }
        }

        if (feedUser.getPhotos() != null) {
            int photoMediaCount = feedUser.getPhotos().size();
            UserMedia avtMedia = feedUser.getPrimaryPhoto();

            if (avtMedia != null) {
                mediaList.add(0, avtMedia);

                for (int mediaIdx = 0; mediaIdx < photoMediaCount; mediaIdx++) {
                    if (feedUser.getPhotos().get(mediaIdx).getId() != avtMedia.getId())
                        mediaList.add(feedUser.getPhotos().get(mediaIdx));
                }
            } else {
                mediaList.addAll(feedUser.getPhotos());
            }
        }

        return mediaList;
    }

    /**
     * Errors are logged and swallowed, so one failing player does not stop the loops in onDestroy
     * from releasing the rest.
     */
    private void clearVideo(ExoPlayer player) {
        try {
            player.seekToDefaultPosition();
            player.stop();
            player.release();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public FeedUser getFeedUser() {
        return feedUser;
    }

    /**
     * Registers the item-removed listener before the null guard, so rewind status still updates
     * when setup is skipped. An offscreen limit of 2 keeps up to two pages on each side attached,
     * and that set is what onDestroy and the playable event can reach.
     */
    public void onResolve() {
        swipeView.addItemRemoveListener(this);

        if (viewPager == null
                || feedUser == null
                || tvNameAndAge == null
                || btnMessage == null
                || btnLike == null
                || pageIndicator == null
                || viewHoverBottom == null)
            return;

        MeetNewAdapter newAdapter = new MeetNewAdapter(viewPager.getContext(), feedUser);
        viewPager.setAdapter(newAdapter);
        viewPager.setOffscreenPageLimit(2);

        // Age is shown only when the user's settings allow it. The US locale fixes the number
        // format, so a name with age 27 reads "<name>, 27".
        if (feedUser.getUserSetting() != null && feedUser.getUserSetting().isShowAge()) {
            tvNameAndAge.setText(String.format(Locale.US, "%s, %d", feedUser.getName(), feedUser.getAge()));
        } else {
            tvNameAndAge.setText(feedUser.getName());
        }

        // Any of matched, like sent or liked shows the active heart; otherwise the inactive one is
        // shown.
        if (feedUser.isMatched() || feedUser.isLikeSent() || feedUser.isLiked()) {
            btnLike.setImageResource(R.drawable.ic_heart_active);
        } else {
            btnLike.setImageResource(R.drawable.ic_heart_inactive);
        }

        if (AppUtils.isActivityAlive(viewPager.getContext())) {
            ImageLoader.loadBackground(viewPager.getContext(), viewHoverBottom, R.drawable.feed_grid_cell_overlay_bg);
        }

        // The indicator starts at page 0 to match the freshly set adapter.
        pageIndicator.setPageInfo(0, newAdapter.getCount());

        bindViewClicks();

        ivVerified.setVisibility(feedUser.isVerified() ? android.view.View.VISIBLE : android.view.View.GONE);

        if (tvMeetScore != null && feedUser.getMeetScore() != null && layoutTestMode != null) {
            layoutTestMode.setVisibility(android.view.View.VISIBLE);
            tvMeetScore.setVisibility(android.view.View.VISIBLE);

            // %2.5f gives five decimals with a minimum width of two, so 0.123456 becomes "Score :
            // 0.12346".
            tvMeetScore.setText(String.format(Locale.US, "Score : %2.5f", feedUser.getMeetScore().getScore()));
        } else {
            if (layoutTestMode != null)
                layoutTestMode.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Sends a profile-viewed request with an empty second argument. The subscription is tied to
     * the DESTROY scope, and errors are only logged. When the hint flag is TRUE it is set to false
     * before the hint is shown, so only this head card shows it.
     */
    public void onSwipeHead() {
        if (feedUser == null)
            return;
        ApiManager.getInstance().markProfileViewed(feedUser.getId(), "").as(AutoDispose.autoDisposable(LifecycleScopes.DESTROY))
                .subscribe(() -> { }, Logger::logError);

        if (swipeView != null && layoutRewindHint != null) {
            if (Boolean.TRUE.equals(swipeView.getShouldShowUndoLastSwipeHint())) {
                swipeView.setShouldShowUndoLastSwipeHint(false);

                layoutRewindHint.setVisibility(android.view.View.VISIBLE);
            } else {
                layoutRewindHint.setVisibility(android.view.View.GONE);
            }
        }

        if (callback != null)
            callback.onTopCardChanged(feedUser);
    }

    /**
     * Only a soft swipe posts SWIPED_OUT and arms the hint flag when it is still null, as
     * btnSkipClick does. Teardown runs in both cases.
     */
    public void onSwipeOut(boolean softSwiped) {
        if (softSwiped) {
            EventBus.getDefault().post(new MeetCardInteractEvent(btnLike, feedUser, MeetCardInteractEvent.ACTION.SWIPED_OUT));

            if (swipeView != null && swipeView.getShouldShowUndoLastSwipeHint() == null)
                swipeView.setShouldShowUndoLastSwipeHint(true);
        }

        onDestroy();
    }

    /**
     * Mirrors onSwipeOut without touching the rewind hint.
     */
    public void onSwipeIn(boolean softSwiped) {
        if (softSwiped) {
            EventBus.getDefault().post(new MeetCardInteractEvent(btnLike, feedUser, MeetCardInteractEvent.ACTION.SWIPED_IN));
        }
        onDestroy();
    }

    /**
     * The removed count is ignored; any removal refreshes the rewind icon.
     */
    @Override
    public void onItemRemoved(int count) {
        updateRewindStatus();
    }

    /**
     * Opens only for a current user with test mode on. The view's context must be a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    private void openTestModeDialog() {
        User user = UserSession.getInstance().getCurrentUser();
        if (user != null && user.isTestModeEnabled() && testModeView != null && testModeView.getContext() != null && feedUser != null) {
            DialogUtils.showUserInfoDialog((FragmentActivity) testModeView.getContext(), feedUser);
        }
    }

    /**
     * Matched against a card by feedId. isVisible true hides the name, controls and info icon, and
     * false shows them again.
     */
    public static class MeetCardProfileInfoEvent {

        private final int feedId;
        private final boolean isVisible;

        public MeetCardProfileInfoEvent(int feedId, boolean isVisible) {
            this.feedId = feedId;
            this.isVisible = isVisible;
        }

        public int getFeedId() {
            return feedId;
        }

        public boolean isVisible() {
            return isVisible;
        }
    }

    /**
     * heartImageView is btnLike for every action except REWIND, which passes btnRewind. ivSwipeIn
     * is set only for HI and stays null otherwise.
     */
    public static class MeetCardInteractEvent {

        public enum ACTION {
            REWIND, SKIP, MESSAGE, LIKE, HI, NAME_AND_AGE, SWIPED_OUT, SWIPED_IN
        }

        private final ImageView heartImageView;
        private final FeedUser feedUser;
        public ACTION action;
        public ImageView ivSwipeIn;

        public MeetCardInteractEvent(ImageView heartImageView, FeedUser feedUser, ACTION action) {
            this.heartImageView = heartImageView;
            this.feedUser = feedUser;
            this.action = action;
        }

        public FeedUser getFeedUser() {
            return feedUser;
        }

        public ImageView getHeartImageView() {
            return heartImageView;
        }
    }
}
