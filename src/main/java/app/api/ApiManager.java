/*
 * Wraps the app's Retrofit API interfaces in one process-wide instance and turns each caller's
 * arguments into the request map or body that the matching API method takes. Most methods call
 * createBase(), convert the result with toMap(), add keys for their endpoint and pass the map to
 * the twineApi method of the same purpose. Results come back as RxJava Completable, Single, Maybe
 * or Observable. Most are composed with SchedulerProvider.transformer(), a few only subscribe on
 * IoScheduler.get(), and some are returned untouched so the caller picks the schedulers.
 * setTwineApi and setS3Api must run before any request method, because both fields start null and
 * are assigned nowhere else. Some methods start the request themselves, either fire-and-forget
 * with a VoidObserver or through a shared Observable that a VoidSubscriber subscribes to at once.
 */
package app.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.mingle.global.model.response.ActionTokenSettingResponse;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.ChannelSettings;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.CreditProduct;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.IceBreakMessage;
import com.mingle.twine.models.Label;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.GetInboxUsersProfile;
import com.mingle.twine.models.requests.GoogleAuthentication;
import com.mingle.twine.models.requests.Register;
import com.mingle.twine.models.requests.ReportUser;
import com.mingle.twine.models.requests.TwineLocation;
import com.mingle.twine.models.requests.UpdateFeedSearchHidden;
import com.mingle.twine.models.requests.UpdateUserSetting;
import com.mingle.twine.models.requests.UploadMedia;
import com.mingle.twine.models.requests.ValidateEmail;
import com.mingle.twine.models.response.FeedUserResponse;
import com.mingle.twine.models.response.GetInboxUserIdResponse;
import com.mingle.twine.models.response.GoogleAccountModel;
import com.mingle.twine.models.response.MyFansCountResponse;
import com.mingle.twine.models.response.NewsFromLastLogin;
import com.mingle.twine.models.response.PlaceResponse;
import com.mingle.twine.models.response.RewindResponse;
import com.mingle.twine.models.response.SetPasswordRespone;
import com.mingle.twine.models.response.UnlockExpired;
import com.mingle.twine.models.response.UnlockFan;
import com.mingle.twine.models.response.UnlockViewedMe;
import com.mingle.twine.models.response.ValidateAttribute;
import com.mingle.twine.models.response.VerifyAccount;
import com.mingle.twine.models.response.VideoFeedResponse;
import com.mingle.twine.models.response.WhoOnlineResponse;
import com.mingle.twine.models.response.amazons3.S3PhotoResponse;
import com.mingle.twine.models.response.amazons3.S3PhotoVerificationResponse;
import com.mingle.twine.models.response.amazons3.S3VideoResponse;
import com.mingle.twine.models.response.charm.CharmSendResponse;
import com.mingle.twine.models.response.charm.CharmUnViewedCount;
import com.mingle.twine.models.response.charm.CharmsResponse;
import com.mingle.twine.net.RetrofitHelper;

import okhttp3.RequestBody;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import observers.VoidObserver;
import observers.VoidSubscriber;
import app.rx.SchedulerProvider;
import schedulers.IoScheduler;

public class ApiManager {
    /**
     * Assigned only by setTwineApi; until then every method that calls it throws
     * NullPointerException, including the fire-and-forget ones that return void.
     */
    private RetrofitHelper.TwineApi twineApi;
    /**
     * Used only by uploadMediaToS3 and assigned only through setS3Api, so uploads need that setter
     * called even when twineApi is already set.
     */
    private RetrofitHelper.S3Api s3Api;

    /**
     * Private, so the only instance is the one created inside InstanceHolder, and getInstance is
     * the only way to reach it.
     */
    private ApiManager() {
    }

    /**
     * Creates a new Base on each call from TwineApplication.getInstance(); callers then add their
     * own keys to the toMap() result before sending it.
     */
    private static Base createBase() {
        return new Base(TwineApplication.getInstance());
    }

