package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.innovate.RussianSocial.R;
import com.mingle.global.model.response.ActionTokenSettingResponse;
import com.mingle.inbox.model.eventbus.net.InboxBaseEvent;
import com.mingle.inbox.model.eventbus.net.InboxCreateUserEvent;
import com.mingle.inbox.model.response.CreateUserResponse;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.models.CreditRule;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.IceBreakMessage;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.PhotoSetting;
import com.mingle.twine.models.RandomRewardStatus;
import com.mingle.twine.models.SaleEventCampaign;
import com.mingle.twine.models.TwineSession;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.models.VerifyPhotoSize;
import com.mingle.twine.models.eventbus.ConsumeAfterPurchaseEvent;
import com.mingle.twine.models.eventbus.DiscountRandomRewardUpdateEvent;
import com.mingle.twine.models.eventbus.MyFanStatusChangedEvent;
import com.mingle.twine.models.eventbus.MyFansUpdatedEvent;
import com.mingle.twine.models.eventbus.PeopleILikedStatusChangedEvent;
import com.mingle.twine.models.eventbus.ResetAfterAddMediaEvent;
import com.mingle.twine.models.eventbus.ViewedMeStatusChangedEvent;
import com.mingle.twine.models.eventbus.WhoOnlineStatusChangedEvent;
import com.mingle.twine.models.requests.UploadMedia;
import com.mingle.twine.models.response.FeedUserResponse;
import com.mingle.twine.models.response.GetInboxUserIdResponse;
import com.mingle.twine.models.response.amazons3.S3PhotoResponse;
import com.mingle.twine.models.response.amazons3.S3VideoResponse;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.BranchError;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.CompletableEmitter;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiManager;
import app.billing.BillingManager;
import kotlin.Unit;
import app.dao.DbRepositoryKt;
import org.greenrobot.eventbus.EventBus;
import app.util2.BlockChecker;
import app.util2.FileHelper;
import app.util2.Logger;
import logging.ErrorReporter;
import app.rx.SchedulerProvider;
import app.session.AppPreferences;
import app.session.AppPreferences2;
import app.session.UserSession;
import app.dao2.ActionTokenStore;
import schedulers.IoScheduler;
import schedulers.MainScheduler;

public class FeedManager {
    private BillingManager billingHelper;
    private List<FeedUser> whoOnlineUsers = new ArrayList<>();
    private ArrayList<FeedUser> viewedMeUsers = new ArrayList<>();
    private ArrayList<FeedUser> myFans = new ArrayList<>();
    private ArrayList<FeedUser> peopleILiked = new ArrayList<>();
    private final List<FeedUser> featuredUsers = new ArrayList<>();
    private final MutableLiveData<List<FeedUser>> feedUsersLiveData = new MutableLiveData<>(null);
    private final List<IceBreakMessage> iceBreakMessages = new ArrayList<>();
    private boolean enabled = true;
    private OnBoarding onBoarding;
    private boolean loaded;
    private final TwineSession session = new TwineSession(false, false, false, false);
    private final AtomicLong unreadCounter = new AtomicLong();
    private final MutableLiveData<Long> unreadCountLiveData = new MutableLiveData<>();
    private final SingleEventLiveData<Void> refreshTrigger = new SingleEventLiveData<>();
    private RandomRewardStatus randomRewardStatus;
    private String countryCode = "";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static void storeAdvertisingId(AdvertisingIdClient.Info advertisingInfo) throws Exception {
        AppPreferences2.getInstance().setGoogleAdsId(TwineApplication.getInstance(), advertisingInfo.getId());
        AppPreferences2.getInstance().setAdsTrackingEnabled(TwineApplication.getInstance(), !advertisingInfo.isLimitAdTrackingEnabled());
    }

    private void handleInboxUserId(int attempt, GetInboxUserIdResponse response) throws Exception {
        if (response != null) {
            // An id of 0 counts as "not created yet" and leads to another attempt, just like a
            // network error.
            if (response.getInboxUserId() != 0) {
                postInboxUserCreated(response.getInboxUserId());
                return;
            }
        }
        scheduleInboxRetry(attempt);
    }

