package app.blockedusers;

import aa.InputBarFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxGiphyContent;
import com.mingle.inbox.model.InboxMediaInfo;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxPhotoInfo;
import com.mingle.inbox.model.InboxSeenTime;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.net.InboxCanSendMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxDeleteMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetLatestMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetMoreMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadAudioEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadPhotosEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadVideoEvent;
import com.mingle.inbox.model.eventbus.net.NewConversationEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxConversationSeenEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageDeletedEvent;
import com.mingle.inbox.model.response.CanSendMessageResponse;
import com.mingle.inbox.services.InboxService;
import com.mingle.sticker.models.GiphyData;
import com.mingle.sticker.models.InputBarData;
import com.mingle.sticker.widget.StickerInputBar;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.feedusers.FeedProfileActivity;
import com.mingle.twine.activities.inbox.InboxConversationActivity;
import com.mingle.twine.activities.poweraccount.PowerAccountActivity;
import com.mingle.twine.fragments.dialog.report.ReportMessageDialog;
import com.mingle.twine.fragments.dialog.report.ReportUserDialog;
import com.mingle.twine.gallery.entity.Item;
import com.mingle.twine.gallery.ui.MediaPreviewActivity;
import com.mingle.twine.gallery.ui.PhotoFragment;
import com.mingle.twine.models.AudioMessageModel;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.IceBreakMessage;
import com.mingle.twine.models.PlayerStateModel;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.models.eventbus.OpenMeetEvent;
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent;
import com.mingle.twine.models.eventbus.UnblockUserEvent;
import com.mingle.twine.models.eventbus.VerificationPhotoEvent;
import com.mingle.twine.models.response.BaseError;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.api.ApiManager;

import app.util.AppUtils;
import app.util.DebouncedClickListener;
import app.util.DialogUtils;
import app.util.FeedManager;
import app.util.GlideProvider;
import app.util.NsfwScanner;
import app.util.TooltipFactory;

import app.util2.KeyboardUtils;
import app.util2.Logger;
import app.util2.UriUtils;

import app.ads2.ActivityCallback;

import inbox.InboxConversationCallback;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.audioplayer.AudioPlayer;
import app.audioplayer.ExoAudioPlayer;

import app.rx.SchedulerProvider;

import app.analytics.AnalyticsLogger;
import app.analytics.TrackingState;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import helpers.ConversationHelper;

import app.adapters.EndlessScrollListener;
import app.adapters.IceBreakAdapter;
import app.adapters.InboxConversationAdapter;

import retrofit2.HttpException;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.session.AppPreferences;
import app.session.AppPreferences2;
import app.session.UserSession;

import app.gallery2.MediaGridAdapter;

import app.feed2.InputBarHost;

import app.databinding.AbstractRemindedBinding;
import app.databinding.InboxConversationBinding;
import app.databinding.MatchedBase;

import x9.InputBarActionHandler;

import app.base.BaseFragment;

import config.AppConfig;

import app.dialog.MessagePreviewDialog;
import app.dialog.OutOfCoinDialog;
import app.dialog.SayHiConfirmDialogFragment;

/**
 * Hosts the input bar, listens to it and to its child fragment, receives ice-break picks and acts
 * on items chosen in the media picker, so all of those components call back into this fragment.
 */
