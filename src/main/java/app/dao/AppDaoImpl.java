/*
 * Persists the signed-in user, cached feed users, charms, notifications and pending file uploads
 * in SQLite, and reads them back as model objects. Writes go through the insertion, deletion and
 * update adapters built in the constructor. Each adapter is filled by a bindX helper whose index
 * order must match the column list of that adapter's SQL. Reads hand the cursor to a readX helper
 * that finds columns by name. The helpers insert, execute, first, list and read give every
 * blocking write its own transaction and return null from a blocking read that finds no row.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mingle.global.model.converters.S3PreSignedPostListConverter;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.FileUploadData;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.User;
import com.mingle.twine.models.converters.ABTestConverter;
import com.mingle.twine.models.converters.ArrayIntegerConverter;
import com.mingle.twine.models.converters.ArrayListDiscountRewardConverter;
import com.mingle.twine.models.converters.ArrayListLabelConverter;
import com.mingle.twine.models.converters.ArrayListUserPhotoConverter;
import com.mingle.twine.models.converters.ArrayListUserVideoConverter;
import com.mingle.twine.models.converters.ChannelSettingConverter;
import com.mingle.twine.models.converters.CreditProductConverter;
import com.mingle.twine.models.converters.IntegerArrayConverter;
import com.mingle.twine.models.converters.IntegerArrayMapConverter;
import com.mingle.twine.models.converters.InteractionInfoConverter;
import com.mingle.twine.models.converters.NotificationInfoConverter;
import com.mingle.twine.models.converters.PhotoSettingConverter;
import com.mingle.twine.models.converters.SaleEventCampaignConverter;
import com.mingle.twine.models.converters.ScreenViewTrackingConverter;
import com.mingle.twine.models.converters.StringArrayConverter;
import com.mingle.twine.models.converters.TestModeInfoConverter;
import com.mingle.twine.models.converters.UserPhotoConverter;
import com.mingle.twine.models.converters.UserSettingConverter;
import com.mingle.twine.models.converters.UserVideoConverter;
import com.mingle.twine.models.converters.VerificationResultConverter;
import com.mingle.twine.models.converters.WarningInfoConverter;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room style implementation of TwineDao over the tables TwineRoomDatabase_Impl creates. Columns
 * bind and read by the names of its CREATE statements; object columns go through the models' JSON
 * converters, so a null object is stored as SQL NULL and read back as null.
 */
public final class AppDaoImpl implements TwineDao {
    /**
     * Every statement compiles against this database and every write opens a transaction on it.
     * assertNotSuspendingTransaction throws if a coroutine transaction is open on it.
     */
    private final RoomDatabase __db;

    /**
     * The only converter kept as an instance. It turns the integer-list columns blocked_user_ids,
     * label_ids and remined_user_ids to and from JSON for both bindUser and readUser.
     */
    private final ArrayIntegerConverter arrayIntegerConverter = new ArrayIntegerConverter();

    /**
     * Each adapter is a shared statement: its SQL compiles on first use and is reused for later
     * writes of that entity.
     */
    private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

    private final EntityInsertionAdapter<FeedUser> __insertionAdapterOfFeedUser;

    private final EntityInsertionAdapter<Charm> __insertionAdapterOfCharm;

    private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

    private final EntityInsertionAdapter<FileUploadData> __insertionAdapterOfFileUploadData;

    /**
     * Binds only the id, so no other field of the charm passed in decides which row is deleted.
     */
    private final EntityDeletionOrUpdateAdapter<Charm> __deletionAdapterOfCharm;

    private final EntityDeletionOrUpdateAdapter<FileUploadData> __updateAdapterOfFileUploadData;