    /**
     * The holder class is initialized on first access, and the JVM runs class initialization once,
     * so every caller gets the same object without explicit locking.
     */
    public static ApiManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Passes params straight through with no Base fields added and no transformer, so the caller
     * supplies every key and chooses the schedulers.
     */
    public Completable verifyTransactions(Map<String, Object> params) {
        return twineApi.verifyTransactions(params);
    }

    /**
     * Gives access to the raw API for calls this class does not wrap; returns null until
     * setTwineApi has run.
     */
    public RetrofitHelper.TwineApi getTwineApi() {
        return twineApi;
    }

    /**
     * Carries no user id; the request holds only what the Base map contains.
     */
    public Completable logout() {
        Base base = createBase();

        return twineApi.logout(base.toMap()).compose(SchedulerProvider.transformer());
    }

    /**
     * The caller builds the Base. Neither this method nor markVideoUploaded applies a transformer,
     * so the caller sets the schedulers.
     */
    public Completable markPhotoUploaded(int userId, String photoId, Base base) {
        return twineApi.markPhotoUploaded(userId, photoId, base);
    }

    /**
     * Only subscribeOn is applied and no observeOn, so the caller decides which thread receives
     * the count.
     */
    public Single<MyFansCountResponse> getMyFansCount(int userId) {
        Base base = createBase();

        return twineApi.getMyFansCount(userId, base.toMap())
                .subscribeOn(IoScheduler.get());
    }

    public Completable markVideoUploaded(int userId, String photoId, Base base) {
        return twineApi.markVideoUploaded(userId, photoId, base);
    }

    /**
     * The caller builds the whole body. Unlike most methods here, no Base fields are merged in.
     */
    public Single<NewsFromLastLogin> newsFromLastLogin(int userId, Map<String, Object> body) {
        return twineApi.newsFromLastLogin(userId, body).compose(SchedulerProvider.transformer());
    }

    public Single<OnBoarding> onBoarding(Map<String, Object> body) {
        return twineApi.onBoarding(body).compose(SchedulerProvider.transformer());
    }

    public Single<ArrayList<FeedUser>> getNewMembers() {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        // Same flag that getFeeds sends, added on top of the Base fields.
        map.put("default_show_filter_country", true);

        return twineApi.getNewMembers(map)
                .compose(SchedulerProvider.transformer());
    }

    public Single<ArrayList<DiscountReward>> checkRandomReward() {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        return twineApi.checkRandomReward(map)
                .compose(SchedulerProvider.transformer());
    }

    /**
     * Body entries are copied after the Base map, so a body key equal to a Base key replaces the
     * Base value. A null body sends the Base fields alone.
     */
    public Completable vote(int userId, Map<String, Object> body) {
        Base base = createBase();

        Map<String, Object> parameters = base.toMap();

        if (body != null) {
            parameters.putAll(body);
        }
        return twineApi.vote(userId, parameters).compose(SchedulerProvider.transformer());
    }

    public Single<FeedUserResponse> getPeopleILiked(int userId, String startingAfter) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        // TextUtils.isEmpty treats null and "" alike, so passing either leaves starting_after out
        // of the request.
        if (!TextUtils.isEmpty(startingAfter))
            map.put("starting_after", startingAfter);
        map.put("interaction_info", true);