public class ConversationFragment extends BaseFragment implements InputBarHost, InputBarFragment.InputBarListener,
        IceBreakAdapter.IceBreakListener, PhotoFragment.PhotoActionListener {

    /**
     * Conversation being shown. It stays 0 for a fragment made by newDirectInstance, because the
     * argument is missing. It is replaced when a conversation loads, when a first message
     * succeeds, or when a new conversation is applied.
     */
    private int conversationId;
    /**
     * Inbox user id of the partner for a direct chat. It is used to find a conversation by partner
     * when none matches conversationId, as the partner for the can-send check, and as the
     * recipient of a first message.
     */
    private int targetUserId;
    /**
     * Fallback display name from the arguments, used by getPartnerName when the service gives no
     * partner name.
     */
    private String targetName;
    /**
     * Null until a conversation with a non-zero id is loaded, and it stays null for a direct chat
     * that has no conversation yet. Most event handlers return early while it is null.
     */
    private InboxConversation conversation;
    /**
     * Participant records that the inbox service resolves from conversation.
     * applyLoadedConversation in the service observer closes the activity if a loaded conversation
     * lacks either one.
     */
    private InboxUser myInboxUser;
    private InboxUser partnerInboxUser;
    /**
     * Feed profile of the partner, taken from the arguments or setFriendUser. It drives the
     * matched header, the gendered reminder texts, reporting and say-hi. updateSendState does
     * nothing while it is null.
     */
    private FeedUser friendUser;
    /**
     * Session user, read again when the input bar is bound and when the inbox service arrives.
     * Many checks treat null as "cannot send".
     */
    private User currentUser;
    private InboxConversationBinding binding;
    private IceBreakAdapter iceBreakAdapter;

    /**
     * Result of the last can-send answer or send error code. While it is null, canSendMessage
     * returns false, so the input bar stays locked.
     */
    private SendState sendState;

    /**
     * Created in setupMessageList once a conversation exists. Until then it is null, and the list,
     * scroll and audio helpers either check for that or are only reached afterwards.
     */
    private InboxConversationAdapter messageAdapter;
    private StickerInputBar stickerInputBar;
    private PhotoFragment photoFragment;
    private AudioPlayer audioPlayer;
    /**
     * Passed unchanged to sendFirstMessage when the first message of a direct chat is sent.
     */
    private boolean isDirectChatByAd = false;

    /**
     * Set from the last load-more batch: true when that batch was empty. Together with
     * hasMoreMessages it stops onLoadMoreRequested from asking for more.
     */
    private boolean isLoadingMore = false;
    /**
     * Taken from the latest-message or more-message event's fetching flag. While true,
     * onLoadMoreRequested does not start another load.
     */
    private boolean hasMoreMessages = false;
    /**
     * True while toggleIceBreakPanel's slide runs. A second toggle is ignored until the message
     * list animation ends.
     */
    private boolean isSliding = false;

    private EndlessScrollListener endlessScrollListener;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. It
     * carries refreshRunnable and the delayed flash-message repaint, and onDestroyView drops the
     * pending refresh.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Id of the last message the partner had seen, as recorded by scheduleRefresh or the seen
     * event. It lets the seen handler repaint both the old and the new seen marker.
     */
    private long lastSeenTime = 0;

    /**
     * Most recent long-press preview. While it is visible, the handlers hold back repainting flash
     * messages, and new messages show a badge instead of scrolling.
     */
    private MessagePreviewDialog mediaPreviewDialog;

    /**
     * When the list cannot scroll further down, the user is at the newest message, so the
     * new-message badge is hidden before the jump-to-bottom button is re-evaluated.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (!recyclerView.canScrollVertically(1)) {
                binding.newMessageButton.setVisibility(View.INVISIBLE);
            }
            updateScrollBottomButton();
        }
    };

    /**
     * Replays the endless-scroll check with zero deltas after each layout change. A list that
     * resizes, for example when the keyboard opens, can then still trigger load-more without a
     * real scroll.
     */
    private final View.OnLayoutChangeListener layoutChangeListener =
            new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (endlessScrollListener != null && binding != null) {
                        endlessScrollListener.onScrolled(binding.messageList, 0, 0);
                    }
                }
            };

    /**
     * Row callbacks from the message adapter: report a message, open the sender's profile, and
     * react to the remove gesture.
     */
    private final InboxConversationAdapter.ItemActionListener messageActionListener =
            new InboxConversationAdapter.ItemActionListener() {
                @Override
                public void onItemSelected(int position) {
                    withActivity(activity -> showItemMenu(position, activity));
                }

                @Override
                public void onItemMenu(View v, int position) {
                    // Both the adapter and a message with a sender must exist. Rows without a user
                    // are ignored here.
                    if (messageAdapter == null) return;
                    InboxMessage item = messageAdapter.getMessage(position);
                    if (item == null || item.getUser() == null) return;
                    onUserClick(item.getUser());
                }

                @Override
                public void onItemRemove(int position) {
                    withActivity(activity -> removeItem(position, activity));
                }

                // Repaints the row first. For open-meet action messages, the main screen opens
                // only after the activity's interstitial callback fires.
                private void removeItem(int position, FragmentActivity activity) {
                    if (messageAdapter == null) return;
                    messageAdapter.notifyItemChanged(position);
                    InboxMessage message = messageAdapter.getMessage(position);
                    if (message != null && message.isOpenMeetAction() && activity instanceof TwineBaseActivity) {
                        TwineBaseActivity mActivity = (TwineBaseActivity) activity;
                        mActivity.postInterstitialCallback(new ActivityCallback() {
                            @Override
                            public void onClosedAction() {
                                Intent intent = new Intent(activity, MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP brings back an existing main activity
                                // instead of stacking a second one above this chat.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("source", ConversationFragment.class.getSimpleName());
                                startActivity(intent);
                                // Posted after the start request, so the main screen can switch to
                                // the meet view when it receives the event.
                                EventBus.getDefault().post(new OpenMeetEvent());
                            }
                        });
                    }
                }

                // Needs friendUser for the report request. A message already reported only shows a
                // toast instead of a second report dialog.
                private void showItemMenu(int position, FragmentActivity activity) {
                    if (messageAdapter == null || friendUser == null) return;
                    InboxMessage item = messageAdapter.getMessage(position);
                    if (item == null) return;
                    if (!item.isReported()) {
                        ReportMessageDialog.show(activity, item.getId(), friendUser.getId(),
                                reportId -> onReportConfirmed(item, reportId));
                    } else {
                        Toast.makeText(requireContext(), R.string.flag_message_already, Toast.LENGTH_SHORT).show();
                    }
                }

                // Marks the message reported and repaints it at its index in conversation's
                // message list, which this code uses as the adapter position. It then offers to
                // report the partner too, unless the partner is already flagged. Any exception,
                // such as a missing conversation, is only printed.
                private void onReportConfirmed(InboxMessage message, long reportId) {
                    try {
                        message.setReported(true);
                        int position = conversation.getMessages().indexOf(message);
                        if (position != -1) {
                            messageAdapter.notifyItemChanged(position);
                        }
                        if (!friendUser.isFlagged()) {
                            DialogUtils.showConfirmDialog(getContext(), "", getString(R.string.flag_report_this_user_also),
                                    view -> reportUser(view), null);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                // Opens the user report dialog with the partner's inbox id, name and feed id.
                private void reportUser(View view) {
                    ReportUserDialog.show(requireContext(), friendUser.getInboxUserId(), friendUser.getName(),
                            friendUser.getId());
                }
            };

    private final InboxConversationAdapter.MediaClickListener mediaListener =
            new InboxConversationAdapter.MediaClickListener() {
                @Override
                public void onMediaLongClick(View v, int position, boolean isFlashable) {
                    InboxService service = TwineApplication.getInstance().getInboxService();
                    InboxMessage message = null;
                    if (messageAdapter != null) {
                        message = messageAdapter.getMessage(position);
                    }
                    if (service != null && message != null) {
                        if (message.getGiphyContent() != null && !TextUtils.isEmpty(message.getGiphyContent().getMobileUrl())) {
                            // Gif
                            String url = message.getGiphyContent().getMobileUrl();
                            mediaPreviewDialog = MessagePreviewDialog.newPhoto(url);
                        } else if (!TextUtils.isEmpty(message.getContent()) && !message.getContent().contains("Sticker")) {
                            // Text
                            String image = message.getContent();
                            mediaPreviewDialog = MessagePreviewDialog.newText(image);
                        } else if (message.getAttachedPhoto() != null &&
                                (!TextUtils.isEmpty(message.getPhotoPath()) || !TextUtils.isEmpty(message.getAttachedPhoto().getPhotoUrl()))
                                && !"sticker".equals(message.getMessageType())) {
                            // Photo
                            String source = message.getAttachedPhoto().getPhotoUrl();
                            if (message.isLocal() && message.getPhotoPath() != null
                                    && !TextUtils.isEmpty(message.getPhotoPath())) {
                                File file = new File(message.getPhotoPath());
                                if (file.exists()) {
                                    source = "file://" + message.getPhotoPath();
                                }
                            }
                            mediaPreviewDialog = MessagePreviewDialog.newPhoto(source);
                        } else if (message.getAttachedAudio() != null &&
                                (!TextUtils.isEmpty(message.getAudioPath()) || !TextUtils.isEmpty(message.getAttachedAudio().getAudioUrl()))) {
                            // Audio
                            String audioSource = message.getAttachedAudio().getAudioUrl();
                            // A local audio file that still exists is passed as a bare path,
                            // without the file scheme that the photo branch adds.
                            if (message.isLocal() && !TextUtils.isEmpty(message.getAudioPath())) {
                                File file = new File(message.getAudioPath());
                                if (file.exists()) {
                                    audioSource = message.getAudioPath();
                                }
                            }
                            mediaPreviewDialog = MessagePreviewDialog.newAudio(audioSource, position);
                        } else if (message.getAttachedVideo() != null && (!TextUtils.isEmpty(message.getVideoPath()) ||
                                !TextUtils.isEmpty(message.getAttachedVideo().getVideoUrl()))) {
                            // Video
                            String thumbUrl = message.getAttachedVideo().getThumbnailUrl();
                            String source = message.getAttachedVideo().getVideoUrl();
                            // For a local video that still exists, the file path stands in for
                            // both the thumbnail and the playback source.
                            if (message.isLocal() && !TextUtils.isEmpty(message.getVideoPath())) {
                                File file = new File(message.getVideoPath());
                                if (file.exists()) {
                                    thumbUrl = message.getVideoPath();
                                    source = message.getVideoPath();
                                }
                            }
                            mediaPreviewDialog = MessagePreviewDialog.newVideo(message.getConversationId(),
                                    message.getId(), thumbUrl, source);
                        } else if (!TextUtils.isEmpty(message.getThumbnailUrl())) {
                            mediaPreviewDialog = MessagePreviewDialog.newPhoto(message.getThumbnailUrl());
                        }

                        // The dismiss listener captures the message and position, so flash media
                        // is marked viewed only after the preview closes.
                        if (mediaPreviewDialog != null) {
                            InboxMessage previewedMessage = message;
                            mediaPreviewDialog.setDismissListener(() -> sendPreview(isFlashable, previewedMessage, position));
                            mediaPreviewDialog.show(getParentFragmentManager(), MessagePreviewDialog.class.getSimpleName());
                        }
                    }
                }

                // Only flash (flashable) media is affected. It is marked viewed at once, and its
                // row is repainted one second later through onMessageVisible, so the adapter can
                // show its post-view state.
                private void sendPreview(boolean isFlashable, InboxMessage message, int position) {
                    if (isFlashable) {
                        updateViewedAt(message);
                        mainHandler.postDelayed(() -> scheduleHide(position), 1000);
                    }
                }

                private void scheduleHide(int position) {
                    onMessageVisible(position);
                }

                @Override
                public void onMediaClick(View v, int position, boolean isPhoto, boolean isVideo) {
                    withActivity(activity -> showOptions(position, isPhoto, isVideo, activity));
                }

                // The two flags choose the menu. Photo plus video gives copy and delete. Photo
                // alone gives copy. Video alone goes straight to the delete confirmation. Neither
                // flag does nothing.
                private void showOptions(int position, boolean isPhoto, boolean isVideo, FragmentActivity activity) {
                    InboxMessage message = messageAdapter.getMessage(position);
                    if (message == null) return;

                    if (isPhoto && isVideo) {
                        String[] itemsArr = {
                                getString(R.string.tw_copy),
                                getString(R.string.tw_delete)};
                        showMessageMenu(activity, message, itemsArr);
                    } else if (isPhoto) {
                        String[] itemsArr = {getString(R.string.tw_copy)};
                        showMessageMenu(activity, message, itemsArr);
                    } else if (isVideo) {
                        confirmDelete(activity, message);
                    }
                }
            };

    /**
     * A tapped message is handed back to the service's sendMessage for the current conversation,
     * without changing the message.
     */
    private final InboxConversationAdapter.MessageClickListener messageTapHandler =
            this::sendMessageToService;

    /**
     * Handles everything the input bar asks for: the picker and camera, back presses, GIFs,
     * keyboard changes, errors, sends with nudity scanning, and the auto-delete tutorial.
     */
    private final InputBarActionHandler inputBarHandler = new InputBarActionHandler() {
        @Override
        public void onPhotoClick() {
            withActivity(activity -> showPhotoPanel(activity));
        }

        // requestStoragePermissionIfNeeded returns true when it had to ask. In that case the
        // picker is not shown now, and the user must tap again after granting.
        private void showPhotoPanel(FragmentActivity activity) {
            TwineBaseActivity mActivity = (TwineBaseActivity) activity;
            if (!mActivity.requestStoragePermissionIfNeeded()) {
                showPhotoFragment(activity, true);
            }
        }

        @Override
        public void onCameraClick() {
            withActivity(activity -> startCameraFromBar(activity));
        }

        // The cast assumes the chat activity. canReply tells the camera whether auto-delete media
        // is allowed.
        private void startCameraFromBar(FragmentActivity activity) {
            TwineBaseActivity mActivity = (InboxConversationActivity) activity;
            mActivity.startCamera(ConversationFragment.this, canReply());
        }

        // Returns whether the picker was visible before it was hidden, so back is used up only
        // when it actually closed the picker.
        @Override
        public boolean onBackPressed() {
            if (getActivity() != null) {
                return showPhotoFragment(getActivity(), false);
            }
            return false;
        }

        @Override
        public void onGiphySelected(GiphyData gif) {
            // createGiphyMessage returns null when the GIF has no image set, so nothing is sent or
            // logged in that case.
            InboxMessage message = createGiphyMessage(gif);
            if (message != null) {
                sendPendingMessage(message);
                clearInput();
                AnalyticsLogger.logDirectMsgSent("giphy");
            }
        }

        // Opening the keyboard hides a visible ice-break panel. Closing it re-evaluates the
        // panels, but only once an ice-break adapter exists. The overlay follows the keyboard's
        // visibility.
        @Override
        public void onKeyboardVisibilityChanged(boolean isVisible) {
            if (isVisible && binding.iceBreakContainer.getVisibility() == View.VISIBLE) {
                hideIceBreakPanel();
            } else if (!isVisible && iceBreakAdapter != null) {
                updateIceBreak();
                updateReadReceiptButton();
                updateAutoDeleteState();
            }
            binding.inputOverlay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onInputCleared() {
        }

        @Override
        public void onError(String error) {
            withActivity(activity -> showToastMessage(error, activity));
        }

        private static void showToastMessage(String error, FragmentActivity activity) {
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSend(InputBarData inputBarData) {
            if (inputBarData == null) return;
            withActivity(activity -> handleMediaInput(inputBarData, activity));
        }

        // Photos and videos are scanned for nudity on an IO thread before sending, while text and
        // audio are sent at once. The scan subscriptions are tied to the process-wide lifecycle,
        // not to this fragment, so leaving the screen does not cancel a scan in progress.
        private void handleMediaInput(InputBarData inputBarData, FragmentActivity activity) {
            if (inputBarData.getType() == InputBarData.Type.PHOTO) {
                Completable.fromAction(() -> scanPhoto(activity, inputBarData))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .as(AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().
                                        getLifecycle(), Lifecycle.Event.ON_DESTROY)
                        ))
                        .subscribe(((InboxConversationActivity) activity)::dismissProgress,
                                e -> onPhotoScanError(activity, e));
            } else if (inputBarData.getType() == InputBarData.Type.VIDEO) {
                Completable.fromAction(() -> scanVideo(activity, inputBarData))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .as(AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().
                                        getLifecycle(), Lifecycle.Event.ON_DESTROY)
                        ))
                        .subscribe(((InboxConversationActivity) activity)::dismissProgress,
                                e -> onVideoScanError(activity, e));
            } else {
                // Text and audio skip the scan and are sent immediately. The input is cleared
                // afterwards.
                InboxMessage message = createMessageFromInput(inputBarData);
                sendPendingMessage(message);
                clearInput();
            }
        }

        // The scan failed, so progress is dismissed on the UI thread and the error is printed.
        // Nothing is sent.
        private static void onPhotoScanError(FragmentActivity activity, Throwable e) throws Exception {
            activity.runOnUiThread(((InboxConversationActivity) activity)::dismissProgress);
            e.printStackTrace();
        }

        private static void onVideoScanError(FragmentActivity activity, Throwable e) throws Exception {
            activity.runOnUiThread(((InboxConversationActivity) activity)::dismissProgress);
            e.printStackTrace();
        }

        // Progress is reset on the UI thread first. The scanner then gets the video path with a
        // 0.75 score threshold and reports through onVideoNudityChecked.
        private void scanVideo(FragmentActivity activity, InputBarData inputBarData) throws Exception {
            activity.runOnUiThread(() -> hideVideoProgress(activity));
            NsfwScanner.INSTANCE.scanVideo(inputBarData.getVideoPath(), 0.75f,
                    (unsafe, score, thumbPath) ->
                            onVideoNudityChecked(activity, inputBarData, unsafe, score, thumbPath));
        }

        // An unsafe result shows a warning and sends nothing. Otherwise the video is sent on the
        // UI thread. The input is cleared in both cases. The null return satisfies the callback's
        // Kotlin Unit return type.
        private Unit onVideoNudityChecked(FragmentActivity activity, InputBarData inputBarData,
                                         Boolean unsafe, Float score, String thumbPath) {
            if (unsafe) {
                DialogUtils.showWarningDialog(activity, getString(R.string.tw_warning),
                        getString(R.string.tw_warning_video_nudity), null);
            } else {
                activity.runOnUiThread(() -> sendVideoMessage(inputBarData));
            }
            clearInput();
            return null;
        }

        private static void hideVideoProgress(FragmentActivity activity) {
            ((InboxConversationActivity) activity).showProgress(false);
        }

        private void sendVideoMessage(InputBarData inputBarData) {
            InboxMessage message = createMessageFromInput(inputBarData);
            sendPendingMessage(message);
            handleBackPressed();
        }

        private void scanPhoto(FragmentActivity activity, InputBarData inputBarData) throws Exception {
            activity.runOnUiThread(() -> hideProgress(activity));

            // submit().get() blocks until the bitmap is decoded. That is acceptable only because
            // this runs inside the IO-scheduled Completable.
            Bitmap bitmap = GlideProvider.withContext(requireContext())
                    .asBitmap()
                    .load(new File(inputBarData.getPhotoPath()))
                    .submit().get();

            // The decoded bitmap is scored against the same 0.75 threshold used for videos.
            NsfwScanner.INSTANCE.scanBitmap(bitmap, 0.75f,
                    (unsafe, score, image) ->
                            onPhotoNudityChecked(activity, inputBarData, unsafe, score, image));
        }

        private static void hideProgress(FragmentActivity activity) {
            ((InboxConversationActivity) activity).showProgress(false);
        }

        // Same decision as for videos: warn on unsafe, otherwise send on the UI thread, and clear
        // the input either way.
        private Unit onPhotoNudityChecked(
                FragmentActivity activity, InputBarData inputBarData, Boolean unsafe, Float score, Bitmap image) {
            if (unsafe) {
                DialogUtils.showWarningDialog(activity, getString(R.string.tw_warning),
                        getString(R.string.tw_warning_photo_nudity), null);
            } else {
                activity.runOnUiThread(() -> sendPhotoMessage(inputBarData));
            }
            clearInput();
            return null;
        }

        // After the photo message is queued, handleBackPressed collapses the picker if it is
        // expanded.
        private void sendPhotoMessage(InputBarData inputBarData) {
            InboxMessage message = createMessageFromInput(inputBarData);
            sendPendingMessage(message);
            handleBackPressed();
        }

        @Override
        public void onFlashChatClick(View target) {
            withActivity(activity -> showAutoDeleteTooltip(target, activity));
        }

        // One-time tutorial. It appears only while the preference flag is set and the user can
        // reply, and the flag is cleared right after it is shown.
        private void showAutoDeleteTooltip(View target, FragmentActivity activity) {
            if (AppPreferences2.getInstance().isNeedToShowAutoDeleteTutorial(activity)
                    && canReply()) {
                TooltipFactory.createAutoDeleteTooltip(activity, target, null).show();
                AppPreferences2.getInstance().setNeedToShowAutoDeleteTutorial(activity, false);
            }
        }
    };

    /**
     * Repaints the whole list and the matched header from the current conversation. It returns
     * quietly once the fragment or its view is gone. While the RecyclerView is computing layout,
     * adapter notifications are not allowed, so the runnable reposts itself for the next loop
     * instead.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing() || !isAdded() || isDetached()
                    || isRemoving() || binding == null || messageAdapter == null) {
                return;
            }
            if (!binding.messageList.isComputingLayout()) {
                messageAdapter.refresh();
                updateMatchedHeader();
            } else {
                // Retry in next loop
                scheduleRefresh();
            }
        }
    };

    /**
     * Debounced by 300 ms, so a double tap on these buttons fires once. Each view is matched by
     * identity against the binding.
     */
    private final View.OnClickListener clickListener = new DebouncedClickListener(300) {
        @Override
        public void onSafeClick(@Nullable View v) {
            if (v == binding.unblockButton) {
                withActivity(activity -> unblockUser(activity));
            } else if (v == binding.newMessageButton || v == binding.scrollBottomButton) {
                scrollToBottom();
            } else if (v == binding.readReceiptButton) {
                withActivity(activity -> openReadReceiptSettings(activity));
            } else if (v == binding.verifyPhotoBanner) {
                withActivity(activity -> openVerifyPhoto(activity));
            } else if (v == binding.sayHiButton) {
                // Say-hi goes through the coin check. It does nothing when the session user or
                // friendUser is missing.
                requestCoinOrAds(friendUser);
            }
        }

        // Verification starts only after the activity's interstitial callback reports that it
        // closed.
        private void openVerifyPhoto(FragmentActivity activity) {
            if (activity instanceof TwineBaseActivity) {
                TwineBaseActivity mActivity = (TwineBaseActivity) activity;
                mActivity.postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        mActivity.showVerification();
                    }
                });
            }
        }

        // Opens the power-account screen with "read_receipt" as its source.
        private void openReadReceiptSettings(FragmentActivity activity) {
            Intent intent = PowerAccountActivity.createIntent(activity, "read_receipt");
            startActivity(intent);
        }

        // Needs both conversation and partnerInboxUser. The unblock itself is done by the
        // activity, and this screen refreshes when UnblockUserEvent arrives.
        private void unblockUser(FragmentActivity activity) {
            if (conversation != null && partnerInboxUser != null) {
                TwineBaseActivity mActivity = (TwineBaseActivity) activity;
                mActivity.unblockUser(partnerInboxUser.getUserId(), partnerInboxUser.getInboxUserId());
            }
        }
    };

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the fragment is created. It launches the media preview and the input bar's intents.
     */
    private final ActivityResultLauncher<Intent> activityLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), this::onActivityResult);

    /**
     * Used by syncConversationAsync when no local conversation existed. Both results are moved to
     * the UI thread before views are touched.
     */
    private final InboxConversationCallback conversationLoadCallback = new InboxConversationCallback() {
        @Override
        public void onSuccess(InboxConversation conversation) {
            withActivity(activity -> notifyLoaded(conversation, activity));
        }

        private void notifyLoaded(InboxConversation conversation, FragmentActivity activity) {
            activity.runOnUiThread(() -> applyLoadedConversation(activity, conversation));
        }

        // Stores the synced conversation, takes its id, resolves both participants and builds the
        // message list. After that, the list is shown and the block state is checked.
        private void applyLoadedConversation(FragmentActivity activity, InboxConversation loaded) {
            TwineBaseActivity mActivity = (TwineBaseActivity) activity;
            mActivity.dismissProgress();
            ConversationFragment.this.conversation = loaded;
            ConversationFragment.this.conversationId = ConversationFragment.this.conversation.getId();
            InboxService service = TwineApplication.getInstance().getInboxService();
            if (service != null) {
                myInboxUser = service.getMyInboxUser(ConversationFragment.this.conversation);
                partnerInboxUser = service.getPartnerInboxUser(ConversationFragment.this.conversation);
            }
            setupMessages();
            binding.messageList.setVisibility(View.VISIBLE);
            refreshMessages();
        }

        @Override
        public void onError(Throwable error) {
            withActivity(activity -> notifyFinished(activity));
        }

        private void notifyFinished(FragmentActivity activity) {
            activity.runOnUiThread(() -> finishLoading(activity));
        }

        // The sync failed, but the input gating is still recomputed from the current sendState.
        // refreshMessages returns at once while conversation is null.
        private void finishLoading(FragmentActivity activity) {
            TwineBaseActivity mActivity = (TwineBaseActivity) activity;
            mActivity.dismissProgress();
            updateSendState();
            updateIceBreak();
            updateReadReceiptButton();
            updateAutoDeleteState();
            refreshMessages();
        }
    };

    /**
     * Opens an existing conversation by id. The feed user is serialized into the arguments for the
     * header and reminder texts.
     */
    public static ConversationFragment newInstance(int inboxId, FeedUser user) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putInt("conversation_id", inboxId);
        args.putSerializable("friend_feed_user", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a chat with a user who may have no conversation yet. Without a conversation id, the
     * fragment later looks the conversation up by target user or sends a first message.
     */
    public static ConversationFragment newDirectInstance(
            int targetUserId, String targetName, FeedUser friendUser, boolean isDirectChatByAd) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putInt("target_inbox_user_id", targetUserId);
        args.putString("target_name", targetName);
        args.putSerializable("friend_feed_user", friendUser);
        args.putBoolean("is_direct_chat_by_ad", isDirectChatByAd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments leave the defaults: ids 0, a null name and user, and the ad flag
        // false.
        Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getInt("conversation_id", 0);
            targetUserId = args.getInt("target_inbox_user_id", 0);
            targetName = args.getString("target_name");
            friendUser = (FeedUser) args.getSerializable("friend_feed_user");
            isDirectChatByAd = args.getBoolean("is_direct_chat_by_ad");
        }
    }

    /**
     * The order matters: the binding must exist before setupInputPanel sets the keyboard listener.
     * Observing the inbox service comes last, since its callback writes into the binding.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContext() != null) {
            audioPlayer = new ExoAudioPlayer(getContext());
        }
        binding = InboxConversationBinding.inflate(inflater, container, false);
        setupInputPanel();
        setupContentFragment();
        observeInboxService();
        binding.verifyPhotoBanner.setOnClickListener(clickListener);

        return binding.getRoot();
    }

    /**
     * Only the first input bar is bound. Later creation callbacks are ignored while a bar is
     * already held.
     */
    @Override
    public void onInputBarCreated(StickerInputBar stickerInputBar) {
        if (this.stickerInputBar == null) {
            withActivity(activity -> bindInputBar(stickerInputBar, activity));
        }
    }

    /**
     * Sets up the bar with colors and every input enabled, then locks it with an empty message.
     * updateSendState unlocks it once sending is known to be allowed. If the conversation loaded
     * before the bar existed, its state refresh runs here, because the service observer skipped it
     * while the bar was null.
     */
    private void bindInputBar(StickerInputBar stickerInputBar, FragmentActivity activity) {
        this.stickerInputBar = stickerInputBar;
        this.stickerInputBar.setFragmentManager(getChildFragmentManager());
        this.stickerInputBar.setInputBarActionHandler(inputBarHandler);

        this.currentUser = UserSession.getInstance().getUser2();

        if (currentUser != null && currentUser.getUserSetting() != null) {
            this.stickerInputBar.setEnterKeyToSend(currentUser.getUserSetting().isEnterToSend());
        }
        this.stickerInputBar.setFlashColor(ContextCompat.getColor(activity, R.color.colorStickerFlash));
        this.stickerInputBar.setIconColor(ContextCompat.getColor(activity, R.color.tw_inputbar_color_unselected));
        this.stickerInputBar.setActiveColor(ContextCompat.getColor(activity, R.color.tw_primaryColor));

        this.stickerInputBar.setEnabled(true);
        this.stickerInputBar.setEnableText(true);
        this.stickerInputBar.setEnableAudio(true);
        this.stickerInputBar.setEnablePhotoAndVideo(true);
        this.stickerInputBar.lockInput("");

        if (conversation != null) {
            refreshConversationState();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    /**
     * Coming back to the screen re-checks whether the partner is blocked and clears unread counts.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshMessages();
        markReadIfNeeded();
    }

    /**
     * Saves the conversation and marks it read when it asks for that, before the fragment stops.
     */
    @Override
    public void onStop() {
        InboxService service = TwineApplication.getInstance().getInboxService();
        if (service != null && conversation != null && conversation.getShouldMarkConversationAsSeen()) {
            service.saveConversation(conversation);
            service.markConversationReadAsync(conversation);
        }
        super.onStop();
    }

    /**
     * Releases the audio player, drops any pending refresh and detaches the layout listener, so no
     * callback touches the view after it is destroyed.
     */
    @Override
    public void onDestroyView() {
        audioPlayer.release();
        mainHandler.removeCallbacks(refreshRunnable);
        if (binding != null) {
            binding.messageList.removeOnLayoutChangeListener(layoutChangeListener);
        }
        super.onDestroyView();
    }

    /**
     * The child fragment's camera request takes the same path as the input bar's camera button.
     */
    @Override
    public void onCameraRequested() {
        inputBarHandler.onCameraClick();
    }

    /**
     * Skipped while the list is computing layout or a preview is showing. The flash message then
     * keeps its state until a later repaint.
     */
    public void onMessageVisible(int position) {
        if (!binding.messageList.isComputingLayout()
                && (mediaPreviewDialog == null || !mediaPreviewDialog.isVisible())) {
            refreshItem(position);
        }
    }

    /**
     * A new partner profile changes the matched header and the reminder texts, so both are
     * recomputed.
     */
    public void setFriendUser(FeedUser friendUser) {
        this.friendUser = friendUser;
        updateMatchedHeader();
        updateSendState();
    }

    /**
     * @return true if the event was handled, false otherwise
     */
    public boolean handleBackPressed() {
        // Back is used only to collapse an expanded picker. Otherwise false lets the caller handle
        // it.
        if (photoFragment != null && photoFragment.isAdded() && !photoFragment.isCollapsed()) {
            photoFragment.collapse();
            return true;
        }
        return false;
    }

    /**
     * Builds a local text message from the chosen suggestion. Without a conversation, only the
     * sender id is set, and sendPendingMessage starts a first message. The list translation is
     * reset, because the panel slide moved it.
     */
    @Override
    public void onIceBreakSelected(@NotNull IceBreakMessage iceBreak, String message) {
        InboxMessage inboxMessage = new InboxMessage();
        if (conversation != null) {
            inboxMessage.setConversationId(conversation.getId());
            if (currentUser != null) inboxMessage.setUserId(currentUser.getInboxUserId());
            inboxMessage.setUser(myInboxUser);
        } else {
            User user = UserSession.getInstance().getUser2();
            if (user != null) inboxMessage.setUserId(user.getInboxUserId());
        }
        inboxMessage.setLocal(true);
        inboxMessage.setContent(message);
        sendPendingMessage(inboxMessage);
        AnalyticsLogger.logIceBreakerSent(iceBreak.getId());
        hideIceBreakPanel();
        binding.messageList.setTranslationY(0);
    }

    /**
     * Only picked items that have a content URI are previewed.
     */
    @Override
    public void onItemEvent(@NotNull MediaGridAdapter.SelectedItem selectedItem) {
        Item item = selectedItem.item;
        if (item != null && item.contentUri != null) {
            withActivity(activity -> prepareMediaPreview(selectedItem, activity));
        }
    }

    /**
     * Resolving the content URI to a file path may touch storage, so it runs on IO. The preview
     * activity is launched on the main thread, and the result comes back to onActivityResult.
     */
    private void prepareMediaPreview(MediaGridAdapter.SelectedItem selectedItem, FragmentActivity activity) {
        Single.fromCallable(() -> buildMediaPreviewIntent(activity, selectedItem))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                                this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(activityLauncher::launch, Throwable::printStackTrace);
    }

    /** The picker closed itself after a pick. */
    @Override
    public void onDismiss() {
        withActivity(activity -> showPhotoFragment(activity, false));
    }

    @Override
    public void launchIntent(Intent intent) {
        activityLauncher.launch(intent);
    }

    /**
     * Exactly one of the two path extras is filled, according to whether the item is an image or a
     * video. enable_auto_delete is true while no input bar is bound.
     */
    private Intent buildMediaPreviewIntent(FragmentActivity activity, MediaGridAdapter.SelectedItem selectedItem) throws Exception {
        Intent mediaPreviewIntent = new Intent(activity, MediaPreviewActivity.class);
        String photoPath = selectedItem.item.isImage() ? UriUtils.getPath(activity, selectedItem.item.contentUri) : null;
        String videoPath = selectedItem.item.isVideo() ? UriUtils.getPath(activity, selectedItem.item.contentUri) : null;
        mediaPreviewIntent.putExtra("photo_path", photoPath);
        mediaPreviewIntent.putExtra("video_path", videoPath);

        boolean enableAutoDelete = stickerInputBar == null || stickerInputBar.getEnableAutoDelete();
        mediaPreviewIntent.putExtra("enable_auto_delete", enableAutoDelete);
        return mediaPreviewIntent;
    }

    /**
     * A result with RESULT_OK is passed to the input bar with its result code and data. Other
     * results are dropped.
     */
    private void onActivityResult(ActivityResult result) {
        // Cancelled previews are ignored.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (stickerInputBar != null) {
                stickerInputBar.onActivityResult(result.getResultCode(), result.getData());
            }
        }
    }

    /**
     * A container at translation 0 counts as open, so it slides down by the list height with the
     * arrow at 0°. Otherwise it slides back to 0 with the arrow at 180°. For example, with a list
     * 240 px tall, an open panel and the message list both move to 240 px over 300 ms. Only the
     * message list animation clears isSliding.
     */
    private void toggleIceBreakPanel() {
        if (isSliding) return;
        isSliding = true;
        int transY = 0;
        int rotation = 180;
        binding.iceBreakList.setVisibility(View.VISIBLE);
        if (binding.iceBreakContainer.getTranslationY() == 0) {
            transY = binding.iceBreakList.getHeight();
            rotation = 0;
        }
        binding.iceBreakContainer.animate()
                .translationY(transY)
                .setDuration(300)
                .start();
        binding.iceBreakArrow.animate()
                .rotation(rotation)
                .setDuration(300)
                .start();
        binding.messageList.animate()
                .translationY(transY)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isSliding = false;
                    }
                })
                .start();
    }

    /**
     * An active power account removes the reminder reasons from sendState. Every gated panel is
     * then recomputed.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PowerAccountUpdatedEvent powerAccountUpdatedEvent) {
        if (sendState != null) {
            sendState.onPowerAccountUpdated(currentUser);
        }
        updateSendState();
        updateIceBreak();
        updateAutoDeleteState();
        updateReadReceiptButton();
    }

    /**
     * Reacts only while sending is blocked and the event carries a verified result. It then drops
     * the verified-partner requirement and recomputes the gating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerificationPhotoEvent verificationPhotoEvent) {
        if (!canSendMessage() &&
                (verificationPhotoEvent.getVerification() != null && verificationPhotoEvent.isVerified())) {
            if (sendState != null) {
                sendState.clearVerifiedRequirement();
            }
            updateSendState();
            updateIceBreak();
            updateAutoDeleteState();
            updateReadReceiptButton();
        }
    }

    /**
     * Answer to the can-send check that the service observer starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxCanSendMessageEvent event) {
        onCanSendResult(event.getUserId(), event.getResponse(), event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxSendMessageEvent event) {
        withActivity(activity -> handleSendResult(event, activity));
    }

    /**
     * Only a successful delete in this conversation triggers a refresh. A delete that arrives
     * during layout relies on refreshRunnable's own retry being already pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxDeleteMessageEvent event) {
        if (conversation == null || event.getConversationId() != conversation.getId()) return;
        if (event.getStatus().equalsIgnoreCase("success")) {
            if (!binding.messageList.isComputingLayout()) {
                scheduleRefresh();
            }
            updateReadReceiptButton();
            updateIceBreak();
            updateAutoDeleteState();
        }
    }

    /**
     * A new message in this conversation is marked read while the app is in the foreground. The
     * list is then refreshed, and the new rows are handled once they are drawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxMessageCreatedEvent event) {
        if (conversation == null || event.getConversationId() != conversation.getId()) return;
        if (ConversationHelper.hasUnreadMessages(conversation) && TwineApplication.getInstance().isAppInForeground()) {
            markConversationRead();
            conversation.setNewMessagesCount(0);
        }

        if (!binding.messageList.isComputingLayout()) {
            scheduleRefresh();
        }

        // preCount is taken before the posted refresh runs. The pre-draw listener therefore waits
        // until the adapter has grown, and stays registered until then.
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.messageList.getLayoutManager();
        if (layoutManager != null && messageAdapter != null) {
            int itemCount = layoutManager.getItemCount();
            int currentPos = layoutManager.findLastVisibleItemPosition();
            // Counts the rows below the last visible one. For example, with 50 items and row 45
            // the last visible, offsetCounter is 5; since that is more than 3, the user is reading
            // older messages, so a badge is shown instead of scrolling.
            int offsetCounter = itemCount - currentPos;
            int preCount = messageAdapter.getItemCount();

            binding.messageList.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (messageAdapter.getItemCount() > preCount) {
                                binding.messageList.getViewTreeObserver().removeOnPreDrawListener(this);
                                if (mediaPreviewDialog != null && mediaPreviewDialog.isVisible()) {
                                    binding.newMessageButton.setVisibility(View.VISIBLE);
                                    binding.scrollBottomButton.setVisibility(View.GONE);
                                } else if (offsetCounter > 3) {
                                    binding.scrollBottomButton.setVisibility(View.GONE);
                                    binding.newMessageButton.setVisibility(View.VISIBLE);
                                } else if (binding.messageList.canScrollVertically(1)) {
                                    binding.messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                                }
                            }
                            return true;
                        }
                    });
        }

        updateReadReceiptButton();
        updateIceBreak();
        updateAutoDeleteState();

        // Once the match message exists, the reminder reasons no longer apply. If the user had
        // been told to reply and sending is now allowed, a waving message is sent automatically.
        // mustReply is read before clearReminders wipes the flag.
        if (sendState != null && (sendState.needsReply() || sendState.alreadySentReminder())) {
            if (hasMatchMessage()) {
                boolean mustReply = sendState.needsReply();
                sendState.clearReminders();
                if (mustReply && sendState.isSendable()) {
                    sendPendingMessage(createWavingMessage());
                }
            }
        }
        updateSendState();
    }

    /**
     * A remote delete in this conversation refreshes the list and the gated panels, just as a
     * local delete does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxMessageDeletedEvent event) {
        if (conversation == null || event.getConversationId() != conversation.getId()) return;
        if (!binding.messageList.isComputingLayout()) {
            scheduleRefresh();
        }
        updateReadReceiptButton();
        updateIceBreak();
        updateAutoDeleteState();
    }

    /**
     * A failed video upload removes the local placeholder message from the conversation and shows
     * a toast. Other statuses are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUploadVideoEvent event) {
        if (conversation == null || conversation.getId() != event.getConversationId()) return;

        if (event.getMessage() == null) return;
        if (event.getStatus().equalsIgnoreCase("failed")) {
            withActivity(activity -> handleVideoUploadFailed(event, activity));
        }
    }

    /**
     * Same failure handling as for video, for photo uploads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUploadPhotosEvent event) {
        if (conversation == null || conversation.getId() != event.getConversationId()) return;

        if (event.getMessage() == null) return;
        if (event.getStatus().equalsIgnoreCase("failed")) {
            withActivity(activity -> handlePhotoUploadFailed(event, activity));
        }
    }

    /**
     * Same failure handling as for video, for audio uploads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUploadAudioEvent event) {
        if (conversation == null || conversation.getId() != event.getConversationId()) return;

        if (event.getMessage() == null) return;
        if (event.getStatus().equalsIgnoreCase("failed")) {
            withActivity(activity -> handleAudioUploadFailed(event, activity));
        }
    }

    /**
     * The fetching flag is stored in hasMoreMessages, which blocks load-more while true. The list
     * is made visible in any case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxGetLatestMessageEvent event) {
        if (conversation == null || conversation.getId() != event.getConversationId()) return;
        if (event.getStatus().equalsIgnoreCase("success")) {
            scheduleRefresh();
        }
        hasMoreMessages = event.isFetching();
        updateIceBreak();
        updateReadReceiptButton();
        updateAutoDeleteState();
        binding.messageList.setVisibility(View.VISIBLE);
    }

    /**
     * An empty batch sets isLoadingMore, which stops further load-more requests. The loading
     * indicator fades out even when the event belongs to another conversation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxGetMoreMessageEvent event) {
        if (conversation != null && event.getConversationId() == conversation.getId()) {
            if (event.getStatus().equalsIgnoreCase("success")) {
                scheduleRefresh();
            }
            hasMoreMessages = event.isFetching();
            isLoadingMore = AppUtils.isNullOrEmpty(event.getMessages());
        }
        if (binding != null) {
            binding.loadingMoreView.animate().alpha(0f).setDuration(200).start();
        }
    }

    /**
     * After the partner is unblocked, the blocked overlay is re-evaluated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnblockUserEvent event) {
        if (event.getStatus().equalsIgnoreCase("unblock_user_success")) {
            refreshMessages();
        }
    }

    /**
     * Repaints only the rows of the new and the previous seen message, scanning from the newest
     * row. counter is 2 when an earlier marker exists, or 1 otherwise. For example, with
     * lastSeenTime 120 and seenTime 130, it repaints 130, then 120, then stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxConversationSeenEvent event) {
        if (conversation != null && conversation.getId() == event.getConversationId()
                && messageAdapter != null && conversation.getSeenTimestamp() != null) {
            long seenTime = getLastSeenTime();
            // getLastSeenTime returns 0 without an active power account, so seen markers are never
            // updated in that case.
            if (seenTime <= 0) return;

            int counter = lastSeenTime > 0 ? 2 : 1;
            for (int index = messageAdapter.getItemCount() - 1; index >= 0; index--) {
                InboxMessage messageAt = messageAdapter.getMessage(index);
                if (messageAt != null && (messageAt.getId() == seenTime ||
                        messageAt.getId() == lastSeenTime)) {
                    messageAdapter.notifyItemChanged(index);
                    counter--;
                    if (counter <= 0) {
                        break;
                    }
                }
            }
            lastSeenTime = seenTime;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEvent(NewConversationEvent event) {
        withActivity(activity -> handleNewConversation(event, activity));
    }

    /**
     * For an existing conversation, refresh and scroll; a failure also shows the error and
     * rebuilds sendState from the error code. For a first message, success only records the new
     * id, and NewConversationEvent later loads the conversation. Any other first-message status is
     * treated as a failure. The two scheduleRefresh calls collapse into one pending run.
     */
    private void handleSendResult(InboxSendMessageEvent event, FragmentActivity activity) {
        if (!event.isNewConversation()) {
            if (conversation != null && event.getConversationId() == conversation.getId()) {
                scheduleRefresh();
                scrollToBottom();
                scheduleRefresh();
                if ("failed".equalsIgnoreCase(event.getStatus())) {
                    ((TwineBaseActivity) activity).dismissProgress();
                    Throwable error = event.getError();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        DialogUtils.showMessageDialog(activity, error.getMessage(), null);
                    }
                    if (!TextUtils.isEmpty(event.getErrorCode())) {
                        sendState = SendState.createFromReminder(event.getErrorCode());
                    }
                    updateSendState();
                    updateReadReceiptButton();
                }
            }
        } else if ("success".equalsIgnoreCase(event.getStatus())) {
            conversationId = event.getConversationId();
        } else {
            ((TwineBaseActivity) activity).dismissProgress();
            Throwable error = event.getError();
            if (error != null) {
                DialogUtils.showMessageDialog(activity, error.getMessage(), null);
            }
            if (!TextUtils.isEmpty(event.getErrorCode())) {
                sendState = SendState.createFromReminder(event.getErrorCode());
            }
            updateSendState();
            updateReadReceiptButton();
        }
    }

    /**
     * Drops the failed local message from the conversation's list so the refresh no longer shows
     * it.
     */
    private void handleVideoUploadFailed(InboxUploadVideoEvent event, FragmentActivity activity) {
        Toast.makeText(activity, activity.getString(R.string.inbox_message_send_failed), Toast.LENGTH_SHORT).show();
        conversation.getMessages().remove(event.getMessage());
        scheduleRefresh();
    }

    private void handlePhotoUploadFailed(InboxUploadPhotosEvent event, FragmentActivity activity) {
        Toast.makeText(activity, activity.getString(R.string.inbox_message_send_failed), Toast.LENGTH_SHORT).show();
        conversation.getMessages().remove(event.getMessage());
        scheduleRefresh();
    }

    private void handleAudioUploadFailed(InboxUploadAudioEvent event, FragmentActivity activity) {
        Toast.makeText(activity, activity.getString(R.string.inbox_message_send_failed), Toast.LENGTH_SHORT).show();
        conversation.getMessages().remove(event.getMessage());
        scheduleRefresh();
    }

    /**
     * Returns an empty conversation instead of null, because an RxJava Single cannot emit null.
     * applyNewConversation then ignores its id of 0.
     */
    private InboxConversation loadNewConversation(InboxService service) throws Exception {
        InboxConversation loaded = service.getConversation(conversationId);
        return loaded == null ? new InboxConversation() : loaded;
    }

    /**
     * Only a conversation with a real, non-zero id is adopted. It then gets the same participant
     * resolution and list setup as any loaded conversation.
     */
    private void applyNewConversation(InboxService service, InboxConversation loaded) throws Exception {
        if (loaded != null && loaded.getId() != 0) {
            conversation = loaded;
            conversationId = loaded.getId();
            myInboxUser = service.getMyInboxUser(conversation);
            partnerInboxUser = service.getPartnerInboxUser(conversation);
            setupMessages();
            refreshMessages();
            binding.messageList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a conversation already shown, this only refreshes on a matching id. Otherwise an id
     * equal to the one saved by a successful first send loads the new conversation. A non-success
     * status, or a missing service, closes the activity.
     */
    private void handleNewConversation(NewConversationEvent event, FragmentActivity activity) {
        ((TwineBaseActivity) activity).dismissProgress();
        if (conversation != null) {
            if (conversation.getId() == event.getConversationId()) {
                scheduleRefresh();
            }
        } else if (event.getConversationId() == conversationId) {
            InboxService service = TwineApplication.getInstance().getInboxService();
            if (service != null && "success".equalsIgnoreCase(event.getStatus())) {
                Single.fromCallable(() -> loadNewConversation(service))
                        .compose(SchedulerProvider.applySchedulers())
                        .as(AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(loaded -> applyNewConversation(service, loaded), Logger::logError);
            } else {
                activity.finish();
            }
        }
    }

    private void setupContentFragment() {
        withActivity(this::showPhotoPicker);
    }

    /**
     * Reuses a picker already registered under its tag, so recreating the view does not add a
     * second one. A new picker is added hidden until showPhotoFragment reveals it.
     */
    private void showPhotoPicker(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        photoFragment = (PhotoFragment) fm.findFragmentByTag(PhotoFragment.class.getName());
        if (photoFragment == null) {
            photoFragment = PhotoFragment.newInstance(false, false, true, true);
        }
        if (!photoFragment.isAdded()) {
            fm.beginTransaction().add(R.id.photo_fragment, photoFragment, PhotoFragment.class.getName())
                    .hide(photoFragment).commit();
        }
    }

    /**
     * Wires the buttons and the endless-scroll listener, and attaches the layout listener that
     * onDestroyView later removes.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        binding.unblockButton.setOnClickListener(clickListener);
        binding.newMessageButton.setOnClickListener(clickListener);
        binding.readReceiptButton.setOnClickListener(clickListener);
        binding.sayHiButton.setOnClickListener(clickListener);
        binding.scrollBottomButton.setOnClickListener(clickListener);
        endlessScrollListener = new EndlessScrollListener(
                (LinearLayoutManager) binding.messageList.getLayoutManager()) {
            // Every load-more trigger goes through onLoadMoreRequested's guards, not straight to
            // the service.
            @Override
            public void onLoadMore(int totalItemsCount, int limit) {
                onLoadMoreRequested();
            }
        };
        binding.messageList.addOnScrollListener(endlessScrollListener);
        binding.messageList.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * executePendingTransactions commits the input bar fragment synchronously, so it is attached
     * before this method returns. Keyboard visibility changes are then routed to
     * onInputLayoutChange.
     */
    private void setupInputPanel() {
        InputBarFragment inputBarFragment = InputBarFragment.newInstance(this, AppConfig.INBOX_INPUT_CONFIG);
        FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction()
                .replace(R.id.inputbar_holder_frame, inputBarFragment)
                .commit();
        fm.executePendingTransactions();

        binding.keyboardLayout.setListener(this::onInputLayoutChange);
    }

    /**
     * Re-lays out a visible ice-break panel when the keyboard opens, so it follows the new space.
     */
    private void onInputLayoutChange(boolean isVisible) {
        if (isVisible && binding.iceBreakContainer.getVisibility() == View.VISIBLE) {
            binding.iceBreakContainer.requestLayout();
        }
    }

    private void setupViewModel() {
        // Copies the player's progress and position into the matching message's attached audio,
        // then repaints that row with the message as payload, so only the binding changes. Rows
        // are found by message id, because positions move as messages arrive.
        audioPlayer.addListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onTrackChanged(AudioMessageModel lastAudio, AudioMessageModel audioMessage) {
                // On a track change, the previous track's row is reset to zero before the new
                // track's values are applied.
                if (lastAudio != null) {
                    int index = messageAdapter.indexOfMessageId(lastAudio.getMessageId());
                    if (index != -1) {
                        InboxMessage message = messageAdapter.getMessage(index);
                        if (message != null) {
                            // Reset last playing audio
                            InboxMediaInfo audio = message.getAttachedAudio();
                            audio.setProgress(0f);
                            audio.setPosition(0);
                            messageAdapter.notifyItemChanged(index, message);
                        }
                    }
                }

                int index = messageAdapter.indexOfMessageId(audioMessage.getMessageId());
                if (index != -1) {
                    InboxMessage message = messageAdapter.getMessage(index);
                    if (message != null) {
                        // Set the new audio for player
                        InboxMediaInfo audio = message.getAttachedAudio();
                        audio.setProgress(audioMessage.getProgress());
                        audio.setPosition(audioMessage.getPosition());
                        messageAdapter.notifyItemChanged(index, message);
                    }
                }
            }

            @Override
            public void onCompleted(AudioMessageModel audioMessage) {
                int index = messageAdapter.indexOfMessageId(audioMessage.getMessageId());
                if (index != -1) {
                    InboxMessage message = messageAdapter.getMessage(index);
                    if (message != null) {
                        // Reset the playing audio
                        InboxMediaInfo audio = message.getAttachedAudio();
                        audio.setProgress(0F);
                        audio.setPosition(0);
                        messageAdapter.notifyItemChanged(index, message);
                    }
                }
            }

            @Override
            public void onStateChanged(PlayerStateModel playerStateModel) {
                int index = messageAdapter.indexOfMessageId(playerStateModel.getAudio().getMessageId());
                if (index != -1) {
                    InboxMessage message = messageAdapter.getMessage(index);
                    if (message != null) {
                        InboxMediaInfo audio = message.getAttachedAudio();
                        audio.setProgress(playerStateModel.getAudio().getProgress());
                        audio.setPosition(playerStateModel.getPosition());
                        messageAdapter.notifyItemChanged(index, message);
                    }
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void setupMessages() {
        withActivity(this::setupMessageList);
    }

    /**
     * Marks the conversation active in the service, hooks audio updates, then builds the adapter
     * and schedules the first paint. After that, it starts the stale-user check, fills the
     * power-account text, and recomputes every gated panel.
     */
    private void setupMessageList(FragmentActivity activity) {
        InboxService service = TwineApplication.getInstance().getInboxService();
        if (service != null) {
            service.setActiveConversation(conversation);
        }

        setupViewModel();

        messageAdapter = new InboxConversationAdapter(audioPlayer, activity, currentUser,
                conversation, messageActionListener, mediaListener, this, messageTapHandler);
        binding.messageList.setAdapter(messageAdapter);
        binding.messageList.addOnScrollListener(scrollListener);

        scheduleRefresh();

        checkUserInfoStale();

        if (partnerInboxUser != null && !TextUtils.isEmpty(partnerInboxUser.getName())) {
            String convMsg = getString(R.string.tw_plus_power_account_conversation);
            // The partner's name is formatted with Locale.US into the power-account notice, then
            // highlighted.
            convMsg = String.format(Locale.US, convMsg, partnerInboxUser.getName());

            if (isAdded()) {
                SpannableStringBuilder spannable = AppUtils.highlightText(convMsg, null,
                        partnerInboxUser.getName());
                binding.powerAccountText.setText(spannable, TextView.BufferType.SPANNABLE);
            }
        }
        setupListeners();
        scrollToBottom();
        updateMatchedHeader();
        updateSendState();
        updateIceBreak();
        updateReadReceiptButton();
        updateAutoDeleteState();
    }

    /**
     * Auto-delete is offered exactly when canReply allows it.
     */
    private void updateAutoDeleteState() {
        if (stickerInputBar != null) {
            stickerInputBar.setEnableAutoDelete(canReply());
        }
    }

    /**
     * The panel is always hidden first. It comes back only when shouldShowIceBreak allows it and
     * the text field is empty. Suggestions are taken from the feed manager's cache when it has
     * any; otherwise they are fetched, with the fetch tied to this fragment's ON_DESTROY.
     */
    private void updateIceBreak() {
        hideIceBreakPanel();
        if (!shouldShowIceBreak()) return;

        if (stickerInputBar != null && stickerInputBar.getEditTextMessage().length() > 0) {
            // Return if user is chatting
            return;
        }

        if (FeedManager.getInstance().getIceBreakMessages().size() > 0) {
            onIceBreakMessagesLoaded(FeedManager.getInstance().getIceBreakMessages());
        } else {
            ApiManager.getInstance()
                    .getIceBreakerMessages()
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(this,
                                    Lifecycle.Event.ON_DESTROY)
                    ))
                    .subscribe(this::onIceBreakMessagesLoaded, timber.log.Timber::e);
        }
    }

    /**
     * The matched header shows only for a conversation not yet started with a partner who is
     * matched or liked. The stub is inflated on first use. The partner avatar uses the primary
     * photo, or else the primary video's thumbnail.
     */
    private void updateMatchedHeader() {
        if (conversation != null && !conversation.isStarted() && friendUser != null
                && (friendUser.isMatched() || friendUser.isLiked())) {
            if (!binding.matchedStub.isInflated() && binding.matchedStub.getViewStub() != null) {
                binding.matchedStub.getViewStub().inflate();
            }
            binding.matchedStub.getRoot().setVisibility(View.VISIBLE);
            MatchedBase matched = (MatchedBase) binding.matchedStub.getBinding();
            if (matched != null) {
                GlideProvider.withFragment(this).load(currentUser.getPrimaryImageUrl())
                        .placeholder(R.drawable.tw_image_holder)
                        .error(R.drawable.tw_image_holder)
                        .centerCrop()
                        .into(matched.myAvatar);
                if (friendUser.getPrimaryPhoto() != null) {
                    GlideProvider.withFragment(this).load(UserPhoto.getUrl(friendUser.getPrimaryPhoto()))
                            .placeholder(R.drawable.tw_image_holder)
                            .error(R.drawable.tw_image_holder)
                            .centerCrop()
                            .into(matched.partnerAvatar);
                } else {
                    if (friendUser.getPrimaryVideo() != null) {
                        GlideProvider.withFragment(this).load(UserVideo.getThumbnailUrl(friendUser.getPrimaryVideo()))
                                .placeholder(R.drawable.tw_image_holder)
                                .error(R.drawable.tw_image_holder)
                                .centerCrop()
                                .into(matched.partnerAvatar);
                    }
                }
            }
        } else {
            if (binding.matchedStub.isInflated()) {
                binding.matchedStub.getRoot().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The read-receipt upsell shows only when the user's power account has expired, the blocked
     * layout is hidden, the last message was sent by the user, and sendState has no reply,
     * verification or missing-account reason. For example, an expired account whose last message
     * came from the partner hides the button.
     */
    private void updateReadReceiptButton() {
        boolean isVisible = (currentUser != null
                && currentUser.isPowerAccountExpired())
                && (binding != null && binding.blockedLayout.getVisibility() != View.VISIBLE);

        if (isVisible) {
            if (conversation == null
                    || AppUtils.isNullOrEmpty(conversation.getMessages())) {
                isVisible = false;
            } else {
                InboxMessage lastMessage = conversation.getMessages().get(conversation.getMessages().size() - 1);
                if (lastMessage == null || lastMessage.getUser() == null ||
                        lastMessage.getUser().getInboxUserId() != currentUser.getInboxUserId()) {
                    isVisible = false;
                }
            }

            if (sendState != null) {
                boolean sendable = !sendState.needsReply() && !sendState.requiresVerifiedPartner()
                        && !sendState.isAccountNotFound();
                if (!sendable) {
                    isVisible = false;
                }
            }
        }
        if (binding != null) {
            binding.readReceiptButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A missing conversation counts as not started, so a direct chat with no messages can still
     * show suggestions.
     */
    private boolean shouldShowIceBreak() {
        boolean canRequestCoinOrAd = true;

        if (conversation != null) {
            canRequestCoinOrAd = !conversation.isStarted();
        }

        return canSendMessage() && canRequestCoinOrAd;
    }

    /**
     * More messages are requested only when the conversation already has some. The indicator fades
     * to the requested alpha over 200 ms.
     */
    private void setLoadingVisible(boolean isVisible) {
        InboxService service = TwineApplication.getInstance().getInboxService();
        if (service != null && conversation != null && conversation.getMessages().size() > 0) {
            service.loadMoreMessages(conversation.getId());
        }
        binding.loadingMoreView.animate().alpha(isVisible ? 1f : 0f).setDuration(200).start();
    }

    /**
     * Without a session user or a can-send answer, sending is blocked. A missing account or a
     * required verification always blocks it. An expired power account then depends on the
     * server's canSend flag, while an active one may send even when that flag is false.
     */
    private boolean canSendMessage() {
        if (currentUser == null || sendState == null) {
            return false;
        }
        if (sendState.isAccountNotFound() || sendState.requiresVerifiedPartner()) {
            return false;
        }
        if (currentUser.isPowerAccountExpired() && !sendState.isSendable()) {
            return false;
        }
        return true;
    }

    /**
     * Exactly one reminder notice, or none, is shown. A sent-reminder notice is suppressed for
     * matched or liked partners. The verification banner is hidden only while a reply is required.
     * The input lock follows canSendMessage.
     */
    private void updateSendState() {
        if (sendState == null || friendUser == null) return;
        if (sendState.alreadySentReminder()) {
            boolean sentReminder = true;
            if (friendUser != null && (friendUser.isMatched()
                    || friendUser.isLiked())) {
                sentReminder = false;
            }
            updateRemindSent(sentReminder);
            updateRemindReceived(false);
            updateVerifyBanner(sendState.requiresVerifiedPartner());
        } else if (sendState.needsReply()) {
            updateRemindSent(false);
            updateRemindReceived(true);
            updateVerifyBanner(false);
        } else {
            updateRemindSent(false);
            updateRemindReceived(false);
            updateVerifyBanner(sendState.requiresVerifiedPartner());
        }

        updateInputBarState(canSendMessage());
    }

    /**
     * A locked bar gets an empty message, unlike the "has left" text that refreshConversationState
     * uses.
     */
    private void updateInputBarState(boolean enableInputBar) {
        if (enableInputBar) {
            if (stickerInputBar != null) {
                stickerInputBar.unlockInput();
            }
        } else {
            if (stickerInputBar != null) {
                stickerInputBar.lockInput("");
            }
        }
    }

    /**
     * Showing the verification banner hides the ice-break panel, so the two never appear together.
     */
    private void updateVerifyBanner(boolean canShow) {
        if (canShow) {
            binding.verifyPhotoBanner.setVisibility(View.VISIBLE);
            binding.verifyPhotoTitle.setText(getString(R.string.tw_verify_photo_chat_title));
            hideIceBreakPanel();
        } else {
            binding.verifyPhotoBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the notice only when friendUser exists. Any gender other than "male", including null,
     * uses the she form.
     */
    private void updateRemindReceived(boolean isVisible) {
        if (isVisible) {
            if (friendUser != null) {
                String gender;
                if ("male".equalsIgnoreCase(friendUser.getGender())) {
                    gender = getString(R.string.tw_say_hi_confirm_dialog_he);
                } else {
                    gender = getString(R.string.tw_say_hi_confirm_dialog_she);
                }
                String msg = getString(R.string.tw_remind_inbox_notice_received);
                msg = String.format(Locale.US, msg, getPartnerName(), gender);
                binding.remindReceivedText.setText(msg);
            }
            binding.remindReceivedLayout.setVisibility(View.VISIBLE);
        } else {
            binding.remindReceivedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the stub on first use. The text takes the confirmation pronoun and the gendered
     * word, with "male" picking the he forms and anything else the she forms.
     */
    private void updateRemindSent(boolean isVisible) {
        if (isVisible) {
            if (!binding.remindSentStub.isInflated() && binding.remindSentStub.getViewStub() != null) {
                binding.remindSentStub.getViewStub().inflate();
            }
            binding.remindSentStub.getRoot().setVisibility(View.VISIBLE);
            AbstractRemindedBinding remindedBinding =
                    (AbstractRemindedBinding) binding.remindSentStub.getBinding();
            if (remindedBinding != null && friendUser != null) {
                if ("male".equalsIgnoreCase(friendUser.getGender())) {
                    String text = String.format(Locale.US,
                            getString(R.string.tw_remind_inbox_notice_sent),
                            getString(R.string.tw_say_hi_confirm_dialog_he),
                            getString(R.string.tw_gender_he));
                    remindedBinding.noticeText.setText(text);
                } else {
                    String text = String.format(Locale.US,
                            getString(R.string.tw_remind_inbox_notice_sent),
                            getString(R.string.tw_say_hi_confirm_dialog_she),
                            getString(R.string.tw_gender_she));
                    remindedBinding.noticeText.setText(text);
                }
            }
        } else {
            if (binding.remindSentStub.isInflated()) {
                binding.remindSentStub.getRoot().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Suggestions may arrive from a network callback, so the panel is set up only while an
     * activity is attached.
     */
    private void onIceBreakMessagesLoaded(List<IceBreakMessage> repliesList) {
        withActivity(activity -> setupIceBreak(repliesList, activity));
    }

    /**
     * An active power account can always reply. Otherwise the user needs send permission and a
     * conversation that has already started.
     */
    private boolean canReply() {
        if (currentUser != null && !currentUser.isPowerAccountExpired()) {
            return true;
        }

        if (canSendMessage()
                && conversation != null
                && conversation.isStarted()) {
            return true;
        }

        return false;
    }

    private void showPanel() {
        binding.iceBreakOverlay.setVisibility(View.VISIBLE);
        binding.iceBreakContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the adapter, title and click handlers once. Each call then waits for the list to get
     * a real height, places the container just below view by that height, and toggles it open. For
     * example, a list 180 px tall starts at translationY 180 and slides to 0.
     */
    private void setupIceBreak(List repliesList, FragmentActivity activity) {
        if (iceBreakAdapter == null) {
            User user = UserSession.getInstance().getUser2();
            if (user != null) {
                String name = getPartnerName();
                iceBreakAdapter = new IceBreakAdapter(name);
                iceBreakAdapter.setListener(this);
                LinearLayoutManager filterLayoutManager = new LinearLayoutManager(activity,
                        LinearLayoutManager.HORIZONTAL, false);
                binding.iceBreakList.setLayoutManager(filterLayoutManager);
                binding.iceBreakList.setAdapter(iceBreakAdapter);
                iceBreakAdapter.setItems(repliesList);
                String hint = String.format(Locale.US,
                        getString(R.string.tw_ice_break_name), user.getName());
                SpannableStringBuilder sb = AppUtils.highlightText(hint, Typeface.DEFAULT_BOLD, user.getName());
                binding.iceBreakTitle.setText(sb, TextView.BufferType.SPANNABLE);

                binding.iceBreakHeader.setOnClickListener(this::onToggleClick);

                binding.iceBreakOverlay.setOnClickListener(this::hideStickerPanel);
            }
        }

        binding.iceBreakList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (binding.iceBreakList.getHeight() != 0) {
                    binding.iceBreakList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    binding.iceBreakContainer.setTranslationY(binding.iceBreakList.getHeight());
                    toggleIceBreakPanel();
                }
            }
        });
        showPanel();
    }

    /**
     * Slides the panel closed without checking or setting isSliding, and only when it is visible.
     */
    private void hideStickerPanel(View view) {
        if (binding.iceBreakContainer.getVisibility() == View.VISIBLE) {
            binding.iceBreakContainer.animate()
                    .translationY(binding.iceBreakList.getHeight())
                    .setDuration(300)
                    .start();
            binding.iceBreakArrow.animate()
                    .rotation(0)
                    .setDuration(300)
                    .start();
            binding.messageList.animate()
                    .translationY(binding.iceBreakList.getHeight())
                    .setDuration(300)
                    .start();
        }
    }

    private void onToggleClick(View view) {
        toggleIceBreakPanel();
    }

    /**
     * The message id is narrowed to int for the service call. Nothing happens without a service.
     */
    private void deleteMessage(InboxMessage message, View view) {
        InboxService service = TwineApplication.getInstance().getInboxService();
        if (service != null) {
            service.deleteMessageAsync(conversation.getId(), (int) message.getId());
        }
    }

    /**
     * A conversation the partner has left locks the input with an explanation and just repaints.
     * Other conversations ask the service to load their messages. Read state and the block check
     * are refreshed either way.
     */
    private void refreshConversationState() {
        if (conversation != null) {
            if ("left".equalsIgnoreCase(conversation.getStatus())) {
                stickerInputBar.lockInput(getString(R.string.tw_inbox_conversation_has_left));
                scheduleRefresh();
                binding.messageList.setVisibility(View.VISIBLE);
            } else {
                InboxService service = TwineApplication.getInstance().getInboxService();
                if (service != null) {
                    service.loadMessagesAsync(conversation.getId());
                }
            }
        }

        markReadIfNeeded();
        refreshMessages();
    }

    /**
     * The profile opens only after the interstitial callback, with "conversation_profile" as its
     * source.
     */
    private void openProfile(InboxUser inboxUser, FragmentActivity activity) {
        if (activity instanceof TwineBaseActivity) {
            TwineBaseActivity mActivity = (TwineBaseActivity) activity;
            mActivity.postInterstitialCallback(new ActivityCallback() {
                @Override
                public void onClosedAction() {
                    FeedProfileActivity.start(activity, inboxUser.getUserId(), "conversation_profile");
                }
            });
        }
    }

    /**
     * Clears the unread count only when the helper reports unread messages and the service exists.
     */
    private void markReadIfNeeded() {
        InboxService service = TwineApplication.getInstance().getInboxService();
        if (service != null && ConversationHelper.hasUnreadMessages(conversation)) {
            markConversationRead();
            conversation.setNewMessagesCount(0);
        }
    }

    /**
     * Requests the read mark asynchronously and saves the conversation with the state it has now.
     */
    private void markConversationRead() {
        InboxService service = TwineApplication.getInstance().getInboxService();
        if (service != null) {
            service.markConversationReadAsync(conversation);
            service.saveConversation(conversation);
        }
    }

    /**
     * Re-evaluates only the blocked overlay, and only after a conversation exists.
     */
    private void refreshMessages() {
        if (conversation == null) return;
        withActivity(this::checkPartnerAvailability);
    }

    /**
     * The session's block list decides. A blocked partner also takes focus from the input bar and
     * hides the keyboard on the UI thread, since this runs on a background scheduler.
     */
    private Boolean isPartnerUnavailable(FragmentActivity activity) throws Exception {
        if (partnerInboxUser != null && !!UserSession.getInstance().isUserBlocked(partnerInboxUser.getUserId())) {
            if (stickerInputBar != null) {
                activity.runOnUiThread(() -> {
                    stickerInputBar.clearFocus();
                    KeyboardUtils.hideKeyboard(activity, stickerInputBar.getWindowToken());
                });
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * The answer is applied to the blocked layout on the scheduler's observe thread. The
     * subscription ends with this fragment's ON_DESTROY.
     */
    private void checkPartnerAvailability(FragmentActivity activity) {
        Single.fromCallable(() -> isPartnerUnavailable(activity))
                .compose(SchedulerProvider.applySchedulers())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(isUnavailable -> setBlockedVisible(isUnavailable), Throwable::printStackTrace);
    }

    private void setBlockedVisible(boolean isVisible) {
        if (binding != null) {
            binding.blockedLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The first user whose cache is older than VALID_CACHE_TIME_IN_MILLISECONDS, or who has no
     * profile photo, triggers one refetch of all users. The loop then stops, so several stale
     * users cost a single request.
     */
    @SuppressLint("CheckResult")
    private void checkUserInfoStale() {
        if (conversation == null) return;
        // One stale or avatar-less user triggers a single refresh of all users.
        for (int index = 0; index < conversation.getUsers().size(); index++) {
            long timePassed = System.currentTimeMillis() - conversation.getUsers().get(index).getCacheTime();
            if (timePassed > InboxUser.VALID_CACHE_TIME_IN_MILLISECONDS ||
                    TextUtils.isEmpty(conversation.getUsers().get(index).getProfilePhotoUrl())) {
                Single.fromCallable(() -> loadMessages())
                        .compose(SchedulerProvider.applySchedulers())
                        .as(AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(this,
                                        Lifecycle.Event.ON_DESTROY)))
                        .subscribe(this::saveConversationUsers, Logger::logError);
                break;
            }
        }
    }

    /**
     * Returns an empty list without a service, since a Single cannot emit null.
     * saveConversationUsers then ignores it.
     */
    private ArrayList loadMessages() throws Exception {
        InboxService service = TwineApplication.getInstance().getInboxService();
        if (service != null) {
            return service.fetchConversationUsers(conversation.getId());
        }

        return new ArrayList<>(0);
    }

    /**
     * An empty result leaves the stored users as they are.
     */
    private void saveConversationUsers(ArrayList list) throws Exception {
        if (AppUtils.isNullOrEmpty(list)) return;
        TwineApplication.getInstance().getInboxService().addUsersAsync(conversation.getId(), list, false);
    }

    /**
     * Loads more only when no fetch is running, the previous batch was not empty, the adapter has
     * rows, and the first row's view type is not 0.
     */
    private void onLoadMoreRequested() {
        if (!hasMoreMessages && !isLoadingMore && messageAdapter != null
                && messageAdapter.getItemCount() > 0
                && messageAdapter.getItemViewType(0) != 0) {
            setLoadingVisible(true);
        }
    }

    /**
     * Only flash messages (duration above 0) are repainted, along with the nearest earlier row
     * whose view type is not 3. The gated panels are recomputed even when the position is out of
     * range.
     */
    private void refreshItem(int position) {
        if (messageAdapter != null && position >= 0 && position < messageAdapter.getItemCount()) {
            InboxMessage message = messageAdapter.getMessage(position);
            if (message != null && conversation != null && conversation.getMessages() != null
                    && message.getFlashDuration() > 0) {
                messageAdapter.notifyItemChanged(position);
                for (int index = position - 1; index >= 0; index--) {
                    if (messageAdapter.getItemViewType(index) != 3) {
                        messageAdapter.notifyItemChanged(index);
                        break;
                    }
                }
            }
        }
        updateReadReceiptButton();
        updateIceBreak();
        updateAutoDeleteState();
    }

    /**
     * Only the first view counts: a message with a viewedAt time already set is not stamped or
     * reported again.
     */
    private void updateViewedAt(InboxMessage message) {
        InboxService service = TwineApplication.getInstance().getInboxService();
        if (service != null && message.getViewedAt() == 0L) {
            message.setViewedAt(System.currentTimeMillis());
            message.setViewingFlashMessage(true);
            service.markAsSeenAsync((int) message.getId());
        }
    }

    /**
     * Photos are never size-checked here. Videos over 25 MiB (26,214,400 bytes) and audio over 5
     * MiB (5,242,880 bytes) are rejected with a toast. A message with no file path passes.
     * File.length is 0 for a missing file, so such a file passes too.
     */
    private boolean validateFileSize(InboxMessage inboxMessage) {
        if (!TextUtils.isEmpty(inboxMessage.getPhotoPath())) return true;
        if (!TextUtils.isEmpty(inboxMessage.getVideoPath())) {
            File file = new File(inboxMessage.getVideoPath());
            if (file.length() > 25 * 1024 * 1024) {
                withActivity(activity -> showVideoTooLarge(activity));
                return false;
            }
        } else if (!TextUtils.isEmpty(inboxMessage.getAudioPath())) {
            File file = new File(inboxMessage.getAudioPath());
            if (file.length() > 5 * 1024 * 1024) {
                withActivity(activity -> showPhotoTooLarge(activity));
                return false;
            }
        }
        return true;
    }

    private static void showVideoTooLarge(FragmentActivity activity) {
        Toast.makeText(activity, activity.getString(R.string.global_maximum_file_size_is_mb,
                25), Toast.LENGTH_LONG).show();
    }

    private static void showPhotoTooLarge(FragmentActivity activity) {
        Toast.makeText(activity, activity.getString(R.string.global_maximum_file_size_is_mb,
                5), Toast.LENGTH_LONG).show();
    }

    /**
     * Looks the picker up again by tag and attaches this fragment as its listener. Showing returns
     * true. Hiding returns whether it was visible, which onBackPressed uses to decide whether back
     * was used up.
     */
    private boolean showPhotoFragment(FragmentActivity activity, boolean isShow) {
        FragmentManager fm = activity.getSupportFragmentManager();
        photoFragment = (PhotoFragment) fm.findFragmentByTag(PhotoFragment.class.getName());
        if (photoFragment == null) {
            photoFragment = PhotoFragment.newInstance(false, false, true, true);
        }
        photoFragment.setActionListener(this);
        if (isShow) {
            if (!photoFragment.isAdded()) {
                fm.beginTransaction().add(R.id.photo_fragment, photoFragment, PhotoFragment.class.getName())
                        .show(photoFragment).commit();
            } else {
                fm.beginTransaction().show(photoFragment).commit();
            }
            return true;
        } else {
            boolean isVisible = photoFragment.isVisible();
            if (photoFragment.isAdded()) {
                fm.beginTransaction().hide(photoFragment).commit();
            }
            return isVisible;
        }
    }

    /**
     * Returns the last seen message id from the first seen-time entry that belongs to someone
     * other than the user. It returns 0 without a session user, without an active power account,
     * or without timestamps.
     */
    private long getLastSeenTime() {
        User user = UserSession.getInstance().getUser2();
        if (user == null || user.isPowerAccountExpired()) return 0;
        if (conversation.getSeenTimestamp() == null) return 0;

        for (InboxSeenTime seenTime : conversation.getSeenTimestamp()) {
            if (seenTime != null && seenTime.getInboxUserId() != user.getInboxUserId()) {
                return seenTime.getLastSeenMessageId();
            }
        }
        return 0;
    }

    /**
     * A response becomes the new sendState. A non-HTTP error closes the screen. An HTTP
     * "account_is_not_found" error is turned into a synthetic response that blocks sending. Any
     * other HTTP error closes the screen too. When both response and error are null, the old state
     * is kept. The screen then builds its list, or, without a conversation, syncs one through
     * conversationLoadCallback.
     */
    private void onCanSendResult(int ownerUserId, CanSendMessageResponse response, Throwable e) {
        if (response != null) {
            this.sendState = new SendState(response);
        } else if (e != null) {
            if (!(e instanceof HttpException)) {
                withActivity(activity -> showErrorAndFinish(e, activity));
                return;
            } else {
                BaseError error = TwineApplication.getInstance().getErrorParser().parse(e);
                if (error != null && "account_is_not_found".equals(error.getCode())) {
                    // The synthetic response carries canSend false and the single reason, so
                    // isAccountNotFound blocks sending and the read-receipt button.
                    CanSendMessageResponse response1 = new CanSendMessageResponse();
                    response1.setCanSend(false);
                    ArrayList<String> reasons = new ArrayList<>(Collections.singletonList("account_is_not_found"));
                    response1.setReasons(reasons);
                    this.sendState = new SendState(response1);
                } else {
                    withActivity(activity -> showLoadError(e, activity));
                    return;
                }
            }
        }

        if (conversation != null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof TwineBaseActivity) {
                TwineBaseActivity mActivity = (TwineBaseActivity) activity;
                mActivity.dismissProgress();
            }
            setupMessages();
            refreshMessages();
        } else {
            InboxService service = TwineApplication.getInstance().getInboxService();
            if (service != null) {
                service.syncConversationAsync(ownerUserId, conversationLoadCallback);
            }
        }
    }

    private static void showErrorAndFinish(Throwable e, FragmentActivity activity) {
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    private static void showLoadError(Throwable e, FragmentActivity activity) {
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /**
     * Needs both the session user and the partner profile. Without either, say-hi is silently
     * skipped.
     */
    private void requestCoinOrAds(FeedUser user) {
        User user1 = UserSession.getInstance().getUser2();
        if (user1 == null || user == null) return;

        withActivity(activity -> showCoinDialog(user1, user, activity));

    }

    private static void showSendProgress(FragmentActivity activity) {
        TwineBaseActivity mActivity = (TwineBaseActivity) activity;
        mActivity.showProgress(false);
    }

    /**
     * With enough credits, the first say-hi shows a confirmation dialog, and the count is raised
     * before the dialog appears. Later say-hi taps send directly for coins. With too few credits,
     * an out-of-coin dialog appears, and say-hi is sent through an ad when it closes.
     */
    private void showCoinDialog(User user1, FeedUser user, FragmentActivity activity) {
        if (user1.getCredits() >= user1.getSettings().getCoinCosts().getSayHiCost()) {
            if (AppPreferences2.getInstance().getSayHiConfirmCount(activity) < 1) {
                AppPreferences2.getInstance().setSayHiConfirmCount(activity,
                        AppPreferences2.getInstance().getSayHiConfirmCount(activity) + 1);
                DialogUtils.showSayHiConfirmDialog(activity, user, new SayHiConfirmDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (activity instanceof TwineBaseActivity) {
                            TwineBaseActivity mActivity = (TwineBaseActivity) activity;
                            TrackingState.source = "conversation";
                            mActivity.sendSayHi(user, "coin",
                                    getClass().getName());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                if (activity instanceof TwineBaseActivity) {
                    TwineBaseActivity mActivity = (TwineBaseActivity) activity;
                    TrackingState.source = "conversation";
                    mActivity.sendSayHi(user, "coin",
                            getClass().getName());
                }
            }
        } else {
            DialogUtils.showOutOfCoinDialog(activity,
                    "say_hi",
                    new OutOfCoinDialog.AdRewardListener() {
                        @Override
                        public void onClose() {
                            TrackingState.source = "conversation";
                            ((TwineBaseActivity) activity).sendSayHi(user,
                                    "ads",
                                    getClass().getName());
                        }
                    });
        }
    }

    /**
     * The choice is found by comparing the tapped label with the copy and delete strings, not by
     * index, so menus with different item orders share this handler.
     */
    private void handleMessageMenu(Context context, String[] itemsArr, InboxMessage inboxMessage, DialogInterface dialog, int which) {
        if (context.getString(R.string.tw_copy).equalsIgnoreCase(itemsArr[which])) {
            AppUtils.copyToClipboard(context, inboxMessage.getContent());
        } else if (getString(R.string.tw_delete).equalsIgnoreCase(itemsArr[which])) {
            confirmDelete(context, inboxMessage);
        }
    }

    /**
     * Looks for a system message (one with no user) whose content equals the match text, ignoring
     * case.
     */
    private boolean hasMatchMessage() {
        ArrayList<InboxMessage> messages = conversation.getMessages();
        if (!AppUtils.isNullOrEmpty(messages)) {
            for (InboxMessage inboxMessage : messages) {
                if (inboxMessage.getUser() == null &&
                        "You two have been matched!".equalsIgnoreCase(inboxMessage.getContent())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onUserClick(InboxUser inboxUser) {
        withActivity(activity -> openProfile(inboxUser, activity));
    }

    /**
     * Sender fields are filled the same way as for typed messages. The original image URL becomes
     * the mobile URL, and the preview URL the desktop URL. The flash duration comes from the bar
     * when one is bound.
     */
    private InboxMessage createGiphyMessage(GiphyData gif) {
        InboxMessage inboxMessage;
        if (gif != null && gif.getImages() != null) {
            inboxMessage = new InboxMessage();
            if (conversation != null) {
                inboxMessage.setConversationId(conversation.getId());
                inboxMessage.setUserId(currentUser.getInboxUserId());
                inboxMessage.setUser(myInboxUser);
            } else {
                User user = UserSession.getInstance().getUser2();
                if (user != null) inboxMessage.setUserId(user.getInboxUserId());
            }
            inboxMessage.setLocal(true);
            inboxMessage.setMessageType("giphy");
            InboxGiphyContent giphyContent = new InboxGiphyContent();
            giphyContent.setId(gif.getId());
            if (gif.getImages().getOriginal() != null) {
                giphyContent.setMobileUrl(gif.getImages().getOriginal().getUrl());
            }
            if (gif.getImages().getPreview() != null) {
                giphyContent.setDesktopUrl(gif.getImages().getPreview().getUrl());
            }
            inboxMessage.setGiphyContent(giphyContent);
            if (stickerInputBar != null) {
                inboxMessage.setFlashDuration(stickerInputBar.getFlashChatDuration());
            }
            return inboxMessage;
        }
        return null;
    }

    /**
     * The dialog has no title. Each tap hands the label array and the chosen index to
     * handleMessageMenu.
     */
    private void showMessageMenu(Context context, InboxMessage inboxMessage, String[] itemsArr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(null);
        builder.setItems(itemsArr, (dialog, which) -> {
            handleMessageMenu(context, itemsArr, inboxMessage, dialog, which);
        });
        builder.show();
    }

    /**
     * The message is deleted only after the user confirms. Cancelling does nothing.
     */
    private void confirmDelete(Context context, InboxMessage inboxMessage) {
        DialogUtils.showConfirmDialog(context,
                "", getString(R.string.inbox_message_delete),
                (view) -> deleteMessage(inboxMessage, view),
                null);
    }

    /**
     * Prefers the name the service holds for the conversation's partner, then targetName. It
     * returns an empty string when neither has a name.
     */
    private String getPartnerName() {
        InboxService service = TwineApplication.getInstance().getInboxService();

        String name = "";
        if (service != null) {
            InboxUser partnerUser = service.getPartnerInboxUser(conversation);
            if (partnerUser != null) {
                name = partnerUser.getName();
            }
        }

        // Fall back to the target name from the arguments
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(targetName)) {
            name = targetName;
        }

        return name;
    }

    @SuppressLint("CheckResult")
    private void observeInboxService() {
        withActivity(this::bindService);
    }

    /**
     * The observer removes itself after the first non-null service, so the conversation is loaded
     * and checked once per view, off the main thread, with the work ended at ON_DESTROY.
     */
    private void bindService(FragmentActivity context) {
        TwineApplication.getInstance().getInboxServiceLiveData().observe(this, new Observer<InboxService>() {
            @Override
            public void onChanged(InboxService service) {
                if (service == null) return;
                TwineApplication.getInstance().getInboxServiceLiveData().removeObserver(this);

                currentUser = UserSession.getInstance().getUser2();

                Single.fromCallable(() -> loadInboxConversation(service))
                        .compose(SchedulerProvider.applySchedulers())
                        .as(AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(ConversationFragment.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(conversation -> applyLoadedConversation(service, context, conversation), Logger::logError);
            }

            // Tries the conversation id first, then a conversation with the target user. It falls
            // back to an empty conversation with id 0, because the Single cannot emit null.
            private InboxConversation loadInboxConversation(InboxService service) throws Exception {
                InboxConversation conversation = service.getConversation(conversationId);
                if (conversation == null) {
                    conversation = service.getConversationById(targetUserId);
                }
                if (conversation == null) {
                    conversation = new InboxConversation();
                }
                return conversation;
            }

            // An id of 0 means no conversation yet, so conversation becomes null. The screen
            // closes without a session user, or when a real conversation lacks either participant.
            // The can-send check uses the partner's inbox id, or targetUserId for a direct chat,
            // and its answer returns as InboxCanSendMessageEvent.
            private void applyLoadedConversation(InboxService service, FragmentActivity context, InboxConversation conversation) throws Exception {
                ConversationFragment.this.conversation = conversation.getId() == 0 ? null : conversation;
                myInboxUser = service.getMyInboxUser(ConversationFragment.this.conversation);
                partnerInboxUser = service.getPartnerInboxUser(ConversationFragment.this.conversation);

                if (currentUser == null
                        || (ConversationFragment.this.conversation != null && (myInboxUser == null
                        || partnerInboxUser == null))) {
                    context.finish();
                    return;
                }
                binding.tvName.setText(getPartnerName());

                int ownerUserId = currentUser.getInboxUserId();
                int friendUserId = ConversationFragment.this.conversation == null ? targetUserId
                        : partnerInboxUser.getInboxUserId();

                InboxConversationActivity mActivity = (InboxConversationActivity) context;
                mActivity.showProgress(false);

                service.checkCanSendMessage(ownerUserId, friendUserId);

                // The state refresh runs here only if the input bar is already bound. Otherwise
                // bindInputBar runs it once the bar arrives.
                if (stickerInputBar != null) {
                    refreshConversationState();
                }
            }
        });
    }

    /**
     * Hides both scroll hints before jumping straight, not smoothly, to the newest row.
     */
    private void scrollToBottom() {
        binding.newMessageButton.setVisibility(View.INVISIBLE);
        binding.scrollBottomButton.setVisibility(View.GONE);
        if (messageAdapter != null && binding.messageList.getLayoutManager() != null) {
            if (messageAdapter.getItemCount() > 0) {
                binding.messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * The jump button shows only while the badge is hidden and more than 10 rows lie below the
     * last visible one. For example, with 100 items, a last visible row of 85 (below 90) shows it,
     * and 92 hides it.
     */
    private void updateScrollBottomButton() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.messageList.getLayoutManager();
        if (layoutManager == null || binding.newMessageButton.getVisibility() == View.VISIBLE) {
            binding.scrollBottomButton.setVisibility(View.GONE);
        } else {
            if (layoutManager.findLastVisibleItemPosition() < layoutManager.getItemCount() - 10) {
                binding.scrollBottomButton.setVisibility(View.VISIBLE);
            } else {
                binding.scrollBottomButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Also undoes the list translation set by the panel slide, so messages are not left shifted.
     */
    private void hideIceBreakPanel() {
        binding.iceBreakOverlay.setVisibility(View.GONE);
        binding.iceBreakContainer.setVisibility(View.GONE);
        binding.messageList.setTranslationY(0);
    }

    /**
     * Oversized media stops here. With a conversation, the message is added to the list first so
     * it shows at once, then sent. Without one, progress is shown and a first message goes to the
     * target user, and the conversation arrives later through the send and new-conversation
     * events.
     */
    private void sendPendingMessage(InboxMessage inboxMessage) {
        if (validateFileSize(inboxMessage)) {
            InboxService service = TwineApplication.getInstance().getInboxService();
            if (service != null) {
                if (conversation != null) {
                    appendMessage(inboxMessage);
                    onMessageSent();
                    service.sendMessage(conversation, inboxMessage);
                    updateReadReceiptButton();
                    hideIceBreakPanel();
                } else {
                    User user = UserSession.getInstance().getUser2();
                    if (user == null) return;
                    withActivity(activity -> {
                        showSendProgress(activity);
                    });

                    onMessageSent();
                    service.sendFirstMessage(inboxMessage, targetUserId, user.getName(), isDirectChatByAd);

                    hideIceBreakPanel();
                }
            }
        }
    }

    private void sendMessageToService(InboxMessage inboxMessage) {
        InboxService service = TwineApplication.getInstance().getInboxService();
        if (service != null) {
            service.sendMessage(conversation, inboxMessage);
        }
    }

    /**
     * Removing before posting coalesces calls: several scheduleRefresh calls in one main-loop turn
     * lead to a single refreshRunnable run. Each call also snapshots lastSeenTime.
     */
    private void scheduleRefresh() {
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.post(refreshRunnable);
        lastSeenTime = getLastSeenTime();
    }

    /**
     * The conversation's last-message time follows the appended message. The refresh is skipped
     * while layout is running, but the list still scrolls to the bottom.
     */
    private void appendMessage(InboxMessage message) {
        conversation.getMessages().add(message);
        conversation.setLastMessageCreatedAt(message.getCreatedAt());

        if (!binding.messageList.isComputingLayout()) {
            scheduleRefresh();
        }
        scrollToBottom();
    }

    /**
     * Records that the user has interacted, then shows the rating dialog when the preferences say
     * feedback is due and the activity is the base type.
     */
    private void onMessageSent() {
        AppPreferences.getInstance().setUserHasInteracted(TwineApplication.getInstance(), true);
        if (AppPreferences.getInstance().shouldShowFeedback(TwineApplication.getInstance())
                && getActivity() instanceof TwineBaseActivity) {
            TwineBaseActivity activity = (TwineBaseActivity) getActivity();
            AppUtils.showRatingDialog(activity);
        }
    }

    /**
     * Sets the sender, flash duration and the local flag, then fills the one field that matches
     * the input type. The analytics label is "text", "audio", "img" or "video", and null for any
     * other type.
     */
    private InboxMessage createMessageFromInput(InputBarData inputBarData) {
        InboxMessage inboxMessage = new InboxMessage();

        if (conversation != null) {
            inboxMessage.setConversationId(conversation.getId());
            inboxMessage.setUserId(currentUser.getInboxUserId());
            inboxMessage.setUser(myInboxUser);
        } else {
            User user = UserSession.getInstance().getUser2();
            if (user != null) inboxMessage.setUserId(user.getInboxUserId());
        }

        String type = null;
        inboxMessage.setFlashDuration(inputBarData.getFlashChatDuration());
        inboxMessage.setLocal(true);

        if (inputBarData.getType() == InputBarData.Type.TEXT) {
            inboxMessage.setContent(inputBarData.getText());
            type = "text";
        } else if (inputBarData.getType() == InputBarData.Type.AUDIO) {
            InboxMediaInfo audioInfo = new InboxMediaInfo();
            inboxMessage.setAttachedAudio(audioInfo);
            inboxMessage.setAudioPath(inputBarData.getAudioPath());
            type = "audio";
        } else if (inputBarData.getType() == InputBarData.Type.PHOTO) {
            InboxPhotoInfo photoInfo = new InboxPhotoInfo();
            photoInfo.setPhotoUrl(inputBarData.getPhotoPath());
            inboxMessage.setAttachedPhoto(photoInfo);
            inboxMessage.setPhotoPath(inputBarData.getPhotoPath());
            type = "img";
        } else if (inputBarData.getType() == InputBarData.Type.VIDEO) {
            InboxMediaInfo videoInfo = new InboxMediaInfo();
            inboxMessage.setVideoPath(inputBarData.getVideoPath());
            inboxMessage.setAttachedVideo(videoInfo);
            type = "video";
        }

        AnalyticsLogger.logDirectMsgSent(type);
        return inboxMessage;
    }

    /**
     * Built like the other local messages, with fixed text content and the bar's flash duration
     * when one is bound.
     */
    private InboxMessage createWavingMessage() {
        InboxMessage inboxMessage = new InboxMessage();
        if (conversation != null) {
            inboxMessage.setConversationId(conversation.getId());
            inboxMessage.setUserId(currentUser.getInboxUserId());
            inboxMessage.setUser(myInboxUser);
        } else {
            User user = UserSession.getInstance().getUser2();
            if (user != null) inboxMessage.setUserId(user.getInboxUserId());
        }
        inboxMessage.setLocal(true);
        inboxMessage.setMessageType("text");
        inboxMessage.setContent("\ud83d\udc4b");
        if (stickerInputBar != null) {
            inboxMessage.setFlashDuration(stickerInputBar.getFlashChatDuration());
        }
        return inboxMessage;
    }

    /**
     * Clears only when a bound bar has an edit text.
     */
    private void clearInput() {
        if (stickerInputBar != null && stickerInputBar.getEditTextMessage() != null) {
            stickerInputBar.clearInput();
        }
    }

    /**
     * Wraps a can-send response and reads its reason strings. The clear methods edit the
     * response's reason list in place and reset canSend from what remains.
     */
    private static class SendState {
        private final CanSendMessageResponse response;

        SendState(CanSendMessageResponse response) {
            this.response = response;
        }

        /**
         * A known reminder or verification code gives canSend false and that reason. Any other
         * code gives an empty reason list and leaves canSend unset.
         */
        static SendState createFromReminder(String reminder) {
            CanSendMessageResponse response = new CanSendMessageResponse();
            ArrayList<String> reasons = new ArrayList<>();

            if ("already_sent_reminded_request".equalsIgnoreCase(reminder)
                    || "need_to_reply_reminded_request".equalsIgnoreCase(reminder)
                    || "require_verified_partner".equalsIgnoreCase(reminder)) {
                response.setCanSend(false);
                reasons.add(reminder);
            }
            response.setReasons(reasons);
            return new SendState(response);
        }

        private boolean isAccountNotFound() {
            return response != null && response.getReasons() != null &&
                    response.getReasons().contains("account_is_not_found");
        }

        private boolean needsReply() {
            return response != null && response.getReasons() != null &&
                    response.getReasons().contains("need_to_reply_reminded_request");
        }

        private boolean requiresVerifiedPartner() {
            return response != null && response.getReasons() != null &&
                    response.getReasons().contains("require_verified_partner");
        }

        private boolean alreadySentReminder() {
            return response != null && response.getReasons() != null &&
                    response.getReasons().contains("already_sent_reminded_request");
        }

        /**
         * Drops both reminder reasons. canSend becomes true only if no reason remains. For
         * example, reasons ["need_to_reply_reminded_request", "require_verified_partner"] keep the
         * verification reason, so canSend stays false.
         */
        private void clearReminders() {
            if (response != null) {
                ArrayList<String> reasons = response.getReasons();
                if (reasons != null) {
                    reasons.remove("already_sent_reminded_request");
                    reasons.remove("need_to_reply_reminded_request");
                }
                response.setCanSend(AppUtils.isNullOrEmpty(reasons));
            }
        }

        /**
         * Drops only the verification reason, with the same rule for resetting canSend.
         */
        private void clearVerifiedRequirement() {
            if (response != null) {
                ArrayList<String> reasons = response.getReasons();
                if (reasons != null) {
                    reasons.remove("require_verified_partner");
                }
                response.setCanSend(AppUtils.isNullOrEmpty(reasons));
            }
        }

        /**
         * Only a user with an active power account drops the reminder reasons. Otherwise the
         * response is left unchanged.
         */
        private void onPowerAccountUpdated(User user) {
            if (user != null && !user.isPowerAccountExpired()) {
                ArrayList<String> reasons = response.getReasons();
                if (reasons != null) {
                    reasons.remove("already_sent_reminded_request");
                    reasons.remove("need_to_reply_reminded_request");
                }
                response.setCanSend(AppUtils.isNullOrEmpty(reasons));
            }
        }

        private boolean isSendable() {
            return response != null && response.isCanSend();
        }
    }

    /**
     * Null until the input bar fragment has reported its bar through onInputBarCreated.
     */
    public StickerInputBar getStickerInputBar() {
        return stickerInputBar;
    }

}