    /**
     * Only creates the adapters; nothing touches the database until a DAO method runs. Each
     * createQuery column list must stay in step with its bindX helper: a new column goes at the
     * same position in both, and by name into the matching readX.
     */
    public AppDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes this an upsert: a row with the same id is replaced, so
                // insertUser also saves an edited user. bindUser fills the 82 placeholders at
                // indexes 1 to 82 in this column order.
                return "INSERT OR REPLACE INTO `user` (`id`,`google_user_id`,`name`,`email`,`gender`,`about_you`,`education`,`occupation`,`looking_for`,`primary_video_id`,`primary_photo_id`,`created_at`,`device_id`,`auth_token`,`main_auth_token`,`year_of_birth`,`inbox_user_id`,`blocked_user_ids`,`user_status`,`photos`,`videos`,`channel_setting`,`user_setting`,`credits`,`myFansCount`,`whoViewedMeCount`,`unlockedFansPaymentType`,`unlockedFansUntil`,`remainingFansToUnlockToday`,`remainingViewedMeToUnlockToday`,`remainingSayHiToSendToday`,`branchio_url`,`religion`,`religion_seriousness`,`feed_search_hidden`,`lifetimePowerAccount`,`power_account_active_until`,`next_power_account_renewable_time_utc`,`upload_video_bonus_claimed`,`invite_friend_bonus_claimed`,`main_device_id`,`can_logout`,`label_ids`,`labels`,`looking_for_min_age`,`looking_for_max_age`,`looking_for_distance`,`looking_for_countries`,`looking_globally`,`country_code`,`location`,`feedIgnoreLimitedCountries`,`default_rich_package`,`ispeak_languages`,`nextVideoRewardableTimeUtc`,`nextSurveyRewardableTimeUtc`,`languagePreference`,`ethnicity`,`ab_test`,`discounts`,`testModeEnabled`,`verified`,`verification_result`,`samplePhotoUrl`,`photo_setting`,`screen_view_tracking`,`saleEventCampaign`,`dailyCoinsLoginBonus`,`preventUploadingMediaUntil`,`warning_info`,`paidAmount`,`abGroup`,`unread_charms_count`,`sayHiCountMap`,`matchIds`,`flagIds`,`remined_user_ids`,`loadSaleEventCampaign`,`loadMyFansCount`,`loadWhoViewedMeCount`,`supportOnOffUnlockFansByCoin`,`supportRandomSamplePhoto`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User item) {
                bindUser(stmt, item);
            }
        };
        this.__insertionAdapterOfFeedUser = new EntityInsertionAdapter<FeedUser>(__db) {
            @Override
            public String createQuery() {
                // Same upsert rule for cached feed users; bindFeedUser fills the 38 placeholders.
                return "INSERT OR REPLACE INTO `feed_user` (`id`,`user_status`,`inbox_user_id`,`name`,`gender`,`primary_video_id`,`primary_photo_id`,`primary_photo`,`primary_video`,`location`,`photos`,`videos`,`religion`,`religion_seriousness`,`labels`,`about_you`,`education`,`occupation`,`year_of_birth`,`ispeak_languages`,`ethnicity`,`user_setting`,`testModeInfo`,`interactionInfo`,`verified`,`unlockFanVisible`,`unlockViewedMeVisible`,`ethnicities`,`is_matched`,`isFlagged`,`isLoading`,`isHeader`,`isFooter`,`isWatched`,`cacheTime`,`loadedTime`,`unview_feed`,`reminded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeedUser item) {
                bindFeedUser(stmt, item);
            }
        };
        this.__insertionAdapterOfCharm = new EntityInsertionAdapter<Charm>(__db) {
            @Override
            public String createQuery() {
                // updateCharm uses this statement too, so an edit replaces the whole row.
                // bindCharm fills the 15 placeholders.
                return "INSERT OR REPLACE INTO `charm` (`id`,`user_id`,`receiver_id`,`created_at`,`updated_at`,`viewed_at`,`name`,`profile_photo_url`,`latest_charmed_at`,`unviewed_charms_count`,`rewardable_coins`,`received_rewardable_coins`,`summary_message`,`message`,`userVerified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Charm item) {
                bindCharm(stmt, item);
            }
        };
        // An id of 0 binds as NULL, so SQLite hands out the next AUTOINCREMENT id.
        this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
            @Override
            public String createQuery() {
                // A notification with a nonzero id replaces the stored one with that id and keeps
                // the id.
                return "INSERT OR REPLACE INTO `notification` (`id`,`groupId`,`message`,`time`,`read`,`data`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notification item) {
                bindNotification(stmt, item);
            }
        };
        this.__insertionAdapterOfFileUploadData = new EntityInsertionAdapter<FileUploadData>(__db) {
            @Override
            public String createQuery() {
                // These six columns, in this order, are also the SET list of the update adapter,
                // so bindFileUploadData serves both.
                return "INSERT OR REPLACE INTO `file_upload_data` (`type`,`id`,`filename`,`localPath`,`s3PreSignedPost`,`fromScreen`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileUploadData item) {
                bindFileUploadData(stmt, item);
            }
        };
        this.__deletionAdapterOfCharm = new EntityDeletionOrUpdateAdapter<Charm>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `charm` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Charm item) {
                stmt.bindLong(1, item.getId());
            }
        };
        this.__updateAdapterOfFileUploadData = new EntityDeletionOrUpdateAdapter<FileUploadData>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT undoes only this statement if it breaks a constraint, and raises
                // the error. A filename that matches no row changes nothing and raises nothing.
                return "UPDATE OR ABORT `file_upload_data` SET `type` = ?,`id` = ?,`filename` = ?,`localPath` = ?,`s3PreSignedPost` = ?,`fromScreen` = ? WHERE `filename` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileUploadData item) {
                // Parameters 1 to 6 are the SET values and 7 is the WHERE filename. Positions 3
                // and 7 carry the same filename, so this update cannot rename an upload: a changed
                // filename does not match its old row.
                bindFileUploadData(stmt, item);
                bindString(stmt, 7, item.getFilename());
            }
        };
    }

    @Override
    public User getUser() {
        // The table is meant to hold the signed-in user alone. LIMIT 1 without ORDER BY picks any
        // one row if more exist, and null comes back when the table is empty.
        return first(RoomSQLiteQuery.acquire("SELECT * FROM user LIMIT 1", 0), this::readUser);
    }

    @Override
    public long insertUser(User user) {
        // Returns the row id SQLite reports for the written row.
        return insert(__insertionAdapterOfUser, user);
    }

    @Override
    public void deleteUsersById(List<Integer> ids) {
        // Deletes every listed user in a single statement and transaction.
        executeForIds("DELETE FROM user WHERE id IN (", ids);
    }

    @Override
    public void clearAllUsers() {
        // Removes every user row; getUser then returns null until insertUser runs again.
        execute("DELETE FROM user");
    }

    @Override
    public void clearCache() {
        // Empties only the feed user cache; the user, charm, notification and upload tables keep
        // their rows.
        execute("DELETE FROM feed_user");
    }

    @Override
    public List<Long> insertCharms(List<? extends Charm> charms) {
        // All rows go in one transaction. If any insert throws, setTransactionSuccessful is never
        // reached and endTransaction rolls back the whole batch. The ids come back in the order of
        // the input list.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> result = __insertionAdapterOfCharm.insertAndReturnIdsList(charms);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Charm getCharmById(int id) {
        // A fresh pooled query on each call; first releases it after reading.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM charm WHERE id = ?", 1);
        query.bindLong(1, id);
        // Null when no charm has this id.
        return first(query, this::readCharm);
    }

    @Override
    public long updateCharm(Charm charm) {
        // Uses the insertion adapter, so a charm with no stored row is created rather than
        // skipped. The return value is a row id, not a count of changed rows.
        return insert(__insertionAdapterOfCharm, charm);
    }

    @Override
    public void deleteCharm(Charm charm) {
        // Runs in its own transaction like the other writes, so a failed delete leaves the table
        // unchanged.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows removed. It is dropped here, so deleting a charm
            // that was never stored passes silently.
            __deletionAdapterOfCharm.handle(charm);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Unread notifications only; the unread badge counts this list.
     */
    @Override
    public List<Notification> getNotifications() {
        return list(RoomSQLiteQuery.acquire("SELECT * FROM notification WHERE `read` = 0 ORDER BY time DESC", 0), this::readNotification);
    }

    /**
     * Every stored notification, newest first, for the notifications screen.
     */
    @Override
    public List<Notification> getNotificationList() {
        return list(RoomSQLiteQuery.acquire("SELECT * FROM notification ORDER BY time DESC", 0), this::readNotification);
    }

    @Override
    public long getNotificationCount() {
        // COUNT(*) always yields one row, so first never returns null here and the unboxing to
        // long never meets null.
        return first(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM notification WHERE `read` = 0", 0), c -> c.getLong(0));
    }

    @Override
    public Notification getNotificationById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notification WHERE id = ?", 1);
        query.bindLong(1, id);
        // Null when the id is not stored.
        return first(query, this::readNotification);
    }

    @Override
    public long insertNotification(Notification notification) {
        // Returns the row id. For a notification saved with id 0, that is the id SQLite just
        // assigned.
        return insert(__insertionAdapterOfNotification, notification);
    }

    @Override
    public void deleteNotificationsBefore(long timestamp) {
        // Deletes only strictly older rows: with timestamp 1000, a row at time 999 goes and one at
        // 1000 stays.
        execute("DELETE FROM notification WHERE time < ?", timestamp);
    }

    @Override
    public int deleteNotificationById(long id) {
        // Returns how many rows were deleted: 0 for an unknown id, 1 when it was stored.
        return execute("DELETE FROM notification WHERE id = ?", id);
    }

    @Override
    public void deleteNotificationsByIds(List<Long> ids) {
        executeForIds("DELETE FROM notification WHERE id IN (", ids);
    }

    @Override
    public List<FileUploadData> getFileUploads() {
        // No ORDER BY, so pending uploads come back in whatever order SQLite returns them.
        return list(RoomSQLiteQuery.acquire("SELECT * FROM file_upload_data", 0), this::readFileUploadData);
    }

    @Override
    public long insertFileUpload(FileUploadData fileUploadData) {
        return insert(__insertionAdapterOfFileUploadData, fileUploadData);
    }

    @Override
    public void updateFileUpload(FileUploadData fileUploads) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Finds the row by filename through the update adapter. The count of updated rows is
            // dropped, so an upload with no stored row is not reported.
            __updateAdapterOfFileUploadData.handle(fileUploads);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertFeedUser(FeedUser user) {
        // The row id from insert is not passed back to the caller.
        insert(__insertionAdapterOfFeedUser, user);
    }

    @Override
    public List<Long> insertFeedUsers(List<? extends FeedUser> users) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All-or-nothing batch, the same as insertCharms.
            List<Long> result = __insertionAdapterOfFeedUser.insertAndReturnIdsList(users);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long updateFeedUser(FeedUser user) {
        // A full-row replace like insertFeedUser, but it returns the row id.
        return insert(__insertionAdapterOfFeedUser, user);
    }

    @Override
    public LiveData<FeedUser> observeFeedUser(int userId) {
        // The query goes to LiveData and reruns each time the feed_user table changes, so it is
        // never released. The value is null while no row has this id. The false argument tells
        // Room not to wrap each rerun in a transaction.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM feed_user WHERE id = ?", 1);
        query.bindLong(1, userId);
        return __db.getInvalidationTracker().createLiveData(new String[]{"feed_user"}, false,
                () -> read(query, false, c -> c.moveToFirst() ? readFeedUser(c) : null));
    }

    @Override
    public FeedUser getFeedUserById(String userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM feed_user WHERE id = ?", 1);
        // Binds the id as text, while observeFeedUser binds it as a number.
        query.bindString(1, userId);
        return first(query, this::readFeedUser);
    }

    @Override
    public Single<List<FeedUser>> getAllFeedUsers() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM feed_user", 0);
        // RxRoom.createSingle runs the read on each subscription, so the query stays acquired and
        // read is told not to release it.
        return RxRoom.createSingle(() -> read(query, false, this::readFeedUsers));
    }

    @Override
    public Single<List<FeedUser>> findFeedUsers(List<String> userIds) {
        // One placeholder per id: for ["5", "9", "12"] the SQL ends with IN (?,?,?), and the ids
        // bind as strings at positions 1 to 3.
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM feed_user WHERE id IN (");
        StringUtil.appendPlaceholders(sql, userIds.size());
        sql.append(")");
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), userIds.size());
        for (int i = 0; i < userIds.size(); i++) {
            query.bindString(i + 1, userIds.get(i));
        }
        // As in getAllFeedUsers, the query is kept for every subscription. The list is empty,
        // never null, when no id matches.
        return RxRoom.createSingle(() -> read(query, false, this::readFeedUsers));
    }

    /**
     * Empty because every conversion is a direct call in the bind and read helpers, not a
     * converter registered with Room.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Reads from the cursor at whatever position it is handed. Row readers such as readUser expect
     * the cursor on a row; the lambdas in first and list move it themselves.
     */
    private interface RowReader<T> {
        T read(Cursor c);
    }

    /**
     * One row in its own transaction. If the adapter throws, endTransaction runs without
     * setTransactionSuccessful, nothing is kept, and the exception reaches the caller.
     */
    private <T> long insert(EntityInsertionAdapter<T> adapter, T item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long id = adapter.insertAndReturnId(item);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs one statement with the given values bound in order; returns the rows it changed.
     */
    private int execute(String sql, long... args) {
        // The statement is compiled anew on each call and bound before the transaction opens.
        // Example: execute("DELETE FROM notification WHERE id = ?", 42) binds 42 at position 1 and
        // returns 1 if that row existed.
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __db.compileStatement(sql);
        for (int i = 0; i < args.length; i++) {
            stmt.bindLong(i + 1, args[i]);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete counts the rows this one statement changed;
            // deleteNotificationById returns that count.
            int changed = stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return changed;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Reads every id through Number.longValue, so Integer user ids and Long notification ids share
     * this helper. Example: [3, 7] appends ?,? and the closing bracket to sqlStart, then binds 3
     * and 7 at positions 1 and 2.
     */
    private void executeForIds(String sqlStart, List<? extends Number> ids) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append(sqlStart);
        StringUtil.appendPlaceholders(sql, ids.size());
        sql.append(")");
        // The ids are copied into an array before the statement is built, so changes to the list
        // afterwards do not reach the statement.
        long[] args = new long[ids.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = ids.get(i).longValue();
        }
        execute(sql.toString(), args);
    }

    /**
     * Returns what reader makes of the first row, or null when the query has no rows, so blocking
     * lookups return null for a missing record. The query is released afterwards and must not be
     * run again.
     */
    private <T> T first(RoomSQLiteQuery query, RowReader<T> reader) {
        __db.assertNotSuspendingTransaction();
        return read(query, true, c -> c.moveToFirst() ? reader.read(c) : null);
    }

    /**
     * getCount sizes the list up front. moveToNext starts before the first row, so every row is
     * read once, and no rows gives an empty list rather than null.
     */
    private <T> List<T> list(RoomSQLiteQuery query, RowReader<T> reader) {
        __db.assertNotSuspendingTransaction();
        return read(query, true, c -> {
            List<T> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                result.add(reader.read(c));
            }
            return result;
        });
    }

    /**
     * A query kept for later runs (Single, LiveData) is not released back to the pool.
     */
    private <T> T read(RoomSQLiteQuery query, boolean release, RowReader<T> reader) {
        // The finally block closes the cursor even when the reader throws. Only after that is the
        // query returned to the pool, and only when release is true.
        final Cursor c = DBUtil.query(__db, query, false, null);
        try {
            return reader.read(c);
        } finally {
            c.close();
            if (release) {
                query.release();
            }
        }
    }

    /**
     * The whole-cursor reader for the Single queries. These call read directly, not list, so their
     * queries are not released.
     */
    private List<FeedUser> readFeedUsers(Cursor c) {
        List<FeedUser> result = new ArrayList<>(c.getCount());
        while (c.moveToNext()) {
            result.add(readFeedUser(c));
        }
        return result;
    }

    /**
     * Index n here is column n of the user INSERT. Primitive getters bind with bindLong and are
     * never NULL. Strings, boxed Integer and Boolean values and converter output go through the
     * null-aware helpers, so null is stored as NULL and stays apart from 0 or false.
     */
    private void bindUser(SupportSQLiteStatement stmt, User item) {
        stmt.bindLong(1, item.getId());
        bindString(stmt, 2, item.getGoogleUserId());
        bindString(stmt, 3, item.getName());
        bindString(stmt, 4, item.getEmail());
        bindString(stmt, 5, item.getGender());
        bindString(stmt, 6, item.getAboutYou());
        bindString(stmt, 7, item.getEducation());
        bindString(stmt, 8, item.getOccupation());
        bindString(stmt, 9, item.getLookingFor());
        stmt.bindLong(10, item.getPrimaryVideoId());
        stmt.bindLong(11, item.getPrimaryPhotoId());
        bindString(stmt, 12, item.getCreatedAt());
        bindString(stmt, 13, item.getDeviceId());
        bindString(stmt, 14, item.getAuthToken());
        bindString(stmt, 15, item.getMainAuthToken());
        stmt.bindLong(16, item.getYearOfBirth());
        stmt.bindLong(17, item.getInboxUserId());
        bindString(stmt, 18, arrayIntegerConverter.toJson(item.getBlockedUserIds()));
        bindString(stmt, 19, item.getUserStatus());
        bindString(stmt, 20, ArrayListUserPhotoConverter.serializeUserPhotos(item.getPhotos()));
        bindString(stmt, 21, ArrayListUserVideoConverter.serializeUserVideos(item.getVideos()));
        bindString(stmt, 22, ChannelSettingConverter.serializeChannelSettings(item.getChannelSetting()));
        bindString(stmt, 23, UserSettingConverter.toJson(item.getUserSetting()));
        stmt.bindLong(24, item.getCredits());
        stmt.bindLong(25, item.getMyFansCount());
        stmt.bindLong(26, item.getWhoViewedMeCount());
        bindString(stmt, 27, item.getUnlockedFansPaymentType());
        bindString(stmt, 28, item.getUnlockedFansUntil());
        stmt.bindLong(29, item.getRemainingFansToUnlockToday());
        stmt.bindLong(30, item.getRemainingViewedMeToUnlockToday());
        stmt.bindLong(31, item.getRemainingSayHiToSendToday());
        bindString(stmt, 32, item.getBranchioUrl());
        bindString(stmt, 33, item.getReligion());
        bindString(stmt, 34, item.getReligionSeriousness());
        stmt.bindLong(35, item.isFeedSearchHidden() ? 1 : 0);
        stmt.bindLong(36, item.isLifetimePowerAccount() ? 1 : 0);
        bindString(stmt, 37, item.getPowerAccountActiveUntil());
        bindString(stmt, 38, item.getNextPowerAccountRenewableTimeUtc());
        // Boxed Boolean: null is stored as NULL, apart from false, and readBooleanObject returns
        // it as null.
        bindBoolean(stmt, 39, item.getUploadVideoBonusClaimed());
        bindBoolean(stmt, 40, item.getInviteFriendBonusClaimed());
        bindString(stmt, 41, item.getMainDeviceId());
        stmt.bindLong(42, item.isCanLogout() ? 1 : 0);
        bindString(stmt, 43, arrayIntegerConverter.toJson(item.getLabelIds()));
        bindString(stmt, 44, ArrayListLabelConverter.serializeLabels(item.getLabels()));
        // Optional age bounds and distance: null stays NULL and reads back as null through
        // readInteger.
        bindInteger(stmt, 45, item.getLookingForMinAge());
        bindInteger(stmt, 46, item.getLookingForMaxAge());
        bindInteger(stmt, 47, item.getLookingForDistance());
        bindString(stmt, 48, StringArrayConverter.serializeStringArray(item.getLookingForCountries()));
        bindBoolean(stmt, 49, item.getLookingGlobally());
        bindString(stmt, 50, item.getCountryCode());
        bindString(stmt, 51, item.getLocation());
        stmt.bindLong(52, item.isFeedIgnoreLimitedCountries() ? 1 : 0);
        bindString(stmt, 53, CreditProductConverter.serializeCreditProduct(item.getDefaultRichPackage()));
        bindString(stmt, 54, StringArrayConverter.serializeStringArray(item.getIspeakLanguages()));
        bindString(stmt, 55, item.getNextVideoRewardableTimeUtc());
        bindString(stmt, 56, item.getNextSurveyRewardableTimeUtc());
        bindString(stmt, 57, item.getLanguagePreference());
        bindString(stmt, 58, item.getEthnicity());
        bindString(stmt, 59, ABTestConverter.serializeAbTest(item.getAbTest()));
        bindString(stmt, 60, ArrayListDiscountRewardConverter.serializeDiscountRewards(item.getDiscounts()));
        stmt.bindLong(61, item.isTestModeEnabled() ? 1 : 0);
        stmt.bindLong(62, item.isVerified() ? 1 : 0);
        bindString(stmt, 63, VerificationResultConverter.toJson(item.getVerificationResult()));
        bindString(stmt, 64, item.getSamplePhotoUrl());
        bindString(stmt, 65, PhotoSettingConverter.serializePhotoSetting(item.getPhotoSetting()));
        bindString(stmt, 66, ScreenViewTrackingConverter.serializeScreenViewTracking(item.getScreenViewTracking()));
        bindString(stmt, 67, SaleEventCampaignConverter.serializeSaleEventCampaign(item.getSaleEventCampaign()));
        stmt.bindLong(68, item.getDailyCoinsLoginBonus());
        bindString(stmt, 69, item.getPreventUploadingMediaUntil());
        bindString(stmt, 70, WarningInfoConverter.toJson(item.getWarningInfo()));
        bindString(stmt, 71, item.getPaidAmount());
        bindString(stmt, 72, item.getAbGroup());
        stmt.bindLong(73, item.getUnreadCharmsCount());
        bindString(stmt, 74, IntegerArrayMapConverter.serializeIntegerArrayMap(item.getSayHiCountMap()));
        bindString(stmt, 75, IntegerArrayConverter.serializeIntegerArray(item.getMatchIds()));
        bindString(stmt, 76, IntegerArrayConverter.serializeIntegerArray(item.getFlagIds()));
        bindString(stmt, 77, arrayIntegerConverter.toJson(item.getRemindedUserIds()));
        stmt.bindLong(78, item.isLoadSaleEventCampaign() ? 1 : 0);
        stmt.bindLong(79, item.isLoadMyFansCount() ? 1 : 0);
        stmt.bindLong(80, item.isLoadWhoViewedMeCount() ? 1 : 0);
        stmt.bindLong(81, item.isSupportOnOffUnlockFansByCoin() ? 1 : 0);
        stmt.bindLong(82, item.isSupportRandomSamplePhoto() ? 1 : 0);
    }

    /**
     * Every column is found by name through getColumnIndexOrThrow, so the column order of SELECT *
     * does not matter. A column missing from the table throws IllegalArgumentException. The index
     * lookup repeats for every row read.
     */
    private User readUser(Cursor c) {
        User item = new User();
        item.setId(readInt(c, "id"));
        item.setGoogleUserId(readString(c, "google_user_id"));
        item.setName(readString(c, "name"));
        item.setEmail(readString(c, "email"));
        item.setGender(readString(c, "gender"));
        item.setAboutYou(readString(c, "about_you"));
        item.setEducation(readString(c, "education"));
        item.setOccupation(readString(c, "occupation"));
        item.setLookingFor(readString(c, "looking_for"));
        item.setPrimaryVideoId(readInt(c, "primary_video_id"));
        item.setPrimaryPhotoId(readInt(c, "primary_photo_id"));
        item.setCreatedAt(readString(c, "created_at"));
        item.setDeviceId(readString(c, "device_id"));
        item.setAuthToken(readString(c, "auth_token"));
        item.setMainAuthToken(readString(c, "main_auth_token"));
        item.setYearOfBirth(readInt(c, "year_of_birth"));
        item.setInboxUserId(readInt(c, "inbox_user_id"));
        item.setBlockedUserIds(arrayIntegerConverter.fromJson(readString(c, "blocked_user_ids")));
        item.setUserStatus(readString(c, "user_status"));
        item.setPhotos(ArrayListUserPhotoConverter.deserializeUserPhotos(readString(c, "photos")));
        item.setVideos(ArrayListUserVideoConverter.deserializeUserVideos(readString(c, "videos")));
        item.setChannelSetting(ChannelSettingConverter.deserializeChannelSettings(readString(c, "channel_setting")));
        item.setUserSetting(UserSettingConverter.fromUserSettingString(readString(c, "user_setting")));
        item.setCredits(readInt(c, "credits"));
        item.setMyFansCount(readInt(c, "myFansCount"));
        item.setWhoViewedMeCount(readInt(c, "whoViewedMeCount"));
        item.setUnlockedFansPaymentType(readString(c, "unlockedFansPaymentType"));
        item.setUnlockedFansUntil(readString(c, "unlockedFansUntil"));
        item.setRemainingFansToUnlockToday(readInt(c, "remainingFansToUnlockToday"));
        item.setRemainingViewedMeToUnlockToday(readInt(c, "remainingViewedMeToUnlockToday"));
        item.setRemainingSayHiToSendToday(readInt(c, "remainingSayHiToSendToday"));
        item.setBranchioUrl(readString(c, "branchio_url"));
        item.setReligion(readString(c, "religion"));
        item.setReligionSeriousness(readString(c, "religion_seriousness"));
        item.setFeedSearchHidden(readBoolean(c, "feed_search_hidden"));
        item.setLifetimePowerAccount(readBoolean(c, "lifetimePowerAccount"));
        item.setPowerAccountActiveUntil(readString(c, "power_account_active_until"));
        item.setNextPowerAccountRenewableTimeUtc(readString(c, "next_power_account_renewable_time_utc"));
        // Nullable flags keep their null through readBooleanObject; the plain boolean columns use
        // readBoolean, where any nonzero value is true.
        item.setUploadVideoBonusClaimed(readBooleanObject(c, "upload_video_bonus_claimed"));
        item.setInviteFriendBonusClaimed(readBooleanObject(c, "invite_friend_bonus_claimed"));
        item.setMainDeviceId(readString(c, "main_device_id"));
        item.setCanLogout(readBoolean(c, "can_logout"));
        item.setLabelIds(arrayIntegerConverter.fromJson(readString(c, "label_ids")));
        item.setLabels(ArrayListLabelConverter.deserializeLabels(readString(c, "labels")));
        item.setLookingForMinAge(readInteger(c, "looking_for_min_age"));
        item.setLookingForMaxAge(readInteger(c, "looking_for_max_age"));
        item.setLookingForDistance(readInteger(c, "looking_for_distance"));
        item.setLookingForCountries(StringArrayConverter.deserializeStringArray(readString(c, "looking_for_countries")));
        item.setGlobally(readBooleanObject(c, "looking_globally"));
        item.setCountryCode(readString(c, "country_code"));
        item.setLocation(readString(c, "location"));
        item.setFeedIgnoreLimitedCountries(readBoolean(c, "feedIgnoreLimitedCountries"));
        item.setDefaultRichPackage(CreditProductConverter.deserializeCreditProduct(readString(c, "default_rich_package")));
        item.setIspeakLanguages(StringArrayConverter.deserializeStringArray(readString(c, "ispeak_languages")));
        item.setNextVideoRewardableTimeUtc(readString(c, "nextVideoRewardableTimeUtc"));
        item.setNextSurveyRewardableTimeUtc(readString(c, "nextSurveyRewardableTimeUtc"));
        item.setLanguagePreference(readString(c, "languagePreference"));
        item.setEthnicity(readString(c, "ethnicity"));
        item.setAbTest(ABTestConverter.deserializeAbTest(readString(c, "ab_test")));
        item.setDiscounts(ArrayListDiscountRewardConverter.deserializeDiscountRewards(readString(c, "discounts")));
        item.setTestModeEnabled(readBoolean(c, "testModeEnabled"));
        item.setVerified(readBoolean(c, "verified"));
        item.setVerificationResult(VerificationResultConverter.fromVerificationResultStr(readString(c, "verification_result")));
        item.setSamplePhotoUrl(readString(c, "samplePhotoUrl"));
        item.setPhotoSetting(PhotoSettingConverter.deserializePhotoSetting(readString(c, "photo_setting")));
        item.setScreenViewTracking(ScreenViewTrackingConverter.deserializeScreenViewTracking(readString(c, "screen_view_tracking")));
        item.setSaleEventCampaign(SaleEventCampaignConverter.deserializeSaleEventCampaign(readString(c, "saleEventCampaign")));
        item.setDailyCoinsLoginBonus(readInt(c, "dailyCoinsLoginBonus"));
        item.setPreventUploadingMediaUntil(readString(c, "preventUploadingMediaUntil"));
        item.setWarningInfo(WarningInfoConverter.fromSaleEventString(readString(c, "warning_info")));
        item.setPaidAmount(readString(c, "paidAmount"));
        item.setAbGroup(readString(c, "abGroup"));
        item.setUnreadCharmsCount(readInt(c, "unread_charms_count"));
        item.setSayHiCountMap(IntegerArrayMapConverter.deserializeIntegerArrayMap(readString(c, "sayHiCountMap")));
        item.setMatchIds(IntegerArrayConverter.deserializeIntegerArray(readString(c, "matchIds")));
        item.setFlagIds(IntegerArrayConverter.deserializeIntegerArray(readString(c, "flagIds")));
        item.setRemindedUserIds(arrayIntegerConverter.fromJson(readString(c, "remined_user_ids")));
        item.setLoadSaleEventCampaign(readBoolean(c, "loadSaleEventCampaign"));
        item.setLoadMyFansCount(readBoolean(c, "loadMyFansCount"));
        item.setLoadWhoViewedMeCount(readBoolean(c, "loadWhoViewedMeCount"));
        item.setSupportOnOffUnlockFansByCoin(readBoolean(c, "supportOnOffUnlockFansByCoin"));
        item.setSupportRandomSamplePhoto(readBoolean(c, "supportRandomSamplePhoto"));
        return item;
    }

    /**
     * Same position rule as bindUser, applied to the 38 feed user columns. Flags such as
     * isLoading, isHeader, isFooter and isWatched are stored as 1 or 0.
     */
    private void bindFeedUser(SupportSQLiteStatement stmt, FeedUser item) {
        stmt.bindLong(1, item.getId());
        bindString(stmt, 2, item.getUserStatus());
        stmt.bindLong(3, item.getInboxUserId());
        bindString(stmt, 4, item.getName());
        bindString(stmt, 5, item.getGender());
        stmt.bindLong(6, item.getPrimaryVideoId());
        stmt.bindLong(7, item.getPrimaryPhotoId());
        bindString(stmt, 8, UserPhotoConverter.toJson(item.getPrimaryPhoto()));
        bindString(stmt, 9, UserVideoConverter.toJson(item.getPrimaryVideo()));
        bindString(stmt, 10, item.getLocation());
        bindString(stmt, 11, ArrayListUserPhotoConverter.serializeUserPhotos(item.getPhotos()));
        bindString(stmt, 12, ArrayListUserVideoConverter.serializeUserVideos(item.getVideos()));
        bindString(stmt, 13, item.getReligion());
        bindString(stmt, 14, item.getReligionSeriousness());
        bindString(stmt, 15, ArrayListLabelConverter.serializeLabels(item.getLabels()));
        bindString(stmt, 16, item.getAboutYou());
        bindString(stmt, 17, item.getEducation());
        bindString(stmt, 18, item.getOccupation());
        stmt.bindLong(19, item.getYearOfBirth());
        bindString(stmt, 20, StringArrayConverter.serializeStringArray(item.getIspeakLanguages()));
        bindString(stmt, 21, item.getEthnicity());
        bindString(stmt, 22, UserSettingConverter.toJson(item.getUserSetting()));
        bindString(stmt, 23, TestModeInfoConverter.serializeTestModeInfo(item.getTestModeInfo()));
        bindString(stmt, 24, InteractionInfoConverter.serializeInteractionInfo(item.getInteractionInfo()));
        stmt.bindLong(25, item.isVerified() ? 1 : 0);
        stmt.bindLong(26, item.isUnlockFanVisible() ? 1 : 0);
        stmt.bindLong(27, item.isUnlockViewedMeVisible() ? 1 : 0);
        bindString(stmt, 28, StringArrayConverter.serializeStringArray(item.getEthnicities()));
        stmt.bindLong(29, item.isMatched() ? 1 : 0);
        stmt.bindLong(30, item.isFlagged() ? 1 : 0);
        stmt.bindLong(31, item.isLoading() ? 1 : 0);
        stmt.bindLong(32, item.isHeader() ? 1 : 0);
        stmt.bindLong(33, item.isFooter() ? 1 : 0);
        stmt.bindLong(34, item.isWatched() ? 1 : 0);
        // Times bind as full longs and are read back with readLong, so values beyond int range
        // survive the round trip.
        stmt.bindLong(35, item.getCacheTime());
        stmt.bindLong(36, item.getLoadedTime());
        stmt.bindLong(37, item.isUnviewFeed() ? 1 : 0);
        stmt.bindLong(38, item.isReminded() ? 1 : 0);
    }

    /**
     * Mirrors bindFeedUser by column name. primary_photo and primary_video come back through their
     * single-object converters.
     */
    private FeedUser readFeedUser(Cursor c) {
        FeedUser item = new FeedUser();
        item.setId(readInt(c, "id"));
        item.setUserStatus(readString(c, "user_status"));
        item.setInboxUserId(readInt(c, "inbox_user_id"));
        item.setName(readString(c, "name"));
        item.setGender(readString(c, "gender"));
        item.setPrimaryVideoId(readInt(c, "primary_video_id"));
        item.setPrimaryPhotoId(readInt(c, "primary_photo_id"));
        item.setPrimaryPhoto(UserPhotoConverter.fromUserPhotoStr(readString(c, "primary_photo")));
        item.setPrimaryVideo(UserVideoConverter.fromUserVideo(readString(c, "primary_video")));
        item.setLocation(readString(c, "location"));
        item.setPhotos(ArrayListUserPhotoConverter.deserializeUserPhotos(readString(c, "photos")));
        item.setVideos(ArrayListUserVideoConverter.deserializeUserVideos(readString(c, "videos")));
        item.setReligion(readString(c, "religion"));
        item.setReligionSeriousness(readString(c, "religion_seriousness"));
        item.setLabels(ArrayListLabelConverter.deserializeLabels(readString(c, "labels")));
        item.setAboutYou(readString(c, "about_you"));
        item.setEducation(readString(c, "education"));
        item.setOccupation(readString(c, "occupation"));
        item.setYearOfBirth(readInt(c, "year_of_birth"));
        item.setIspeakLanguages(StringArrayConverter.deserializeStringArray(readString(c, "ispeak_languages")));
        item.setEthnicity(readString(c, "ethnicity"));
        item.setUserSetting(UserSettingConverter.fromUserSettingString(readString(c, "user_setting")));
        item.setTestModeInfo(TestModeInfoConverter.deserializeTestModeInfo(readString(c, "testModeInfo")));
        item.setInteractionInfo(InteractionInfoConverter.deserializeInteractionInfo(readString(c, "interactionInfo")));
        item.setVerified(readBoolean(c, "verified"));
        item.setUnlockFanVisible(readBoolean(c, "unlockFanVisible"));
        item.setUnlockViewedMeVisible(readBoolean(c, "unlockViewedMeVisible"));
        item.setEthnicities(StringArrayConverter.deserializeStringArray(readString(c, "ethnicities")));
        item.setMatched(readBoolean(c, "is_matched"));
        item.setFlagged(readBoolean(c, "isFlagged"));
        item.setLoading(readBoolean(c, "isLoading"));
        item.setHeader(readBoolean(c, "isHeader"));
        item.setFooter(readBoolean(c, "isFooter"));
        item.setWatched(readBoolean(c, "isWatched"));
        item.setCacheTime(readLong(c, "cacheTime"));
        item.setLoadedTime(readLong(c, "loadedTime"));
        item.setUnviewFeed(readBoolean(c, "unview_feed"));
        item.setReminded(readBoolean(c, "reminded"));
        return item;
    }

    /**
     * Follows the column order of the charm INSERT; userVerified is stored as 1 or 0.
     */
    private void bindCharm(SupportSQLiteStatement stmt, Charm item) {
        stmt.bindLong(1, item.getId());
        stmt.bindLong(2, item.getUserId());
        stmt.bindLong(3, item.getReceiverId());
        bindString(stmt, 4, item.getCreatedAt());
        bindString(stmt, 5, item.getUpdatedAt());
        bindString(stmt, 6, item.getViewedAt());
        bindString(stmt, 7, item.getName());
        bindString(stmt, 8, item.getProfilePhotoUrl());
        bindString(stmt, 9, item.getLatestCharmedAt());
        stmt.bindLong(10, item.getUnviewedCharmsCount());
        stmt.bindLong(11, item.getRewardableCoins());
        stmt.bindLong(12, item.getReceivedRewardableCoins());
        bindString(stmt, 13, item.getSummaryMessage());
        bindString(stmt, 14, item.getMessage());
        stmt.bindLong(15, item.isUserVerified() ? 1 : 0);
    }

    /**
     * Rebuilds a charm by column name; getCharmById reaches it through first.
     */
    private Charm readCharm(Cursor c) {
        Charm item = new Charm();
        item.setId(readInt(c, "id"));
        item.setUserId(readInt(c, "user_id"));
        item.setReceiverId(readInt(c, "receiver_id"));
        item.setCreatedAt(readString(c, "created_at"));
        item.setUpdatedAt(readString(c, "updated_at"));
        item.setViewedAt(readString(c, "viewed_at"));
        item.setName(readString(c, "name"));
        item.setProfilePhotoUrl(readString(c, "profile_photo_url"));
        item.setLatestCharmedAt(readString(c, "latest_charmed_at"));
        item.setUnviewedCharmsCount(readInt(c, "unviewed_charms_count"));
        item.setRewardableCoins(readInt(c, "rewardable_coins"));
        item.setReceivedRewardableCoins(readInt(c, "received_rewardable_coins"));
        item.setSummaryMessage(readString(c, "summary_message"));
        item.setMessage(readString(c, "message"));
        item.setUserVerified(readBoolean(c, "userVerified"));
        return item;
    }

    private void bindNotification(SupportSQLiteStatement stmt, Notification item) {
        stmt.bindLong(1, item.getId());
        stmt.bindLong(2, item.getGroupId());
        bindString(stmt, 3, item.getMessage());
        stmt.bindLong(4, item.getTime());
        stmt.bindLong(5, item.isRead() ? 1 : 0);
        bindString(stmt, 6, NotificationInfoConverter.serializeNotificationInfo(item.getData()));
    }

    /**
     * Serves every notification read, both the unread-only queries and the full list.
     */
    private Notification readNotification(Cursor c) {
        Notification item = new Notification();
        item.setId(readLong(c, "id"));
        item.setUpdatedAt(readLong(c, "groupId"));
        item.setMessage(readString(c, "message"));
        item.setCreatedAt(readLong(c, "time"));
        item.setRead(readBoolean(c, "read"));
        item.setInfo(NotificationInfoConverter.parseNotificationInfo(readString(c, "data")));
        return item;
    }

    /**
     * The full local path goes in the localPath column, and the list of pre-signed posts is stored
     * as one JSON string.
     */
    private void bindFileUploadData(SupportSQLiteStatement stmt, FileUploadData item) {
        stmt.bindLong(1, item.getType());
        stmt.bindLong(2, item.getId());
        bindString(stmt, 3, item.getFilename());
        bindString(stmt, 4, item.getFullLocalPath());
        bindString(stmt, 5, S3PreSignedPostListConverter.toJsonString(item.getS3PreSignedPosts()));
        bindString(stmt, 6, item.getFromScreen());
    }

    /**
     * The inverse of bindFileUploadData, matched by column name; getFileUploads uses it for every
     * stored row.
     */
    private FileUploadData readFileUploadData(Cursor c) {
        FileUploadData item = new FileUploadData();
        item.setType(readInt(c, "type"));
        item.setId(readInt(c, "id"));
        item.setFilename(readString(c, "filename"));
        item.setFullLocalPath(readString(c, "localPath"));
        item.setS3PreSignedPosts(S3PreSignedPostListConverter.fromS3PreSignedPostListString(readString(c, "s3PreSignedPost")));
        item.setFromScreen(readString(c, "fromScreen"));
        return item;
    }

    /**
     * The Android statement API rejects a null String in bindString, so null goes to bindNull
     * instead.
     */
    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Same null rule for a boxed Integer; unboxing happens only in the non-null branch.
     */
    private static void bindInteger(SupportSQLiteStatement stmt, int index, Integer value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, value);
        }
    }

    /**
     * True binds 1, false binds 0, and null binds NULL.
     */
    private static void bindBoolean(SupportSQLiteStatement stmt, int index, Boolean value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, value ? 1 : 0);
        }
    }

    /**
     * Checks isNull first, so a NULL column always comes back as Java null.
     */
    private static String readString(Cursor c, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(c, column);
        return c.isNull(index) ? null : c.getString(index);
    }

    /**
     * No null check; meant for columns the writers above always fill through bindLong.
     */
    private static int readInt(Cursor c, String column) {
        return c.getInt(CursorUtil.getColumnIndexOrThrow(c, column));
    }

    private static long readLong(Cursor c, String column) {
        // cacheTime, loadedTime and the notification id, groupId and time columns go through here
        // and keep the full 64-bit value.
        return c.getLong(CursorUtil.getColumnIndexOrThrow(c, column));
    }

    /**
     * Any nonzero value counts as true, so a stored 2 reads as true.
     */
    private static boolean readBoolean(Cursor c, String column) {
        return readInt(c, column) != 0;
    }

    /**
     * Checks isNull so NULL comes back as null rather than as a number.
     */
    private static Integer readInteger(Cursor c, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(c, column);
        return c.isNull(index) ? null : c.getInt(index);
    }

    /**
     * Three states: NULL gives null, 0 gives false, and any other number gives true.
     */
    private static Boolean readBooleanObject(Cursor c, String column) {
        Integer value = readInteger(c, column);
        return value == null ? null : value != 0;
    }
}