    /**
     * Copies the online flag and status onto the first entry with the same id in each cached list,
     * and posts a change event for each list that matched. The events carry the incoming object,
     * not the cached one.
     */
    private void updateFeedUserStatus(FeedUser feedUser) throws Exception {
        // Only the first match in each list is changed; a duplicated id in the same list keeps its
        // old status in later copies.
        if (!CollectionUtils.isEmpty(viewedMeUsers)) {
            Iterator<FeedUser> iterator = viewedMeUsers.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    FeedUser viewedMeUser = iterator.next();
                    if (viewedMeUser.getId() != feedUser.getId()) {
                        continue;
                    }
                    viewedMeUser.setOnline(feedUser.isOnline());
                    viewedMeUser.setStatus(feedUser.getStatus());
                    EventBus.getDefault().post(new ViewedMeStatusChangedEvent(feedUser));
                    break;
                }
                break;
            }
        }
        if (!CollectionUtils.isEmpty(myFans)) {
            Iterator<FeedUser> iterator = myFans.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    FeedUser fan = iterator.next();
                    if (fan.getId() != feedUser.getId()) {
                        continue;
                    }
                    fan.setOnline(feedUser.isOnline());
                    fan.setStatus(feedUser.getStatus());
                    EventBus.getDefault().post(new MyFanStatusChangedEvent(feedUser));
                    break;
                }
                break;
            }
        }
        if (!CollectionUtils.isEmpty(whoOnlineUsers)) {
            Iterator<FeedUser> iterator = whoOnlineUsers.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    FeedUser onlineUser = iterator.next();
                    if (onlineUser.getId() != feedUser.getId()) {
                        continue;
                    }
                    onlineUser.setOnline(feedUser.isOnline());
                    onlineUser.setStatus(feedUser.getStatus());
                    EventBus.getDefault().post(new WhoOnlineStatusChangedEvent(feedUser));
                    break;
                }
                break;
            }
        }
        if (!CollectionUtils.isEmpty(peopleILiked)) {
            Iterator<FeedUser> iterator = peopleILiked.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    FeedUser likedUser = iterator.next();
                    if (likedUser.getId() != feedUser.getId()) {
                        continue;
                    }
                    likedUser.setOnline(feedUser.isOnline());
                    likedUser.setStatus(feedUser.getStatus());
                    EventBus.getDefault().post(new PeopleILikedStatusChangedEvent(feedUser));
                    break;
                }
                break;
            }
        }
        if (!CollectionUtils.isEmpty(featuredUsers)) {
            boolean changed = false;
            Iterator<FeedUser> iterator = featuredUsers.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                FeedUser featuredUser = iterator.next();
                if (featuredUser.getId() == feedUser.getId()) {
                    featuredUser.setOnline(feedUser.isOnline());
                    featuredUser.setStatus(feedUser.getStatus());
                    changed = true;
                    break;
                }
            }
            // The featured list is republished only when a match was found, so observers are not
            // woken for users outside it.
            if (changed) {
                // Observers receive a read-only view of the same list, not a copy, so later
                // changes to featuredUsers show through it.
                feedUsersLiveData.setValue(Collections.unmodifiableList(featuredUsers));
            }
        }
    }

    /**
     * Each id in the list marks the first matching user as online in every cached list. It only
     * sets users online and never clears the flag.
     */
    private void markUsersNew(List list) throws Exception {
        boolean changed;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // The list must hold Integer ids; any other element type throws ClassCastException and
            // the async task fails.
            Integer userId = (Integer) iterator.next();
            if (!CollectionUtils.isEmpty(viewedMeUsers)) {
                Iterator<FeedUser> viewedMeIterator = viewedMeUsers.iterator();
                while (true) {
                    if (viewedMeIterator.hasNext()) {
                        FeedUser viewedMeUser = viewedMeIterator.next();
                        if (viewedMeUser.getId() == userId.intValue()) {
                            viewedMeUser.setOnline(true);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (!CollectionUtils.isEmpty(myFans)) {
                Iterator<FeedUser> fanIterator = myFans.iterator();
                while (true) {
                    if (fanIterator.hasNext()) {
                        FeedUser fan = fanIterator.next();
                        if (fan.getId() == userId.intValue()) {
                            fan.setOnline(true);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (!CollectionUtils.isEmpty(whoOnlineUsers)) {
                Iterator<FeedUser> onlineIterator = whoOnlineUsers.iterator();
                while (true) {
                    if (!onlineIterator.hasNext()) {
                        break;
                    }
                    FeedUser onlineUser = onlineIterator.next();
                    if (onlineUser.getId() == userId.intValue()) {
                        onlineUser.setOnline(true);
                        break;
                    }
                }
            }
            if (!CollectionUtils.isEmpty(peopleILiked)) {
                Iterator<FeedUser> likedIterator = peopleILiked.iterator();
                while (true) {
                    if (likedIterator.hasNext()) {
                        FeedUser likedUser = likedIterator.next();
                        if (likedUser.getId() == userId.intValue()) {
                            likedUser.setOnline(true);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // changed is reset for each id, so the featured list may be republished once per
            // matching id in the same batch.
            if (!CollectionUtils.isEmpty(featuredUsers)) {
                Iterator<FeedUser> featuredIterator = featuredUsers.iterator();
                changed = false;
                while (featuredIterator.hasNext()) {
                    FeedUser featuredUser = featuredIterator.next();
                    if (featuredUser.getId() == userId.intValue()) {
                        featuredUser.setOnline(true);
                        changed = true;
                        break;
                    }
                }
                if (changed) {
                    feedUsersLiveData.setValue(Collections.unmodifiableList(featuredUsers));
                }
            }
        }
    }

    private static void saveLastActive(Context context) throws Exception {
        AppPreferences.getInstance().setLastActiveTime(context, System.currentTimeMillis());
    }

    private static ActionTokenSettingResponse loadActionTokenSetting() throws Exception {
        // With nothing saved, the default is an empty settings list with an empty string.
        ActionTokenSettingResponse persisted = ActionTokenStore.load(TwineApplication.getInstance().getApplicationContext());
        if (persisted == null) {
            return new ActionTokenSettingResponse(new ArrayList(), "");
        } else {
            return persisted;
        }
    }

    /**
     * A response with no settings keeps the current ones and skips saving and reloading.
     */
    private static ActionTokenSettingResponse applyActionTokenSetting(ActionTokenSettingResponse current, ActionTokenSettingResponse updated) throws Exception {
        if (AppUtils.isNullOrEmpty(updated.getSettings())) {
            return current;
        }
        // Saves before notifying the inbox and settings managers, so their reloads read the new
        // values.
        ActionTokenStore.save(TwineApplication.getInstance().getApplicationContext(), updated, current);
        if (!(TwineApplication.getInstance().getInboxManager() == null || TwineApplication.getInstance().getInboxManager().getActionTokenManager() == null)) {
            TwineApplication.getInstance().getInboxManager().getActionTokenManager().reload();
        }
        if (!(TwineApplication.getInstance().getSettingsManager() == null)) {
            TwineApplication.getInstance().getSettingsManager().onActionTokenSettingsChanged();
        }
        return updated;
    }

    /**
     * The current setting goes along with the request, and the result is handled on the background
     * scheduler.
     */
    private static SingleSource<ActionTokenSettingResponse> syncActionTokenSetting(ActionTokenSettingResponse current) throws Exception {
        return ApiManager.getInstance().getActionTokenSettings(current).map(updated -> applyActionTokenSetting(current, updated)).compose(SchedulerProvider.background());
    }

    private static void applyInviteLink(User user, String url, BranchError error) {
        if (error == null && !TextUtils.isEmpty(url) && user != null) {
            user.setInviteLink(url);
        }
    }

    /**
     * If link creation fails, this builds the link again through shareInviteLink, whose failure is
     * ignored, so there is at most one extra attempt.
     */
    private void applyInviteLinkOrFallback(User user, String url, BranchError error) {
        if (error == null && !TextUtils.isEmpty(url) && user != null) {
            user.setInviteLink(url);
        } else {
            shareInviteLink(user);
        }
    }

    private static void generateForgotPasswordLink(CompletableEmitter emitter) throws Exception {
        TwineApplication twineApplication = TwineApplication.getInstance();
        new BranchUniversalObject().setCanonicalIdentifier("jsh/forgotpassword").setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).setContentMetadata(new ContentMetadata().addCustomMetadata("channel_metadata", "com.example.datingapp")).generateShortUrl(twineApplication, new LinkProperties().setFeature("forgot_password").addControlParameter("app_name", "datingapp").setCampaign("forgot_password"), (url, error) -> completeEmitter(emitter, url, error));
    }

    private void setIceBreakMessages(List list) throws Exception {
        // A null response keeps the cached messages, while an empty list clears them.
        if (list != null) {
            iceBreakMessages.clear();
            iceBreakMessages.addAll(list);
        }
    }

    /**
     * An empty or null response keeps the previous fans list, and in that case no update event is
     * posted.
     */
    private void setMyFans(FeedUserResponse response) throws Exception {
        if (!AppUtils.isNullOrEmpty(response.getFeedUsers())) {
            myFans = response.getFeedUsers();
            EventBus.getDefault().post(new MyFansUpdatedEvent());
        }
    }

    /**
     * The list is cleared first, so an empty or null response leaves no stale featured users
     * behind and publishes an empty list.
     */
    private void setFeedUsers(ArrayList list) throws Exception {
        featuredUsers.clear();
        if (AppUtils.isNullOrEmpty(list)) {
            feedUsersLiveData.setValue(Collections.emptyList());
            return;
        }
        featuredUsers.addAll(list);
        feedUsersLiveData.setValue(Collections.unmodifiableList(featuredUsers));
    }

    // "who_viewed_me" notifications are only counted for paid subscribers.
    private static Long countNotifications(List list, Context context) throws Exception {
        // Example: 5 notifications with 2 of type "who_viewed_me" give 3 for a non-paying user and
        // 5 for a paying one. The type match ignores case.
        ArrayList counted = new ArrayList();
        for (Notification notification : (List<Notification>) list) {
            // hasPaidSubscription is read once per notification, so a session change mid-loop can
            // count part of the list each way.
            if (getInstance().hasPaidSubscription() || !"who_viewed_me".equalsIgnoreCase(notification.getData().getType())) {
                counted.add(notification);
            }
        }
        long size = counted.size();
        // The stored count is overwritten with the filtered size, so it can drop below what
        // incrementUnread last saved.
        AppPreferences2.getInstance().setNotificationCount(context, size);
        return size;
    }

    private void setUnreadCount(Long count) throws Exception {
        // Replaces the counter outright so that later increments and decrements start from the
        // recounted value.
        unreadCounter.getAndSet(count);
        unreadCountLiveData.postValue(count);
    }

    private static Long loadUnreadCount(Context context) throws Exception {
        long count = DbRepositoryKt.getNotificationCount();
        AppPreferences2.getInstance().setNotificationCount(context, count);
        return count;
    }

    // One second past the coming midnight.
    private Calendar getNextMidnightCalendar() {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_MONTH, 1);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        // The second is set to 1, but milliseconds stay as they were at the time of the call, so
        // the result lands between 00:00:01.000 and 00:00:01.999 of the next day.
        instance.set(Calendar.SECOND, 1);
        return instance;
    }

    private void updateUnreadCount(Long count) throws Exception {
        unreadCounter.getAndSet(count);
        unreadCountLiveData.postValue(count);
    }

    /**
     * Both users must be non-null; only status, presence, like, match, favorite and last message
     * are copied, and the timestamp is set to now.
     */
    private void copyFeedUserFields(FeedUser target, FeedUser source) {
        if (target != null && source != null) {
            target.setStatus(source.getStatus());
            target.setOnline(source.isOnline());
            target.setLikeState(source.getLikeState());
            target.setMatchState(source.getMatchState());
            target.setFavorite(source.getFavorite());
            target.setLastMessage(source.getLastMessage());
            target.setUpdatedAt(System.currentTimeMillis());
            DbRepositoryKt.saveFeedUser(target);
        }
    }

    /**
     * Compresses the image within the photo-setting bounds, 1280x1280 by default, and falls back
     * to the original path when compression returns nothing. The chosen path goes into
     * pathReference for the success callback.
     */
    private static UploadMedia uploadPhotoFile(Context context, String path, AtomicReference pathReference, String type) throws Exception {
        String compressedPath = DeviceIdStore.compressImage(context, path, getInstance().getPhotoSetting().getMaxWidth(), getInstance().getPhotoSetting().getMaxHeight());
        if (TextUtils.isEmpty(compressedPath)) {
            compressedPath = path;
        }
        pathReference.set(compressedPath);
        // Length and MIME type describe the file that will actually be sent, which may be the
        // compressed copy.
        File file = new File((String) pathReference.get());
        UploadMedia uploadMedia = new UploadMedia(context);
        uploadMedia.setName(type);
        uploadMedia.setFileType(FileHelper.getMimeType(file));
        uploadMedia.setFileSize(file.length());
        return uploadMedia;
    }

    private static ObservableSource<S3PhotoResponse> uploadMediaRequest(UploadMedia uploadMedia) throws Exception {
        return ApiManager.getInstance().requestUploadPhoto(uploadMedia);
    }

    private static void onPhotoUploaded(AtomicReference pathReference, S3PhotoResponse response) throws Exception {
        User user = UserSession.getInstance().getUser2();
        // The photo is added only when the response has both an upload target and a photo;
        // otherwise the response is dropped with no error shown.
        if (!(user == null || response.getPreSignedPost() == null || response.getPhoto() == null)) {
            UserPhoto photo = response.getPhoto();
            ArrayList<UserPhoto> photos = user.getPhotos();
            if (photos == null) {
                photos = new ArrayList<>();
                user.setPhotos(photos);
            }
            // A new photo starts as "unapproved" and keeps the local path, so it can be shown
            // before the upload finishes.
            photo.setStatus("unapproved");
            photo.setLocalPath((String) pathReference.get());
            photos.add(photo);
            TwineApplication.getInstance().uploadPhoto(photo, (String) pathReference.get(), response.getPreSignedPost());
            EventBus.getDefault().post(new ResetAfterAddMediaEvent());
        }
    }

    private static void uploadPhoto(Context context, String path, String type) {
        AtomicReference pathReference = new AtomicReference();
        // File work runs on io, and the request is made after switching to the main thread. The
        // chain is disposed when the process lifecycle reaches ON_DESTROY.
        Observable.fromCallable(() -> uploadPhotoFile(context, path, pathReference, type)).subscribeOn(IoScheduler.io()).observeOn(IoScheduler.mainThread()).flatMap(uploadMedia -> uploadMediaRequest(uploadMedia)).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(response -> onPhotoUploaded(pathReference, response), throwable -> handleUploadError(context, throwable));
    }

    private static Unit handlePhotoNudityCheck(Context context, String path, String type, Boolean isNude, Float score, Bitmap bitmap) {
        Activity currentActivity = TwineApplication.getInstance().getCurrentActivity();
        // isNude is a Boolean and is unboxed here, so a null result from the scanner throws.
        if (isNude) {
            DialogUtils.showTextInputDialog(currentActivity, context.getString(R.string.tw_warning), context.getString(R.string.tw_warning_photo_nudity), null);
        } else {
            // Uploads only after the scanner clears the image at the 0.75 threshold. The current
            // activity must not be null.
            currentActivity.runOnUiThread(() -> uploadPhoto(context, path, type));
        }
        return null;
    }

    private static void checkPhotoNudity(Context context, String path, String type) throws Exception {
        // submit().get() blocks until the bitmap decodes, so this must not run on the main thread;
        // checkAndUploadPhoto runs it on the io scheduler and moves results to the main thread.
        Bitmap bitmap = GlideProvider.with(context).asBitmap().load(new File(path)).submit().get();
        NsfwScanner.INSTANCE.scanBitmap(bitmap, 0.75f, (isNude, score, scannedBitmap) -> handlePhotoNudityCheck(context, path, type, isNude, score, scannedBitmap));
    }

    private static UploadMedia createVideoUpload(String path, Context context, String type) throws Exception {
        File file = new File(path);
        UploadMedia uploadMedia = new UploadMedia(context);
        uploadMedia.setName(type);
        uploadMedia.setFileType(FileHelper.getMimeType(file));
        uploadMedia.setFileSize(file.length());
        return uploadMedia;
    }

    private static void onVideoUploaded(String path, S3VideoResponse response) throws Exception {
        User user = UserSession.getInstance().getUser2();
        // Unlike the photo path, an upload target is not required here; a null target is passed on
        // to uploadVideo.
        if (!(user == null || response == null || response.getVideo() == null)) {
            UserVideo video = response.getVideo();
            ArrayList<UserVideo> videos = user.getVideos();
            if (videos == null) {
                videos = new ArrayList<>();
                user.setVideos(videos);
            }
            video.setStatus("unapproved");
            video.setLocalPath(path);
            videos.add(video);
            TwineApplication.getInstance().uploadVideo(video, path, response.getPreSignedPost());
            EventBus.getDefault().post(new ResetAfterAddMediaEvent());
        }
    }

    private static void uploadVideo(String path, Context context, String type) {
        Observable.fromCallable(() -> createVideoUpload(path, context, type)).subscribeOn(IoScheduler.io()).observeOn(IoScheduler.mainThread()).flatMap(uploadMedia -> uploadVideoRequest(uploadMedia)).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(response -> onVideoUploaded(path, response), throwable -> handleVideoUploadError(context, throwable));
    }

    private static Unit handleVideoNudityCheck(Context context, Activity activity, String path, String type, Boolean isNude, Float score, String scannedPath) {
        if (isNude) {
            DialogUtils.showTextInputDialog(activity, context.getString(R.string.tw_warning), context.getString(R.string.tw_warning_video_nudity), null);
        } else {
            activity.runOnUiThread(() -> uploadVideo(path, context, type));
        }
        return null;
    }

    /**
     * The progress indicator is hidden before the scan starts, and the cast is guarded by the type
     * check.
     */
    private static void checkVideoNudity(Activity activity, String path, Context context, String type) throws Exception {
        if (activity instanceof TwineBaseActivity) {
            activity.runOnUiThread(() -> hideProgress(activity));
        }
        NsfwScanner.INSTANCE.scanVideo(path, 0.75f, (isNude, score, scannedPath) -> handleVideoNudityCheck(context, activity, path, type, isNude, score, scannedPath));
    }

    private void postInboxUserCreated(int inboxUserId) {
        InboxCreateUserEvent event = new InboxCreateUserEvent();
        CreateUserResponse response = new CreateUserResponse();
        response.setInboxUserId(inboxUserId);
        event.setResponse(response);
        event.setStatus("success");
        EventBus.getDefault().post(event);
    }

    private static void refreshActivity(Activity activity) throws Exception {
        if (activity instanceof TwineBaseActivity) {
            // Dismisses the progress when the scan task is handed off; it does not wait for the
            // upload to finish.
            activity.runOnUiThread(((TwineBaseActivity) activity)::dismissProgress);
        }
    }

    private static void handleActivityError(Activity activity, Throwable throwable) throws Exception {
        if (activity instanceof TwineBaseActivity) {
            activity.runOnUiThread(((TwineBaseActivity) activity)::dismissProgress);
        }
        throwable.printStackTrace();
    }

    public boolean isUpgradeDialogShown() {
        return session.isUpgradeDialogShown();
    }

    public boolean isBoostDialogShown() {
        return session.isBoostDialogShown();
    }

    public void initBilling(Application application, BillingManager.BillingListener listener) {
        billingHelper = new BillingManager(application, listener);
    }

    public Completable createForgotPasswordLink() {
        return Completable.create(emitter -> generateForgotPasswordLink(emitter));
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns true exactly when the device is not low-end.
     */
    public boolean isOffline() {
        return !DeviceUtils.isLowEndDevice(TwineApplication.getInstance());
    }

    public boolean isNotificationDue(Context context, int campaignId) {
        // True while the stored next-show time is still in the future, that is, before the
        // midnight set by scheduleNotification has passed.
        return AppPreferences.getInstance().getSaleEventNextShowTime(context, campaignId) > Calendar.getInstance().getTimeInMillis();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void clearRefreshTrigger() {
        refreshTrigger.setValue(null);
    }

    private void onInboxUserError(int attempt, Throwable throwable) throws Exception {
        scheduleInboxRetry(attempt);
    }

    private void retryInboxUser(int attempt) {
        // Raising the attempt number here is what bounds the retries; createInboxUser stops at 3.
        createInboxUser(attempt + 1);
    }

    public void addViewedMe(ArrayList<FeedUser> users) {
        if (users != null) {
            viewedMeUsers.addAll(users);
        }
    }

    public void clearCache() {
        DbRepositoryKt.clearAll();
    }

    public void cancelPendingCallbacks() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public BillingManager getBillingHelper() {
        return billingHelper;
    }

    public void loadCountryCode() {
        countryCode = DeviceUtils.getCarrierName(TwineApplication.getInstance());
    }

    public List<IceBreakMessage> getIceBreakMessages() {
        return iceBreakMessages;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ArrayList<FeedUser> getMyFans() {
        return myFans;
    }

    public void setOnBoarding(OnBoarding onBoarding) {
        this.onBoarding = onBoarding;
    }

    public OnBoarding getOnBoarding() {
        return onBoarding;
    }

    public LiveData<List<FeedUser>> getFeedUsersLiveData() {
        return feedUsersLiveData;
    }

    public LiveData<Long> getUnreadCountLiveData() {
        return unreadCountLiveData;
    }

    public void incrementUnread(Context context) {
        long incrementAndGet = unreadCounter.incrementAndGet();
        unreadCountLiveData.postValue(incrementAndGet);
        AppPreferences2.getInstance().setNotificationCount(context, incrementAndGet);
    }

    public void shareInviteLink(User user) {
        Application application = TwineApplication.getInstance();
        // "0" is sent as the invitee id when there is no user.
        String inviteeId = "0";
        if (user != null) {
            inviteeId = String.valueOf(user.getId());
        }
        new BranchUniversalObject().setCanonicalIdentifier("jsh/invitefriends").setTitle(application.getString(R.string.tw_app_name)).setContentDescription(application.getString(R.string.tw_invite_your_friends_share_on_branch_io)).setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).setContentMetadata(new ContentMetadata().addCustomMetadata("channel_metadata", "com.example.datingapp")).generateShortUrl(application, new LinkProperties().setChannel("facebook").setFeature("sharing").addControlParameter("inviteeID", inviteeId), (url, error) -> applyInviteLink(user, url, error));
    }

    public void shareInviteLinkWithFallback(User user) {
        Application application = TwineApplication.getInstance();
        String inviteeId = "0";
        if (user != null) {
            inviteeId = String.valueOf(user.getId());
        }
        // Same as shareInviteLink, but the invitee id is also set through o and a failure falls
        // back to one plain retry.
        new BranchUniversalObject().setCanonicalIdentifier("jsh/invitefriends").setTitle(application.getString(R.string.tw_app_name)).setContentDescription(application.getString(R.string.tw_invite_your_friends_share_on_branch_io)).setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).setContentMetadata(new ContentMetadata().addCustomMetadata("channel_metadata", "com.example.datingapp")).generateShortUrl(application, new LinkProperties().setChannel("facebook").setFeature("sharing").addControlParameter("inviteeID", inviteeId).setCampaign(inviteeId), (url, error) -> applyInviteLinkOrFallback(user, url, error));
    }

    /**
     * peopleILiked and whoOnlineUsers are left as they are.
     */
    public void clearFeedUsers() {
        ArrayList<FeedUser> viewedMe = viewedMeUsers;
        if (viewedMe != null) {
            viewedMe.clear();
        }
        ArrayList<FeedUser> fans = myFans;
        if (fans != null) {
            fans.clear();
        }
        iceBreakMessages.clear();
        featuredUsers.clear();
        randomRewardStatus = null;
    }

    /**
     * Uses the premium rule for premium users and the standard rule otherwise; a missing rule
     * means not enough credits.
     */
    public boolean hasEnoughCredits() {
        boolean enough = false;
        User user = UserSession.getInstance().getUser2();
        if (!(user == null || user.getChannelSetting() == null || user.getChannelSetting().getCreditRules() == null)) {
            CreditRule rule = user.hasSpecialCreditRule() ? user.getChannelSetting().getCreditRules().getPremiumRule() : user.getChannelSetting().getCreditRules().getStandardRule();
            if (rule != null && user.getCredits() >= rule.getRequiredCredits()) {
                enough = true;
            }
        }
        return enough;
    }

    public boolean isSubscribed() {
        User user = UserSession.getInstance().getUser2();
        return (user == null || user.getChannelSetting() == null) ? false : user.getChannelSetting().isSubscribed();
    }

    public void loadIceBreakMessages() {
        // Fetches only while the cache is empty, so messages load once per process unless the
        // cache is cleared.
        if (AppUtils.isNullOrEmpty(iceBreakMessages)) {
            ApiManager.getInstance().getIceBreakerMessages().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(list -> setIceBreakMessages(list), ErrorReporter::report);
        }
    }

    public boolean isFeatureEnabled() {
        User user = UserSession.getInstance().getUser2();
        return (user == null || user.getChannelSetting() == null) ? false : user.getChannelSetting().isFeatureEnabled();
    }

    public void loadMyFans() {
        User user = UserSession.getInstance().getUser2();
        if (user != null) {
            ApiManager.getInstance().getMyFans(user.getId(), null).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(response -> setMyFans(response), ErrorReporter::report);
        }
    }

    public boolean isSaleActive() {
        SaleEventCampaign campaign = getSaleEventCampaign();
        return campaign != null ? campaign.isActive() : false;
    }

    public void loadFeedUsers(boolean clearOnError) {
        ApiManager.getInstance().getNewMembers().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(list -> setFeedUsers(list), throwable -> onMyFansError(clearOnError, throwable));
    }

    public void refreshUnreadCount(Context context) {
        // During an active sale, or without a paid subscription, notifications are filtered by
        // type; otherwise the raw database count is used.
        if (isSaleActive() || !hasPaidSubscription()) {
            Single.fromCallable(DbRepositoryKt::getNotifications).flatMap(list -> countNotificationsAsync(context, list)).compose(SchedulerProvider.background()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(count -> setUnreadCount(count), Logger::logError);
        } else {
            Single.fromCallable(() -> loadUnreadCount(context)).compose(SchedulerProvider.background()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(count -> updateUnreadCount(count), Logger::logError);
        }
        // Publishes the last stored count right away, so observers see a value before the
        // background query finishes and replaces it.
        unreadCountLiveData.postValue(AppPreferences2.getInstance().getNotificationCount(context));
    }

    public void markRandomRewardSeen() {
        // Saves and notifies only on the first change to seen, so repeated calls do nothing.
        if (randomRewardStatus != null && !randomRewardStatus.isRead()) {
            randomRewardStatus.setRead(true);
            AppPreferences2.getInstance().setRandomRewardStatus(TwineApplication.getInstance(), new Gson().toJson(randomRewardStatus));
            EventBus.getDefault().post(new DiscountRandomRewardUpdateEvent());
        }
    }

    public boolean hasPaidSubscription() {
        User user = UserSession.getInstance().getUser2();
        return (user == null || user.getChannelSetting() == null) ? false : user.getChannelSetting().hasPaidSubscription();
    }

    public void markRandomRewardUsed() {
        if (randomRewardStatus != null && !randomRewardStatus.isDeleted()) {
            randomRewardStatus.setDeleted(true);
            AppPreferences2.getInstance().setRandomRewardStatus(TwineApplication.getInstance(), new Gson().toJson(randomRewardStatus));
            EventBus.getDefault().post(new DiscountRandomRewardUpdateEvent());
        }
    }

    public void checkAndUploadPhoto(Context context, String type, String path) {
        // Failures, such as a decode error, are only printed; the user sees no message.
        Completable.fromAction(() -> checkPhotoNudity(context, path, type)).subscribeOn(IoScheduler.io()).observeOn(IoScheduler.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(
            () -> noop(),
            throwable -> throwable.printStackTrace()
        );
    }

    public void checkAndUploadVideo(Activity activity, String type, String path) {
        Context applicationContext = activity.getApplicationContext();
        // Only the application context is kept for later use, but the activity itself is still
        // held until the scan callback runs.
        Completable.fromAction(() -> checkVideoNudity(activity, path, applicationContext, type)).subscribeOn(IoScheduler.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(
            () -> refreshActivity(activity),
            throwable -> handleActivityError(activity, throwable)
        );
    }

    public void loadAdvertisingId() {
        Flowable.fromCallable(() -> fetchAdvertisingInfo()).compose(SchedulerProvider.network()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(
            advertisingInfo -> storeAdvertisingId(advertisingInfo),
            Logger::logThrowable
        );
    }

    /**
     * A null argument throws.
     */
    public void addMyFans(ArrayList<FeedUser> users) {
        myFans.addAll(users);
        EventBus.getDefault().post(new MyFansUpdatedEvent());
    }

    /**
     * Removes only the first entry with that id and reports whether one was found.
     */
    public boolean removeMyFan(int userId) {
        if (CollectionUtils.isEmpty(myFans)) {
            return false;
        }
        Iterator<FeedUser> iterator = myFans.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == userId) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public void addWhoOnline(List<FeedUser> list) {
        User user = UserSession.getInstance().getUser2();
        if (user != null) {
            Iterator<FeedUser> iterator = list.iterator();
            while (iterator.hasNext()) {
                // Blocked users are removed from the caller's list before it is added, so the
                // argument must be mutable.
                if (BlockChecker.isBlocked(user.getId(), iterator.next().getId())) {
                    iterator.remove();
                }
            }
            whoOnlineUsers.addAll(list);
        }
    }

    public List<FeedUser> getWhoOnline() {
        return whoOnlineUsers;
    }

    public void removeFeedUser(int userId) {
        if (!CollectionUtils.isEmpty(featuredUsers)) {
            boolean changed = false;
            Iterator<FeedUser> iterator = featuredUsers.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    if (iterator.next().getId() == userId) {
                        iterator.remove();
                        changed = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (changed) {
                feedUsersLiveData.setValue(Collections.unmodifiableList(featuredUsers));
            }
        }
    }

    public void addPeopleILiked(ArrayList<FeedUser> users) {
        // contains uses FeedUser.equals, so duplicates are skipped only as far as equals defines
        // them.
        for (FeedUser feedUser : users) {
            if (!peopleILiked.contains(feedUser)) {
                peopleILiked.add(feedUser);
            }
        }
    }

    public boolean removeWhoOnline(int userId) {
        if (CollectionUtils.isEmpty(whoOnlineUsers)) {
            return false;
        }
        Iterator<FeedUser> iterator = whoOnlineUsers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == userId) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public void updateLastActive(Context context) {
        Completable.fromAction(() -> saveLastActive(context)).compose(SchedulerProvider.background()).subscribe();
    }

    public void loadRandomReward(Context context) {
        // A saved status wins over the user's current reward, so a newer reward is ignored until
        // the saved value is cleared.
        String savedStatus = AppPreferences2.getInstance().getRandomRewardStatus(context);
        if (!TextUtils.isEmpty(savedStatus)) {
            randomRewardStatus = new Gson().fromJson(savedStatus, RandomRewardStatus.class);
            return;
        }
        User user = UserSession.getInstance().getUser2();
        DiscountReward reward = user != null ? user.getRandomRewardDiscount() : null;
        if (reward != null) {
            randomRewardStatus = new RandomRewardStatus(reward, false, false);
            AppPreferences2.getInstance().setRandomRewardStatus(context, new Gson().toJson(randomRewardStatus));
        }
    }

    public RandomRewardStatus getRandomRewardStatus() {
        return randomRewardStatus;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public TwineSession getSession() {
        return session;
    }

    public LiveData<Void> getRefreshTrigger() {
        return refreshTrigger;
    }

    public ArrayList<FeedUser> getViewedMe() {
        return viewedMeUsers;
    }

    public boolean isRateDialogShown() {
        return session.isRateDialogShown();
    }

    public void setViewedMe(ArrayList<FeedUser> users) {
        viewedMeUsers = users;
    }

    public boolean removeViewedMe(int userId) {
        if (CollectionUtils.isEmpty(viewedMeUsers)) {
            return false;
        }
        Iterator<FeedUser> iterator = viewedMeUsers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == userId) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public void setPeopleILiked(ArrayList<FeedUser> users) {
        peopleILiked = users;
    }

    public ArrayList<FeedUser> getPeopleILiked() {
        return peopleILiked;
    }

    public boolean removePeopleILiked(int userId) {
        if (CollectionUtils.isEmpty(peopleILiked)) {
            return false;
        }
        Iterator<FeedUser> iterator = peopleILiked.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == userId) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public void clearPeopleILiked() {
        ArrayList<FeedUser> liked = peopleILiked;
        if (liked != null) {
            liked.clear();
        }
    }

    /**
     * Recreates the list if a setter left it null, so later reads don't fail.
     */
    public void clearViewedMe() {
        if (viewedMeUsers == null) {
            viewedMeUsers = new ArrayList<>();
        }
        viewedMeUsers.clear();
    }

    /**
     * Clears the listener first so that no callback reaches it once the reference is gone.
     */
    public void disposeBilling() {
        if (billingHelper != null) {
            billingHelper.setListener(null);
            billingHelper = null;
        }
    }

    // Looks up the inbox user id, retrying up to three attempts before reporting failure.
    public void createInboxUser(int attempt) {
        // Attempts are zero-based: 0, 1 and 2 call the server, and attempt 3 posts the "failed"
        // event instead.
        if (attempt < 3) {
            User user = UserSession.getInstance().getUser2();
            // With no user the method returns silently and posts no event; a user who already has
            // an inbox id gets the success event without a network call.
            if (user == null || user.getInboxUserId() != 0) {
                if (user != null && user.getInboxUserId() != 0) {
                    postInboxUserCreated(user.getInboxUserId());
                    return;
                }
                return;
            }
            ApiManager.getInstance().getInboxUserId(user.getId()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(response -> handleInboxUserId(attempt, response), throwable -> onInboxUserError(attempt, throwable));
            return;
        }
        InboxBaseEvent event = new InboxCreateUserEvent();
        event.setStatus("failed");
        EventBus.getDefault().post(event);
    }

    @SuppressLint({"CheckResult"})
    public Single<ActionTokenSettingResponse> fetchActionTokenSetting() {
        // Loads the saved settings first, then syncs them with the server; the result is the
        // stored value when the server sends no settings.
        return Single.fromCallable(() -> loadActionTokenSetting()).flatMap(response -> syncActionTokenSetting(response));
    }

    public void consumePurchase(ConsumeAfterPurchaseEvent event) {
        // Does nothing unless billing is connected and a token exists. Consumable purchases are
        // consumed; others are only acknowledged.
        if (billingHelper != null && billingHelper.isConnected() && event != null) {
            String token = event.token;
            if (token != null) {
                if (event.isConsumable) {
                    billingHelper.consumePurchase(token);
                } else {
                    billingHelper.acknowledgePurchase(token);
                }
            }
        }
    }

    public void resetUnread(Context context) {
        unreadCounter.set(0L);
        // Uses o, not m like the other count updates, to publish zero.
        unreadCountLiveData.setValue(0L);
        AppPreferences2.getInstance().setNotificationCount(context, 0L);
    }

    public void decrementUnread(Context context) {
        // Nothing stops the counter going below zero; an extra decrement publishes and stores -1.
        long decrementAndGet = unreadCounter.decrementAndGet();
        unreadCountLiveData.postValue(decrementAndGet);
        AppPreferences2.getInstance().setNotificationCount(context, decrementAndGet);
    }

    public void refreshFeedUser(FeedUser feedUser) {
        if (feedUser != null) {
            if (feedUser.isSaved()) {
                // Loads the stored copy on the io thread, then copies the live fields onto it and
                // saves it. The subscribe has no error handler.
                Single.fromCallable(() -> fetchFeedUser(feedUser)).subscribeOn(IoScheduler.mainThread()).observeOn(MainScheduler.get()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(storedUser -> onFeedUserFetched(feedUser, storedUser));
                return;
            }
            // A user not yet saved is given a fresh timestamp and saved as it is.
            feedUser.setUpdatedAt(System.currentTimeMillis());
            DbRepositoryKt.saveFeedUser(feedUser);
        }
    }

    public void updateFeedUser(FeedUser feedUser, boolean refresh) {
        if (feedUser != null) {
            if (refresh) {
                refreshFeedUser(feedUser);
            } else {
                DbRepositoryKt.saveFeedUser(feedUser);
            }
        }
    }

    public void updateFeedUserCache(FeedUser feedUser) {
        if (feedUser != null) {
            if (feedUser.isSaved()) {
                Single.fromCallable(() -> fetchFeedUserById(feedUser)).subscribeOn(IoScheduler.mainThread()).observeOn(MainScheduler.get()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get().getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(storedUser -> onFeedUserFetchedAsync(feedUser, storedUser));
                return;
            }
            feedUser.setUpdatedAt(System.currentTimeMillis());
            DbRepositoryKt.saveFeedUserCache(feedUser);
        }
    }

    /**
     * Same copy as copyFeedUserFields, but saved through the cache call.
     */
    public void copyFeedUserAndSave(FeedUser target, FeedUser source) {
        if (target != null && source != null) {
            target.setStatus(source.getStatus());
            target.setOnline(source.isOnline());
            target.setLikeState(source.getLikeState());
            target.setMatchState(source.getMatchState());
            target.setFavorite(source.getFavorite());
            target.setLastMessage(source.getLastMessage());
            // a user taken out of the meet stack stays out
            target.setUnviewFeed(source.isUnviewFeed());
            target.setUpdatedAt(System.currentTimeMillis());
            DbRepositoryKt.saveFeedUserCache(target);
        }
    }

    public void setMyFansList(ArrayList<FeedUser> users) {
        myFans = users;
        EventBus.getDefault().post(new MyFansUpdatedEvent());
    }

    /**
     * Without a user, the list is stored unfiltered; with one, it is filtered in place and then
     * kept by reference.
     */
    public void setWhoOnline(List<FeedUser> list) {
        User user = UserSession.getInstance().getUser2();
        if (user != null) {
            Iterator<FeedUser> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (BlockChecker.isBlocked(user.getId(), iterator.next().getId())) {
                    iterator.remove();
                }
            }
        }
        whoOnlineUsers = list;
    }

    public void scheduleNotification(Context context, int campaignId) {
        // Pushes the campaign's next show time to just past the coming midnight, which limits it
        // to once per day.
        AppPreferences.getInstance().setSaleEventNextShowTime(context, campaignId, getNextMidnightCalendar().getTimeInMillis());
    }

    public PhotoSetting getPhotoSetting() {
        User user = UserSession.getInstance().getUser2();
        // Defaults to 1280x1280 with a 500x500 verify size when no user setting exists.
        return (user == null || user.getPhotoSetting() == null) ? new PhotoSetting(1280, 1280, new VerifyPhotoSize(500, 500)) : user.getPhotoSetting();
    }

    /**
     * Returns 0 when any part of the rule chain is missing.
     */
    public int getCreditAmount() {
        int amount = 0;
        User user = UserSession.getInstance().getUser2();
        if (user != null && user.getChannelSetting() != null && user.getChannelSetting().getCreditRules() != null) {
            CreditRule rule = user.hasSpecialCreditRule() ? user.getChannelSetting().getCreditRules().getPremiumRule() : user.getChannelSetting().getCreditRules().getStandardRule();
            if (rule != null && rule.getReward() != null) {
                amount = rule.getReward().getAmount();
            }
        }
        return amount;
    }

    public SaleEventCampaign getSaleEventCampaign() {
        User user = UserSession.getInstance().getUser2();
        if (user != null) {
            return user.getSaleEventCampaign();
        }
        return null;
    }

    /**
     * Skipped when not ready, so the helper stays allocated until disposeBilling.
     */
    public void stopBilling() {
        if (billingHelper != null && billingHelper.isConnected()) {
            billingHelper.clearPurchases();
            billingHelper.destroy();
        }
    }

    public void applyFeedUserUpdate(FeedUser feedUser) {
        // Runs on the io scheduler, so the cached lists are changed off the main thread while the
        // UI may be reading them. Errors are not handled here.
        Completable.fromAction(() -> updateFeedUserStatus(feedUser)).subscribeOn(IoScheduler.io()).subscribe();
    }

    public void applyUsersOnlineStatus(List<Integer> list) {
        Completable.fromAction(() -> markUsersNew(list)).subscribeOn(IoScheduler.io()).subscribe();
    }

    public void markUsersSeen() {
        if (!CollectionUtils.isEmpty(viewedMeUsers)) {
            Iterator<FeedUser> iterator = viewedMeUsers.iterator();
            while (iterator.hasNext()) {
                FeedUser feedUser = iterator.next();
                feedUser.setSeen(true);
                feedUser.setRead(true);
            }
        }
        if (!CollectionUtils.isEmpty(myFans)) {
            Iterator<FeedUser> iterator = myFans.iterator();
            while (iterator.hasNext()) {
                FeedUser fan = iterator.next();
                fan.setSeen(true);
                fan.setRead(true);
            }
        }
    }

    /**
     * The id is looked up as a string key.
     */
    private static FeedUser fetchFeedUser(FeedUser feedUser) throws Exception {
        return DbRepositoryKt.findFeedUser(String.valueOf(feedUser.getId()));
    }

    private void onFeedUserFetched(FeedUser feedUser, FeedUser storedUser) throws Exception {
        copyFeedUserFields(storedUser, feedUser);
    }

    private static FeedUser fetchFeedUserById(FeedUser feedUser) throws Exception {
        return DbRepositoryKt.findFeedUser(String.valueOf(feedUser.getId()));
    }

    private void onFeedUserFetchedAsync(FeedUser feedUser, FeedUser storedUser) throws Exception {
        copyFeedUserFields(storedUser, feedUser);
    }

    /**
     * Completes whether or not a link was made; the url and error are not passed to the caller.
     */
    private static void completeEmitter(CompletableEmitter emitter, String url, BranchError error) {
        emitter.onComplete();
    }

    /**
     * Despite its name, this handles failure of the new-members load; with clearOnError it
     * publishes null, which observers must treat as "no data".
     */
    private void onMyFansError(boolean clearOnError, Throwable throwable) throws Exception {
        if (clearOnError) {
            feedUsersLiveData.setValue(null);
        }
    }

    /**
     * Counts on a background thread; the result is the number of kept notifications, also written
     * to preferences by countNotifications.
     */
    private static SingleSource<Long> countNotificationsAsync(Context context, List list) throws Exception {
        return Single.fromCallable(() -> countNotifications(list, context));
    }

    private void scheduleInboxRetry(int attempt) {
        // Each retry waits 500 ms on the main looper; cancelPendingCallbacks drops a pending
        // retry, and then no success or failure event is ever posted.
        mainHandler.postDelayed(() -> retryInboxUser(attempt), 500L);
    }

    // Holds the lazily created singleton.
    private static class InstanceHolder {
        private static final FeedManager instance = new FeedManager();
    }

    public void markRateDialogShown() {
        session.setRateDialogShown(true);
    }

    public void markUpgradeDialogShown() {
        session.setUpgradeDialogShown(true);
    }

    public void markBoostDialogShown() {
        session.setBoostDialogShown(true);
    }

    private static void noop() throws Exception {
    }

    public static FeedManager getInstance() {
        return InstanceHolder.instance;
    }

    private static void hideProgress(Activity activity) {
        ((TwineBaseActivity) activity).dismissProgress();
    }

    private static void handleUploadError(Context context, Throwable throwable) throws Exception {
        AppUtils.showHttpError(context, throwable);
    }

    private static ObservableSource<S3VideoResponse> uploadVideoRequest(UploadMedia uploadMedia) throws Exception {
        return ApiManager.getInstance().requestUploadVideo(uploadMedia);
    }

    private static void handleVideoUploadError(Context context, Throwable throwable) throws Exception {
        AppUtils.showHttpError(context, throwable);
    }

    private static AdvertisingIdClient.Info fetchAdvertisingInfo() throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(TwineApplication.getInstance());
    }

    // What sign-up calls once the new account is signed in.

    /** The feeds read the session's user. */
    public void setUser(User user) {
        UserSession.getInstance().setUser(user);
    }

    /** The feeds work with the application's context; a screen's context is not kept. */
    public void setContext(Context context) {
    }

    public void initServices(Context context) {
        loadIceBreakMessages();
    }

    public void loadInbox() {
        createInboxUser(0);
    }

    public void loadFeed() {
        loadFeedUsers(false);
    }

    public void setLoggedIn(boolean loggedIn) {
        setEnabled(loggedIn);
    }

    // The meet screen's promo cards (reward video, sale event, upgrade) each reach the top once a
    // session; the session flags record it.
    public void onRewardVideoCardShown() {
        session.setHasShowRewardAd(true);
    }

    public boolean isRewardVideoCardDisabled() {
        return session.getHasShowRewardAd();
    }

    public void setSessionFlagC() {
        session.setHasShowSaleEventCampaignAd(true);
    }

    public boolean isSaleEventCardDisabled() {
        return session.getHasShowSaleEventCampaignAd();
    }

    public void markUpgradeCardSeen() {
        session.setHasShowPaAd(true);
    }

    public boolean isUpgradeCardDisabled() {
        return session.getHasShowPaAd();
    }
}
