/*
 * Checks the model classes and Room type converters on the plain JVM, without Robolectric.
 * Server-shaped JSON is parsed with a snake_case Gson, passed through each converter's serialize
 * and deserialize pair, and the values read back are compared. A second test checks that
 * notification info keeps its subclass through the converter, chosen from its type field. A third
 * counts unseen messages in a conversation whose timestamps use different UTC offsets.
 */
package com.mingle.twine.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.models.converters.ArrayListUserPhotoConverter;
import com.mingle.twine.models.converters.ArrayListUserVideoConverter;
import com.mingle.twine.models.converters.NotificationInfoConverter;
import com.mingle.twine.models.converters.UserSettingConverter;
import com.mingle.twine.models.response.amazons3.S3PhotoResponse;

import org.junit.Test;

import java.util.ArrayList;

/**
 * A user's media and settings as the server sends them, stored through the app's Room type
 * converters and read back.
 */
public class UserModelsTest {
    // The naming policy of RetrofitHelper.createGson (not in the build yet).
    private final Gson api = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    @Test
    public void mediaAndSettingsSurviveTheRoomConverters() {
        // POST /v7/photos answers with the new photo; FeedManager marks it and keeps the file.
        S3PhotoResponse upload = api.fromJson("{\"presigned_post\":[{\"url\":\"http://127.0.0.1/s3\"}],"
                + "\"photo\":{\"id\":7,\"url\":\"http://127.0.0.1/p7.jpg\","
                + "\"thumbnail_url\":\"http://127.0.0.1/p7_t.jpg\",\"status\":\"approved\"}}", S3PhotoResponse.class);
        // The photo from the upload answer joins a list that came out of the converter, so the
        // stored list mixes a server photo with a pending one.
        UserPhoto uploaded = upload.getPhoto();
        // These local edits are made before storing, and they must survive the round trip along
        // with the server fields.
        uploaded.setStatus("unapproved");
        uploaded.setLocalPath("/data/p8.jpg");
        ArrayList<UserPhoto> photos = ArrayListUserPhotoConverter.deserializeUserPhotos(
                "[{\"id\":3,\"url\":\"http://127.0.0.1/p3.jpg\",\"thumbnail_url\":\"http://127.0.0.1/p3_t.jpg\",\"status\":\"approved\"}]");
        photos.add(uploaded);
        ArrayList<UserVideo> videos = api.fromJson("[{\"id\":4,\"url\":\"http://127.0.0.1/v4.mp4\","
                + "\"thumbnail_url\":\"http://127.0.0.1/v4.jpg\",\"status\":\"approved\"}]",
                new com.google.gson.reflect.TypeToken<ArrayList<UserVideo>>() {}.getType());
        UserSetting setting = api.fromJson("{\"user_id\":5,\"public_profile_show_age\":true,"
                + "\"require_verified_partner\":true,\"push_notification_new_hi_enable\":true}", UserSetting.class);

        // Each stored value is the result of serialize then deserialize, the same path a column
        // takes when written and read back.
        ArrayList<UserPhoto> storedPhotos = ArrayListUserPhotoConverter.deserializeUserPhotos(
                ArrayListUserPhotoConverter.serializeUserPhotos(photos));
        ArrayList<UserVideo> storedVideos = ArrayListUserVideoConverter.deserializeUserVideos(
                ArrayListUserVideoConverter.serializeUserVideos(videos));
        UserSetting storedSetting = UserSettingConverter.fromUserSettingString(UserSettingConverter.toJson(setting));

        assertEquals(2, storedPhotos.size());
        assertEquals(3, storedPhotos.get(0).getId());
        // The thumbnail comes from the snake_case thumbnail_url field, read through the static
        // helper.
        assertEquals("http://127.0.0.1/p3_t.jpg", UserPhoto.getThumbnailUrl(storedPhotos.get(0)));
        UserPhoto pending = storedPhotos.get(1);
        assertEquals(7, pending.getId());
        assertEquals("unapproved", pending.getStatus());
        assertEquals("http://127.0.0.1/p7.jpg", pending.getUrl());
        // Until the upload is done the photo shows from its local file.
        assertEquals("/data/p8.jpg", UserPhoto.getPhotoUrl(pending));
        // The video list was parsed with a TypeToken, so the generic element type is kept as
        // UserVideo through the round trip.
        assertEquals("http://127.0.0.1/v4.mp4", UserVideo.getVideoUrl(storedVideos.get(0)));
        assertEquals("http://127.0.0.1/v4.jpg", UserVideo.getThumbnailUrl(storedVideos.get(0)));
        assertEquals(5, storedSetting.getUserId());
        // All three flags sent as true must still read true after the setting is stored and read
        // back.
        assertTrue(storedSetting.isShowAge() && storedSetting.isEnabled() && storedSetting.isPushNotificationNewHiEnable());
        // Null passes through the converters as null, not as an empty list or object.
        assertNull(ArrayListUserPhotoConverter.serializeUserPhotos(null));
        assertNull(UserSettingConverter.fromUserSettingString(null));
    }

    @Test
    public void notificationInfoComesBackAsItsType() {
        // A HiInfo is serialized and parsed back, and the cast further down succeeds only if the
        // parser builds a HiInfo again.
        Notification.NotificationInfo hi = NotificationInfoConverter.parseNotificationInfo(
                NotificationInfoConverter.serializeNotificationInfo(new Notification.HiInfo(9, "Ann", "http://127.0.0.1/a.jpg")));
        // This is hand-written JSON with type who_viewed_me; the converter must pick
        // WhoViewedMeInfo from that type and read a count of 3.
        Notification.NotificationInfo viewed = NotificationInfoConverter.parseNotificationInfo("{\"type\":\"who_viewed_me\",\"count\":3}");
        Notification.NotificationInfo other = NotificationInfoConverter.parseNotificationInfo(
                NotificationInfoConverter.serializeNotificationInfo(new Notification.NotificationInfo("media_rejected")));

        assertEquals("Ann", ((Notification.HiInfo) hi).getSenderName());
        assertEquals(9, ((Notification.HiInfo) hi).getSenderId());
        assertEquals(3, ((Notification.WhoViewedMeInfo) viewed).getCount());
        // assertSame on the class means a type with no subclass, such as media_rejected, must give
        // the base class itself.
        assertSame(Notification.NotificationInfo.class, other.getClass());
        assertEquals("media_rejected", other.getType());
    }

    @Test
    public void unseenMessagesCountAcrossTimeZoneOffsets() {
        // The other member saw the chat at 10:02 (+07:00), written in UTC; one of my two messages
        // is newer, and the other member's own message never counts.
        InboxConversation conversation = new Gson().fromJson("{\"id\":1,"
                + "\"users\":[{\"id\":1,\"inbox_user_id\":11},{\"id\":2,\"inbox_user_id\":22}],"
                + "\"seen_timestamp\":[{\"inbox_user_id\":22,\"seen_at\":\"2024-05-01T03:02:00Z\"}],"
                + "\"messages\":["
                + "{\"id\":1,\"created_at\":\"2024-05-01T10:00:00+07:00\",\"user\":{\"id\":1}},"
                + "{\"id\":2,\"created_at\":\"2024-05-01T10:05:00+07:00\",\"user\":{\"id\":1}},"
                + "{\"id\":3,\"created_at\":\"2024-05-01T10:06:00+07:00\",\"user\":{\"id\":2}}]}", InboxConversation.class);
        // The second user (id 2, inbox id 22) is the member whose seen time applies.
        InboxUser other = conversation.getUsers().get(1);

        assertEquals(1, conversation.countUnseenMessages(other));
    }
}