        return twineApi.getPeopleILiked(userId, map).compose(SchedulerProvider.transformer());
    }

    public Completable reportUser(int userId, ReportUser body) {
        return twineApi.reportUser(userId, body).compose(SchedulerProvider.transformer());
    }

    /**
     * Photo id and Base both come from the caller. Unlike markPhotoUploaded, the result here is
     * composed with the transformer.
     */
    public Completable makePhotoPrimary(int photoId, Base base) {
        return twineApi.makePhotoPrimary(photoId, base).compose(SchedulerProvider.transformer());
    }

    public Completable makeVideoPrimary(int videoId, Base base) {
        return twineApi.makeVideoPrimary(videoId, base).compose(SchedulerProvider.transformer());
    }

    public Single<List<CreditProduct>> getRichPackagesAvailable(String countryCode, String paymentMethod) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        // Country codes are uppercased with Locale.US, e.g. "us" becomes "US". A fixed locale
        // stops a device default such as Turkish from mapping "i" to a dotted capital. Null or
        // empty values leave the key out.
        if (!TextUtils.isEmpty(countryCode))
            map.put("country_code", countryCode.toUpperCase(Locale.US));
        if (!TextUtils.isEmpty(paymentMethod))
            map.put("payment_type", paymentMethod);
        // Sent on every call, whatever the arguments.
        map.put("support_lifetime_package", true);
        // The first argument is a fixed string literal and does not come from any parameter.
        return twineApi.getRichPackagesAvailable("russiancupid", map)
                .compose(SchedulerProvider.transformer());
    }

    public Completable markProfileViewed(int id, String screen) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        // screen is optional; null or empty omits viewed_on_screen.
        if (!TextUtils.isEmpty(screen))
            map.put("viewed_on_screen", screen);

        return twineApi.markViewProfileDetails(id, map).compose(SchedulerProvider.transformer());
    }

    /**
     * Any registerType other than 2, including 0 or a negative value, goes to the plain register
     * endpoint. Both branches apply the same transformer.
     */
    public Single<User> register(Register body, int registerType) {
        // type 2 registers through Google
        if (registerType == 2)
            return twineApi.registerWithGoogle(body).compose(SchedulerProvider.transformer());
        else
            return twineApi.register(body).compose(SchedulerProvider.transformer());
    }

    /**
     * Writes five flags into the caller's map, so body must be non-null and mutable (an
     * unmodifiable map throws UnsupportedOperationException), and it still holds the flags after
     * return. No transformer is applied to the result.
     */
    public Single<User> reloadUserInfo(int userId, Map<String, Object> body) {
        body.put("load_campaign", true);
        body.put("load_my_fans_count", true);
        body.put("load_who_viewed_me_count", true);
        body.put("support_on_off_unlocked_fans_by_coin", true);
        body.put("support_random_sample_photo", true);
        return twineApi.reloadUserInfo(userId, body);
    }

    public Single<User> loginWithEmail(String username, String password) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        // Same five flags that reloadUserInfo and authentication add, so all three paths that
        // return a User send the same options.
        map.put("load_campaign", true);
        map.put("load_my_fans_count", true);
        map.put("load_who_viewed_me_count", true);
        map.put("support_on_off_unlocked_fans_by_coin", true);
        map.put("support_random_sample_photo", true);

        // Emails are lowercased with Locale.US before sending, so the same address always
        // arrives in one form. A null username or password leaves that key out of the request.
        if (username != null)
            map.put("email", username.toLowerCase(Locale.US));

        // The password is sent as given, with no trimming or case change.
        if (password != null)
            map.put("password", password);

        return twineApi.loginWithEmail(map).compose(SchedulerProvider.transformer());
    }

    /**
     * Mutates body the same way reloadUserInfo does, so the same non-null, mutable map
     * precondition holds. Unlike reloadUserInfo, the result is composed with the transformer.
     */
    public Single<User> authentication(Map<String, Object> body) {
        body.put("load_campaign", true);
        body.put("load_my_fans_count", true);
        body.put("load_who_viewed_me_count", true);
        body.put("support_on_off_unlocked_fans_by_coin", true);
        body.put("support_random_sample_photo", true);
        return twineApi.authentication(body).compose(SchedulerProvider.transformer());
    }

    public Completable remind(int user_id) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        // The same id goes both as the first API argument and as receiver_id in the map, so
        // remind(7) sends 7 twice.
        map.put("receiver_id", user_id);

        return twineApi.remind(user_id, map)
                .compose(SchedulerProvider.transformer());
    }

    public Completable resetPassword(String token, String newPassword) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        // A null token or password leaves that key out rather than sending null, and the request
        // still goes out.
        if (token != null)
            map.put("reset_password_token", token);

        if (newPassword != null)
            map.put("password", newPassword);

        return twineApi.resetPassword(map).compose(SchedulerProvider.transformer());
    }

    public Completable blockUser(int userId) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        return twineApi.blockUser(userId, map).compose(SchedulerProvider.transformer());
    }

    public Completable resetUnreadMyFansCount(int userId) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        return twineApi.resetUnreadMyFansCount(userId, map).compose(SchedulerProvider.transformer());
    }

    public Single<SetPasswordRespone> setPassword(int userId, String email, String password) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        // Lowercased with Locale.US as in loginWithEmail and forgotPassword, e.g. "MiXeD" becomes
        // "mixed"; a null email omits the key.
        if (email != null)
            map.put("email", email.toLowerCase(Locale.US));
        if (password != null)
            map.put("password", password);
        return twineApi.setPassword(userId, map).compose(SchedulerProvider.transformer());
    }

    public Completable resetUnreadViewedMeCount(int userId) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        return twineApi.resetUnreadViewedMeCount(userId, map).compose(SchedulerProvider.transformer());
    }

    public Single<FeedUserResponse> getViewedMe(int userId, String startingAfter) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        if (!TextUtils.isEmpty(startingAfter))
            map.put("starting_after", startingAfter);
        // Besides the optional cursor, three flags are always added. This is the only list request
        // here that sends check_unlock_who_viewed_me_visible.
        map.put("interaction_info", true);
        map.put("check_unlock_who_viewed_me_visible", true);
        map.put("load_who_viewed_me_count", true);

        // Uses subscribeOn only, like getMyFansCount, so no transformer shapes where results are
        // delivered.
        return twineApi.getViewedMe(userId, map).subscribeOn(IoScheduler.get());
    }

    public Single<WhoOnlineResponse> loadOnlineFeed(int page) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        // page is put as an int exactly as given; nothing here checks its range.
        map.put("page", page);
        map.put("interaction_info", true);
        return twineApi.loadOnlineFeed(map).subscribeOn(IoScheduler.get());
    }

    public Single<RewindResponse> rewind(int userId) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        return twineApi.rewind(userId, map).compose(SchedulerProvider.transformer());
    }

    public Completable checkRenewPurchase(int userId) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        // userId becomes its decimal string, e.g. 42 becomes "42", because this API method takes a
        // String id.
        return twineApi.checkRenewPurchase(String.valueOf(userId), map).compose(SchedulerProvider.transformer());
    }

    public Single<CharmSendResponse> sendCharmMessage(int receiverId, Map<String, Object> body) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        // receiver_id is put before body is merged, so a receiver_id key inside body replaces
        // receiverId. For example, receiverId 5 with body {receiver_id: 9} sends 9.
        map.put("receiver_id", receiverId);
        if (body != null) {
            map.putAll(body);
        }
        return twineApi.sendCharmMessage(map).compose(SchedulerProvider.transformer());
    }

    public Completable sendCharmSeenAll() {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        return twineApi.sendCharmSeenAll(map).compose(SchedulerProvider.transformer());
    }

    public Completable deleteAccount(int userId) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        return twineApi.deleteAccount(userId, map).compose(SchedulerProvider.transformer());
    }

    public Completable sendCharmViewedMessage(int receiverId) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        return twineApi.sendCharmViewedMessage(receiverId, map).compose(SchedulerProvider.transformer());
    }

    public void deletePhoto(int userId, Map<String, Object> body) {
        // Subscribes itself with a VoidObserver and returns nothing, so callers cannot see success
        // or failure. body goes as given, without Base fields.
        twineApi.deletePhoto(userId, body).compose(SchedulerProvider.transformer()).subscribe(new VoidObserver());
    }

    public Maybe<JsonObject> sendDailySetOfLike(List<Integer> ids) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        // The list is stored in the map by reference, and an empty list still sends the key. The
        // Maybe is returned with no transformer.
        map.put("ids", ids);

        return twineApi.sendDailySetOfLike(map);
    }

    public void deleteVideo(int userId, Map<String, Object> body) {
        twineApi.deleteVideo(userId, body).compose(SchedulerProvider.transformer()).subscribe(new VoidObserver());
    }

    public Single<Charm> hideCharms(int userId) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        return twineApi.hideCharms(userId, map).compose(SchedulerProvider.transformer());
    }

    public Single<CharmsResponse> loadOlderCharms(String charm_at, boolean update_oldest_charm) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        // Null or empty charm_at sends neither key. Otherwise the flag picks the key: true sends
        // oldest_charmed_at and false sends newest_charmed_at, with the same value.
        if (!TextUtils.isEmpty(charm_at)) {
            if (update_oldest_charm)
                map.put("oldest_charmed_at", charm_at);
            else
                map.put("newest_charmed_at", charm_at);
        }

        return twineApi.loadOlderCharms(map).compose(SchedulerProvider.transformer());
    }

    public Completable forgotPassword(String sender) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        // A null sender still sends the request, only without the email key.
        if (sender != null)
            map.put("email", sender.toLowerCase(Locale.US));
        return twineApi.forgotPassword(map).compose(SchedulerProvider.transformer());
    }

    public Observable<ArrayList<Label>> submitLabels(int userId, Map<String, Object> body) {
        // share() lets subscribers that arrive while the request is running get the same result
        // instead of starting another request.
        Observable<ArrayList<Label>> responseT_2 = twineApi.submitLabels(userId, body)
                .compose(SchedulerProvider.transformer()).share();

        // subscribe once so the request runs even if the caller never subscribes
        responseT_2.subscribe(new VoidSubscriber());

        return responseT_2;
    }

    public Single<ActionTokenSettingResponse> getActionTokenSettings(ActionTokenSettingResponse response) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        // response must be non-null or this throws NullPointerException. A null or empty
        // last-changed value omits the key. No transformer is applied.
        if (!TextUtils.isEmpty(response.getLastChangedAt()))
            map.put("last_changed_at", response.getLastChangedAt());

        return twineApi.getActionTokenSettings(map);
    }

    public void trackOpenPAScreen(int source) {
        Base base = createBase();
        Map<String, Object> map = base.toMap();

        // Fire-and-forget like deletePhoto; source goes as the first API argument.
        twineApi.trackOpenPAScreen(source, map).compose(SchedulerProvider.transformer()).subscribe(new VoidObserver());
    }

    public Single<ValidateAttribute> validateEmail(String email) {
        // Builds a ValidateEmail from the application instance instead of a Base. The email is set
        // unchanged, without the Locale.US lowercasing the login and password methods use, and is
        // set even when null.
        ValidateEmail validateEmail = new ValidateEmail(TwineApplication.getInstance());
        validateEmail.setEmail(email);
        return twineApi.validateEmail(validateEmail).compose(SchedulerProvider.transformer());
    }

    public Single<ChannelSettings> getChannelSettings(String countryCode) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        // countryCode goes as given, with no null check or case change, unlike
        // getRichPackagesAvailable.
        return twineApi.getChannelSettings(countryCode, map).compose(SchedulerProvider.transformer());
    }

    public Completable unblockUser(int userId) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        return twineApi.unblockUser(userId, map)
                .compose(SchedulerProvider.transformer());
    }

    public Single<Charm> getCharmReward(int charmId) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        // charmId is sent twice, as the API argument and as id in the map.
        map.put("id", charmId);

        return twineApi.getCharmReward(charmId, map).compose(SchedulerProvider.transformer());
    }

    public Single<UnlockFan> unlockMyFan(int userId) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        return twineApi.unlockMyFan(userId, map).compose(SchedulerProvider.transformer());
    }

    public Single<UnlockExpired> unlockMyFans(int feedId, int duration) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        // duration is sent as a string, e.g. 30 becomes "30", while page values elsewhere are sent
        // as ints.
        map.put("duration", String.valueOf(duration));

        return twineApi.unlockMyFans(feedId, map).compose(SchedulerProvider.transformer());
    }

    public Single<PlaceResponse> getPlaces(String countryCode, String query) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        // Both keys are put even when null, so a null query still lands in the request map.
        map.put("country_code", countryCode);
        map.put("city_name", query);

        return twineApi.getPlaces(map).compose(SchedulerProvider.transformer());
    }

    public Single<UnlockViewedMe> unlockViewedMe(int userId, String option) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        map.put("unlock_option", option);

        return twineApi.unlockViewedMe(userId, map).compose(SchedulerProvider.transformer());
    }

    public Single<ArrayList<FeedUser>> getDailySetOfLike() {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        // No transformer and no subscribeOn; the caller chooses the schedulers.
        return twineApi.getDailySetOfLike(map);
    }

    public Single<VideoFeedResponse> getVideoFeeds(int page) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        map.put("page", page);
        map.put("interaction_info", true);

        return twineApi.getVideoFeeds(map).compose(SchedulerProvider.transformer());
    }

    public Observable<Object> updateFeedSearchHidden(int userId, UpdateFeedSearchHidden body) {
        // Same share-and-subscribe pattern as submitLabels: the request starts here, before the
        // caller subscribes.
        Observable<Object> responseT_2 = twineApi.updateFeedSearchHidden(userId, body)
                .compose(SchedulerProvider.transformer()).share();

        responseT_2.subscribe(new VoidSubscriber());

        return responseT_2;
    }

    public Single<ArrayList<FeedUser>> getFeeds(int page, List<String> ids) {
        Base base = createBase();

        Map<String, Object> params = base.toMap();
        // ids goes as its own argument, separate from this map, and both flags are always true
        // here.
        params.put("page", page);
        params.put("default_show_filter_country", true);
        params.put("interaction_info", true);

        return twineApi.getFeeds(ids, params).subscribeOn(IoScheduler.get());
    }

    public Single<FeedUserResponse> getMyFans(int page, String startingAfter) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        if (!TextUtils.isEmpty(startingAfter))
            map.put("starting_after", startingAfter);
        map.put("interaction_info", true);

        // page goes as the first API argument while the cursor rides in the map, so both paging
        // inputs can be sent together.
        return twineApi.getMyFans(page, map).subscribeOn(IoScheduler.get());
    }

    public Completable updateLocation(int userId, TwineLocation body) {
        return twineApi.updateLocation(userId, body).compose(SchedulerProvider.transformer());
    }

    public void updatePushToken(int userId, Map<String, Object> body) {
        // Fire-and-forget; a failed token update is never reported to the caller.
        twineApi.updatePushToken(userId, body).compose(SchedulerProvider.transformer()).subscribe(new VoidObserver());
    }

    public Single<List<IceBreakMessage>> getIceBreakerMessages() {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        return twineApi.getIceBreakerMessages(map).compose(SchedulerProvider.transformer());
    }

    public Observable<User> updateUser(int userId, User body) {

        // The body is the caller's User object. A VoidSubscriber is attached below, so the update
        // runs even if the returned Observable is ignored.
        Observable<User> responseT_2 = twineApi.updateUser(userId, body)
                .compose(SchedulerProvider.transformer()).share();

        responseT_2.subscribe(new VoidSubscriber());

        return responseT_2;
    }

    public Single<GetInboxUserIdResponse> getInboxUserId(int userId) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();

        return twineApi.getInboxUserId(userId, map).compose(SchedulerProvider.transformer());
    }

    public Observable<Object> updateUserSetting(int userId, UpdateUserSetting body) {
        // Same shared, self-subscribed request as updateUser, with a settings body instead of a
        // User.
        Observable<Object> responseT_2 = twineApi.updateUserSetting(userId, body)
                .compose(SchedulerProvider.transformer()).share();

        responseT_2.subscribe(new VoidSubscriber());

        return responseT_2;
    }

    public Single<ArrayList<InboxUser>> getInboxUsersProfile(GetInboxUsersProfile body) {
        // Splits the request object into its user ids and options; body must be non-null.
        return twineApi.getInboxUsersProfile(body.getUserIds(), body.getOptions()).compose(SchedulerProvider.transformer());
    }

    public Single<VerifyAccount> verifyGoogle(int userId, GoogleAuthentication body) {

        return twineApi.verifyGoogle(userId, body).compose(SchedulerProvider.transformer());
    }

    public Single<User> authenticationWithGoogle(GoogleAuthentication body) {
        return twineApi.authenticationWithGoogle(body).compose(SchedulerProvider.transformer());
    }

    public Single<ArrayList<FeedUser>> getUserProfileByUserId(List<String> userIds, boolean showCaseMode) {
        Base base = createBase();

        Map<String, Object> map = base.toMap();
        // showCaseMode sets both interaction_info and check_matched. When it is false, both are
        // sent as false rather than left out. No transformer is applied to the result.
        if (showCaseMode) {
            map.put("interaction_info", true);
            map.put("check_matched", true);
        } else {
            map.put("interaction_info", false);
            map.put("check_matched", false);
        }

        return twineApi.getUserProfileByUserId(userIds, map);
    }

    public Observable<S3PhotoResponse> requestUploadPhoto(UploadMedia body) {
        return twineApi.requestUploadPhoto(body).compose(SchedulerProvider.transformer());
    }

    public Observable<S3PhotoVerificationResponse> requestUploadVerifiedPhoto(UploadMedia body) {
        // The only upload request returned without the transformer, unlike requestUploadPhoto and
        // requestUploadVideo.
        return twineApi.requestUploadVerifiedPhoto(body);
    }

    public Observable<S3VideoResponse> requestUploadVideo(UploadMedia body) {
        return twineApi.requestUploadVideo(body).compose(SchedulerProvider.transformer());
    }

    public Completable confirmBranchIOInvited(int userId, Map<String, Object> body) {
        // body passes through without Base fields; userId is the separate first argument.
        return twineApi.confirmBranchIOInvited(userId, body).compose(SchedulerProvider.transformer());
    }

    public Completable uploadMediaToS3(String url, Map<String, RequestBody> body) {

        // The only method that uses s3Api. url passes through unchanged, and each map value is a
        // caller-built RequestBody.
        return s3Api.uploadMediaToS3(url, body).compose(SchedulerProvider.transformer());
    }

    public void setS3Api(RetrofitHelper.S3Api s3Api) {
        // Replaces the S3 client for all later calls; there is no null check.
        this.s3Api = s3Api;
    }

    public Single<User> disconnectGoogle(Map<String, Object> body) {
        return twineApi.disconnectGoogle(body).compose(SchedulerProvider.transformer());
    }

    public void setTwineApi(RetrofitHelper.TwineApi twineApi) {
        // Replaces the client used by every other method. Rx chains already created keep the API
        // object they were built from, because each method calls twineApi at the moment it runs.
        this.twineApi = twineApi;
    }

    public Completable trackInfoBeforeOffline(int userId, Map<String, Object> body) {

        // body is sent as given, with no Base fields merged.
        return twineApi.trackInfoBeforeOffline(userId, body).compose(SchedulerProvider.transformer());
    }

    public Single<CharmUnViewedCount> getCharmUnViewedCount(Map<String, Object> body) {
        // The caller builds the whole body, so any Base fields must already be in it.
        return twineApi.getCharmUnViewedCount(body).compose(SchedulerProvider.transformer());
    }

    public Single<GoogleAccountModel> getGoogleAccountInfo(Map<String, Object> body) {
        return twineApi.getGoogleAccountInfo(body).compose(SchedulerProvider.transformer());
    }

    /**
     * InstanceHolder is first loaded by getInstance, which is the only code that touches it, so
     * the single instance is created at that point.
     */
    private static class InstanceHolder {
        private static final ApiManager instance = new ApiManager();
    }


}
