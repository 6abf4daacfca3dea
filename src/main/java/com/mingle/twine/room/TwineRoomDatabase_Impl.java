/*
 * Defines the Room database for six tables (user, feed_user, iap_transaction, charm,
 * file_upload_data, notification) and the one DAO that reads them. createOpenHelper wraps an
 * anonymous RoomOpenHelper.Delegate in a RoomOpenHelper and passes it to the configured SQLite
 * helper factory. When the database is opened, that delegate creates, drops or checks the tables.
 * createInvalidationTracker, createAllTables, dropAllTables, clearAllTables and the column maps in
 * onValidateSchema all name the same six tables, so they must be changed together. Shared state is
 * the inherited mDatabase and mCallbacks fields, plus the lazily built _twineDao.
 */
package com.mingle.twine.room;

import app.dao.AppDaoImpl;
import app.dao.TwineDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete subclass that supplies every hook TwineRoomDatabase leaves open: the open helper, the
 * invalidation tracker, table clearing, converter and auto-migration metadata, and the DAO
 * instance.
 */
public final class TwineRoomDatabase_Impl extends TwineRoomDatabase {
  /**
   * Stays null until the first getDao() call and is never reset afterwards. It is volatile so that
   * the unsynchronized read in getDao() sees a fully constructed AppDaoImpl that was published by
   * another thread.
   */
  private volatile TwineDao _twineDao;

  /**
   * Only wires objects together and returns the helper. None of the delegate methods below run
   * here; they run later, when the returned helper actually opens the database file.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number 64 is passed unchanged to RoomOpenHelper.Delegate. The two strings passed after the callback are
    // handed to RoomOpenHelper along with it, and the first one equals the hash written into
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(64) {
      // Creates the schema of an empty database. The column names, types and NOT NULL flags in
      // each statement must match the maps built in onValidateSchema() exactly. For example, user
      // has 82 columns here and 82 entries there, and feed_user has 38 in both places.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes this statement a no-op when the table is already present. An older
        // layout of the same name is therefore kept, and onValidateSchema() then reports the mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `google_user_id` TEXT, `name` TEXT, `email` TEXT, `gender` TEXT, `about_you` TEXT, `education` TEXT, `occupation` TEXT, `looking_for` TEXT, `primary_video_id` INTEGER NOT NULL, `primary_photo_id` INTEGER NOT NULL, `created_at` TEXT, `device_id` TEXT, `auth_token` TEXT, `main_auth_token` TEXT, `year_of_birth` INTEGER NOT NULL, `inbox_user_id` INTEGER NOT NULL, `blocked_user_ids` TEXT, `user_status` TEXT, `photos` TEXT, `videos` TEXT, `channel_setting` TEXT, `user_setting` TEXT, `credits` INTEGER NOT NULL, `myFansCount` INTEGER NOT NULL, `whoViewedMeCount` INTEGER NOT NULL, `unlockedFansPaymentType` TEXT, `unlockedFansUntil` TEXT, `remainingFansToUnlockToday` INTEGER NOT NULL, `remainingViewedMeToUnlockToday` INTEGER NOT NULL, `remainingSayHiToSendToday` INTEGER NOT NULL, `branchio_url` TEXT, `religion` TEXT, `religion_seriousness` TEXT, `feed_search_hidden` INTEGER NOT NULL, `lifetimePowerAccount` INTEGER NOT NULL, `power_account_active_until` TEXT, `next_power_account_renewable_time_utc` TEXT, `upload_video_bonus_claimed` INTEGER, `invite_friend_bonus_claimed` INTEGER, `main_device_id` TEXT, `can_logout` INTEGER NOT NULL, `label_ids` TEXT, `labels` TEXT, `looking_for_min_age` INTEGER, `looking_for_max_age` INTEGER, `looking_for_distance` INTEGER, `looking_for_countries` TEXT, `looking_globally` INTEGER, `country_code` TEXT, `location` TEXT, `feedIgnoreLimitedCountries` INTEGER NOT NULL, `default_rich_package` TEXT, `ispeak_languages` TEXT, `nextVideoRewardableTimeUtc` TEXT, `nextSurveyRewardableTimeUtc` TEXT, `languagePreference` TEXT, `ethnicity` TEXT, `ab_test` TEXT, `discounts` TEXT, `testModeEnabled` INTEGER NOT NULL, `verified` INTEGER NOT NULL, `verification_result` TEXT, `samplePhotoUrl` TEXT, `photo_setting` TEXT, `screen_view_tracking` TEXT, `saleEventCampaign` TEXT, `dailyCoinsLoginBonus` INTEGER NOT NULL, `preventUploadingMediaUntil` TEXT, `warning_info` TEXT, `paidAmount` TEXT, `abGroup` TEXT, `unread_charms_count` INTEGER NOT NULL, `sayHiCountMap` TEXT, `matchIds` TEXT, `flagIds` TEXT, `remined_user_ids` TEXT, `loadSaleEventCampaign` INTEGER NOT NULL, `loadMyFansCount` INTEGER NOT NULL, `loadWhoViewedMeCount` INTEGER NOT NULL, `supportOnOffUnlockFansByCoin` INTEGER NOT NULL, `supportRandomSamplePhoto` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The id column is a plain INTEGER NOT NULL primary key without AUTOINCREMENT, so each
        // row's id is whatever value the inserting code supplies. A second row with the same id
        // conflicts with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `feed_user` (`id` INTEGER NOT NULL, `user_status` TEXT, `inbox_user_id` INTEGER NOT NULL, `name` TEXT, `gender` TEXT, `primary_video_id` INTEGER NOT NULL, `primary_photo_id` INTEGER NOT NULL, `primary_photo` TEXT, `primary_video` TEXT, `location` TEXT, `photos` TEXT, `videos` TEXT, `religion` TEXT, `religion_seriousness` TEXT, `labels` TEXT, `about_you` TEXT, `education` TEXT, `occupation` TEXT, `year_of_birth` INTEGER NOT NULL, `ispeak_languages` TEXT, `ethnicity` TEXT, `user_setting` TEXT, `testModeInfo` TEXT, `interactionInfo` TEXT, `verified` INTEGER NOT NULL, `unlockFanVisible` INTEGER NOT NULL, `unlockViewedMeVisible` INTEGER NOT NULL, `ethnicities` TEXT, `is_matched` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `isLoading` INTEGER NOT NULL, `isHeader` INTEGER NOT NULL, `isFooter` INTEGER NOT NULL, `isWatched` INTEGER NOT NULL, `cacheTime` INTEGER NOT NULL, `loadedTime` INTEGER NOT NULL, `unview_feed` INTEGER NOT NULL, `reminded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key here is the TEXT column transactionId, which is declared NOT NULL. Every stored
        // row therefore needs a non-null transactionId, and two rows cannot share one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `iap_transaction` (`type` TEXT, `packageName` TEXT, `productId` TEXT, `productToken` TEXT, `countryCode` TEXT, `transactionId` TEXT NOT NULL, `isSent` INTEGER NOT NULL, PRIMARY KEY(`transactionId`))");
        // Like user and feed_user, charm is keyed on a caller-supplied INTEGER id. The integer
        // count columns are NOT NULL, while the timestamp-like columns are TEXT and nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `charm` (`id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `receiver_id` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT, `viewed_at` TEXT, `name` TEXT, `profile_photo_url` TEXT, `latest_charmed_at` TEXT, `unviewed_charms_count` INTEGER NOT NULL, `rewardable_coins` INTEGER NOT NULL, `received_rewardable_coins` INTEGER NOT NULL, `summary_message` TEXT, `message` TEXT, `userVerified` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key is filename, not id. The id column is NOT NULL but not unique, so several rows
        // can carry the same id as long as their filenames differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `file_upload_data` (`type` INTEGER NOT NULL, `id` INTEGER NOT NULL, `filename` TEXT NOT NULL, `localPath` TEXT, `s3PreSignedPost` TEXT, `fromScreen` TEXT, PRIMARY KEY(`filename`))");
        // This is the only table whose key is declared inline with AUTOINCREMENT. SQLite assigns
        // the id when none is given, and ids of deleted rows are not handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` INTEGER NOT NULL, `message` TEXT, `time` INTEGER NOT NULL, `read` INTEGER NOT NULL, `data` TEXT)");
        // Holds the single identity row written next, which is what lets a later open compare the
        // stored hash with the expected one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first string passed to RoomOpenHelper below. If the table
        // columns change without changing both, the stored value no longer matches the expected
        // one and the schema is treated as different from what this class describes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44bc452b6b7b1ad5927129481807e5d5')");
      }

      // Removes the six tables and then notifies each registered callback through
      // onDestructiveMigration. The callbacks therefore run on a database that no longer holds any
      // of the six tables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Every table created in createAllTables() is dropped here, but room_master_table is not dropped. Any
        // table added to createAllTables() must also be dropped here, or it survives this reset with its old
        // layout.
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `feed_user`");
        _db.execSQL("DROP TABLE IF EXISTS `iap_transaction`");
        _db.execSQL("DROP TABLE IF EXISTS `charm`");
        _db.execSQL("DROP TABLE IF EXISTS `file_upload_data`");
        _db.execSQL("DROP TABLE IF EXISTS `notification`");
        // mCallbacks may be null, in which case no extra callbacks run. Its size is read once before the
        // loop, so entries added during the loop are not visited.
        if (TwineRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TwineRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TwineRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Table creation happens in createAllTables(), not here. This method only forwards the new
      // database to each registered callback, using the same size-captured loop as
      // dropAllTables().
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (TwineRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TwineRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TwineRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The field mDatabase is set before internalInitInvalidationTracker() and before the mCallbacks callbacks run, so code they reach already
        // sees this database.
        TwineRoomDatabase_Impl.this.mDatabase = _db;
        // Hands the open database to the tracker built by createInvalidationTracker(), which
        // watches the six table names listed there. This happens before the callbacks run, so a
        // callback that writes to those tables is seen by the tracker.
        TwineRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (TwineRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TwineRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TwineRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Left empty, so no work runs between the start of a migration and the migration steps
      // themselves.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // The work is delegated entirely to DBUtil.dropFtsSyncTriggers and runs on the database handed to onPostMigrate().
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the layout the code expects with the layout found on disk, one table at a time in
      // creation order. It returns a failure at the first table that differs, so tables after a
      // mismatch are not examined. Success is reported only when all six compare equal.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map's initial size is set to the column count, 82, so that filling it does not
        // resize it. The arguments to TableInfo.Column follow the CREATE statement: type, NOT NULL as true,
        // and primary-key position, which is 1 for the key column and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(82);
        // Every column of every table passes null as the default value, matching the CREATE
        // statements, none of which has a DEFAULT clause. Adding a DEFAULT in SQL without setting
        // it here makes the comparison fail.
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUser.put("google_user_id", new TableInfo.Column("google_user_id", "TEXT", false, 0, null, 1));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUser.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsUser.put("about_you", new TableInfo.Column("about_you", "TEXT", false, 0, null, 1));
        _columnsUser.put("education", new TableInfo.Column("education", "TEXT", false, 0, null, 1));
        _columnsUser.put("occupation", new TableInfo.Column("occupation", "TEXT", false, 0, null, 1));
        _columnsUser.put("looking_for", new TableInfo.Column("looking_for", "TEXT", false, 0, null, 1));
        _columnsUser.put("primary_video_id", new TableInfo.Column("primary_video_id", "INTEGER", true, 0, null, 1));
        _columnsUser.put("primary_photo_id", new TableInfo.Column("primary_photo_id", "INTEGER", true, 0, null, 1));
        _columnsUser.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsUser.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, 1));
        _columnsUser.put("auth_token", new TableInfo.Column("auth_token", "TEXT", false, 0, null, 1));
        _columnsUser.put("main_auth_token", new TableInfo.Column("main_auth_token", "TEXT", false, 0, null, 1));
        _columnsUser.put("year_of_birth", new TableInfo.Column("year_of_birth", "INTEGER", true, 0, null, 1));
        _columnsUser.put("inbox_user_id", new TableInfo.Column("inbox_user_id", "INTEGER", true, 0, null, 1));
        _columnsUser.put("blocked_user_ids", new TableInfo.Column("blocked_user_ids", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_status", new TableInfo.Column("user_status", "TEXT", false, 0, null, 1));
        _columnsUser.put("photos", new TableInfo.Column("photos", "TEXT", false, 0, null, 1));
        _columnsUser.put("videos", new TableInfo.Column("videos", "TEXT", false, 0, null, 1));
        _columnsUser.put("channel_setting", new TableInfo.Column("channel_setting", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_setting", new TableInfo.Column("user_setting", "TEXT", false, 0, null, 1));
        _columnsUser.put("credits", new TableInfo.Column("credits", "INTEGER", true, 0, null, 1));
        _columnsUser.put("myFansCount", new TableInfo.Column("myFansCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("whoViewedMeCount", new TableInfo.Column("whoViewedMeCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("unlockedFansPaymentType", new TableInfo.Column("unlockedFansPaymentType", "TEXT", false, 0, null, 1));
        _columnsUser.put("unlockedFansUntil", new TableInfo.Column("unlockedFansUntil", "TEXT", false, 0, null, 1));
        _columnsUser.put("remainingFansToUnlockToday", new TableInfo.Column("remainingFansToUnlockToday", "INTEGER", true, 0, null, 1));
        _columnsUser.put("remainingViewedMeToUnlockToday", new TableInfo.Column("remainingViewedMeToUnlockToday", "INTEGER", true, 0, null, 1));
        _columnsUser.put("remainingSayHiToSendToday", new TableInfo.Column("remainingSayHiToSendToday", "INTEGER", true, 0, null, 1));
        _columnsUser.put("branchio_url", new TableInfo.Column("branchio_url", "TEXT", false, 0, null, 1));
        _columnsUser.put("religion", new TableInfo.Column("religion", "TEXT", false, 0, null, 1));
        _columnsUser.put("religion_seriousness", new TableInfo.Column("religion_seriousness", "TEXT", false, 0, null, 1));
        _columnsUser.put("feed_search_hidden", new TableInfo.Column("feed_search_hidden", "INTEGER", true, 0, null, 1));
        _columnsUser.put("lifetimePowerAccount", new TableInfo.Column("lifetimePowerAccount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("power_account_active_until", new TableInfo.Column("power_account_active_until", "TEXT", false, 0, null, 1));
        _columnsUser.put("next_power_account_renewable_time_utc", new TableInfo.Column("next_power_account_renewable_time_utc", "TEXT", false, 0, null, 1));
        // Unlike most INTEGER columns in this table, notNull is false here. The same holds for the
        // other bonus flag and the looking_for age, distance and globally columns, because their
        // CREATE entries lack NOT NULL. The flag has to match the SQL on both sides.
        _columnsUser.put("upload_video_bonus_claimed", new TableInfo.Column("upload_video_bonus_claimed", "INTEGER", false, 0, null, 1));
        _columnsUser.put("invite_friend_bonus_claimed", new TableInfo.Column("invite_friend_bonus_claimed", "INTEGER", false, 0, null, 1));
        _columnsUser.put("main_device_id", new TableInfo.Column("main_device_id", "TEXT", false, 0, null, 1));
        _columnsUser.put("can_logout", new TableInfo.Column("can_logout", "INTEGER", true, 0, null, 1));
        _columnsUser.put("label_ids", new TableInfo.Column("label_ids", "TEXT", false, 0, null, 1));
        _columnsUser.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, 1));
        _columnsUser.put("looking_for_min_age", new TableInfo.Column("looking_for_min_age", "INTEGER", false, 0, null, 1));
        _columnsUser.put("looking_for_max_age", new TableInfo.Column("looking_for_max_age", "INTEGER", false, 0, null, 1));
        _columnsUser.put("looking_for_distance", new TableInfo.Column("looking_for_distance", "INTEGER", false, 0, null, 1));
        _columnsUser.put("looking_for_countries", new TableInfo.Column("looking_for_countries", "TEXT", false, 0, null, 1));
        _columnsUser.put("looking_globally", new TableInfo.Column("looking_globally", "INTEGER", false, 0, null, 1));
        _columnsUser.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, 1));
        _columnsUser.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsUser.put("feedIgnoreLimitedCountries", new TableInfo.Column("feedIgnoreLimitedCountries", "INTEGER", true, 0, null, 1));
        _columnsUser.put("default_rich_package", new TableInfo.Column("default_rich_package", "TEXT", false, 0, null, 1));
        _columnsUser.put("ispeak_languages", new TableInfo.Column("ispeak_languages", "TEXT", false, 0, null, 1));
        _columnsUser.put("nextVideoRewardableTimeUtc", new TableInfo.Column("nextVideoRewardableTimeUtc", "TEXT", false, 0, null, 1));
        _columnsUser.put("nextSurveyRewardableTimeUtc", new TableInfo.Column("nextSurveyRewardableTimeUtc", "TEXT", false, 0, null, 1));
        _columnsUser.put("languagePreference", new TableInfo.Column("languagePreference", "TEXT", false, 0, null, 1));
        _columnsUser.put("ethnicity", new TableInfo.Column("ethnicity", "TEXT", false, 0, null, 1));
        _columnsUser.put("ab_test", new TableInfo.Column("ab_test", "TEXT", false, 0, null, 1));
        _columnsUser.put("discounts", new TableInfo.Column("discounts", "TEXT", false, 0, null, 1));
        _columnsUser.put("testModeEnabled", new TableInfo.Column("testModeEnabled", "INTEGER", true, 0, null, 1));
        _columnsUser.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, 1));
        _columnsUser.put("verification_result", new TableInfo.Column("verification_result", "TEXT", false, 0, null, 1));
        _columnsUser.put("samplePhotoUrl", new TableInfo.Column("samplePhotoUrl", "TEXT", false, 0, null, 1));
        _columnsUser.put("photo_setting", new TableInfo.Column("photo_setting", "TEXT", false, 0, null, 1));
        _columnsUser.put("screen_view_tracking", new TableInfo.Column("screen_view_tracking", "TEXT", false, 0, null, 1));
        _columnsUser.put("saleEventCampaign", new TableInfo.Column("saleEventCampaign", "TEXT", false, 0, null, 1));
        _columnsUser.put("dailyCoinsLoginBonus", new TableInfo.Column("dailyCoinsLoginBonus", "INTEGER", true, 0, null, 1));
        _columnsUser.put("preventUploadingMediaUntil", new TableInfo.Column("preventUploadingMediaUntil", "TEXT", false, 0, null, 1));
        _columnsUser.put("warning_info", new TableInfo.Column("warning_info", "TEXT", false, 0, null, 1));
        _columnsUser.put("paidAmount", new TableInfo.Column("paidAmount", "TEXT", false, 0, null, 1));
        _columnsUser.put("abGroup", new TableInfo.Column("abGroup", "TEXT", false, 0, null, 1));
        _columnsUser.put("unread_charms_count", new TableInfo.Column("unread_charms_count", "INTEGER", true, 0, null, 1));
        _columnsUser.put("sayHiCountMap", new TableInfo.Column("sayHiCountMap", "TEXT", false, 0, null, 1));
        _columnsUser.put("matchIds", new TableInfo.Column("matchIds", "TEXT", false, 0, null, 1));
        _columnsUser.put("flagIds", new TableInfo.Column("flagIds", "TEXT", false, 0, null, 1));
        _columnsUser.put("remined_user_ids", new TableInfo.Column("remined_user_ids", "TEXT", false, 0, null, 1));
        _columnsUser.put("loadSaleEventCampaign", new TableInfo.Column("loadSaleEventCampaign", "INTEGER", true, 0, null, 1));
        _columnsUser.put("loadMyFansCount", new TableInfo.Column("loadMyFansCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("loadWhoViewedMeCount", new TableInfo.Column("loadWhoViewedMeCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("supportOnOffUnlockFansByCoin", new TableInfo.Column("supportOnOffUnlockFansByCoin", "INTEGER", true, 0, null, 1));
        _columnsUser.put("supportRandomSamplePhoto", new TableInfo.Column("supportRandomSamplePhoto", "INTEGER", true, 0, null, 1));
        // The sets of expected foreign keys and indices are empty because the CREATE statement
        // declares neither. An index added to the table would also have to be added to this set,
        // or validation would report a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the table's actual columns, foreign keys and indices from the open database. If
        // the table is absent, the result has no columns and cannot equal the 82-column
        // expectation.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // As an example, if user matches but feed_user on disk has only 37 columns, this check
        // passes and the feed_user check returns false. Its message lists both layouts, and
        // iap_transaction, charm and the rest are then not examined.
        if (! _infoUser.equals(_existingUser)) {
          // The message names the table and, in parentheses, the model class, followed by the
          // expected and found TableInfo text, so a failure shows the exact column that differs.
          return new RoomOpenHelper.ValidationResult(false, "user(com.mingle.twine.models.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // The capacity of 38 equals the number of feed_user columns put below, so the map is not
        // resized while it is filled.
        final HashMap<String, TableInfo.Column> _columnsFeedUser = new HashMap<String, TableInfo.Column>(38);
        _columnsFeedUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFeedUser.put("user_status", new TableInfo.Column("user_status", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("inbox_user_id", new TableInfo.Column("inbox_user_id", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("primary_video_id", new TableInfo.Column("primary_video_id", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("primary_photo_id", new TableInfo.Column("primary_photo_id", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("primary_photo", new TableInfo.Column("primary_photo", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("primary_video", new TableInfo.Column("primary_video", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("photos", new TableInfo.Column("photos", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("videos", new TableInfo.Column("videos", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("religion", new TableInfo.Column("religion", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("religion_seriousness", new TableInfo.Column("religion_seriousness", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("about_you", new TableInfo.Column("about_you", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("education", new TableInfo.Column("education", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("occupation", new TableInfo.Column("occupation", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("year_of_birth", new TableInfo.Column("year_of_birth", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("ispeak_languages", new TableInfo.Column("ispeak_languages", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("ethnicity", new TableInfo.Column("ethnicity", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("user_setting", new TableInfo.Column("user_setting", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("testModeInfo", new TableInfo.Column("testModeInfo", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("interactionInfo", new TableInfo.Column("interactionInfo", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("unlockFanVisible", new TableInfo.Column("unlockFanVisible", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("unlockViewedMeVisible", new TableInfo.Column("unlockViewedMeVisible", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("ethnicities", new TableInfo.Column("ethnicities", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("is_matched", new TableInfo.Column("is_matched", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("isFlagged", new TableInfo.Column("isFlagged", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("isLoading", new TableInfo.Column("isLoading", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("isHeader", new TableInfo.Column("isHeader", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("isFooter", new TableInfo.Column("isFooter", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("isWatched", new TableInfo.Column("isWatched", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("cacheTime", new TableInfo.Column("cacheTime", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("loadedTime", new TableInfo.Column("loadedTime", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("unview_feed", new TableInfo.Column("unview_feed", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("reminded", new TableInfo.Column("reminded", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedUser = new HashSet<TableInfo.Index>(0);
        // TableInfo equality covers the table name, the column map and both sets, so an extra,
        // missing or retyped column in feed_user makes this comparison fail.
        final TableInfo _infoFeedUser = new TableInfo("feed_user", _columnsFeedUser, _foreignKeysFeedUser, _indicesFeedUser);
        final TableInfo _existingFeedUser = TableInfo.read(_db, "feed_user");
        if (! _infoFeedUser.equals(_existingFeedUser)) {
          return new RoomOpenHelper.ValidationResult(false, "feed_user(com.mingle.twine.models.FeedUser).\n"
                  + " Expected:\n" + _infoFeedUser + "\n"
                  + " Found:\n" + _existingFeedUser);
        }
        // Seven entries follow, one for each column in the iap_transaction CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsIapTransaction = new HashMap<String, TableInfo.Column>(7);
        _columnsIapTransaction.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsIapTransaction.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
        _columnsIapTransaction.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, 1));
        _columnsIapTransaction.put("productToken", new TableInfo.Column("productToken", "TEXT", false, 0, null, 1));
        _columnsIapTransaction.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, 1));
        // This is the only column in this table with notNull true and primary-key position 1,
        // matching TEXT NOT NULL with PRIMARY KEY(`transactionId`).
        _columnsIapTransaction.put("transactionId", new TableInfo.Column("transactionId", "TEXT", true, 1, null, 1));
        _columnsIapTransaction.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIapTransaction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIapTransaction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIapTransaction = new TableInfo("iap_transaction", _columnsIapTransaction, _foreignKeysIapTransaction, _indicesIapTransaction);
        final TableInfo _existingIapTransaction = TableInfo.read(_db, "iap_transaction");
        if (! _infoIapTransaction.equals(_existingIapTransaction)) {
          return new RoomOpenHelper.ValidationResult(false, "iap_transaction(com.mingle.twine.models.IapTransaction).\n"
                  + " Expected:\n" + _infoIapTransaction + "\n"
                  + " Found:\n" + _existingIapTransaction);
        }
        // Fifteen entries follow, and id is the single key column, in the same way as in user and
        // feed_user.
        final HashMap<String, TableInfo.Column> _columnsCharm = new HashMap<String, TableInfo.Column>(15);
        _columnsCharm.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCharm.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsCharm.put("receiver_id", new TableInfo.Column("receiver_id", "INTEGER", true, 0, null, 1));
        _columnsCharm.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsCharm.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsCharm.put("viewed_at", new TableInfo.Column("viewed_at", "TEXT", false, 0, null, 1));
        _columnsCharm.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCharm.put("profile_photo_url", new TableInfo.Column("profile_photo_url", "TEXT", false, 0, null, 1));
        _columnsCharm.put("latest_charmed_at", new TableInfo.Column("latest_charmed_at", "TEXT", false, 0, null, 1));
        _columnsCharm.put("unviewed_charms_count", new TableInfo.Column("unviewed_charms_count", "INTEGER", true, 0, null, 1));
        _columnsCharm.put("rewardable_coins", new TableInfo.Column("rewardable_coins", "INTEGER", true, 0, null, 1));
        _columnsCharm.put("received_rewardable_coins", new TableInfo.Column("received_rewardable_coins", "INTEGER", true, 0, null, 1));
        _columnsCharm.put("summary_message", new TableInfo.Column("summary_message", "TEXT", false, 0, null, 1));
        _columnsCharm.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsCharm.put("userVerified", new TableInfo.Column("userVerified", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCharm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCharm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCharm = new TableInfo("charm", _columnsCharm, _foreignKeysCharm, _indicesCharm);
        final TableInfo _existingCharm = TableInfo.read(_db, "charm");
        if (! _infoCharm.equals(_existingCharm)) {
          return new RoomOpenHelper.ValidationResult(false, "charm(com.mingle.twine.models.Charm).\n"
                  + " Expected:\n" + _infoCharm + "\n"
                  + " Found:\n" + _existingCharm);
        }
        // Six entries follow for file_upload_data, the second table besides iap_transaction whose
        // key is a TEXT column.
        final HashMap<String, TableInfo.Column> _columnsFileUploadData = new HashMap<String, TableInfo.Column>(6);
        _columnsFileUploadData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        // The id column is notNull with primary-key position 0 because the key of this table is
        // filename, given position 1 on the next line.
        _columnsFileUploadData.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        _columnsFileUploadData.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, 1));
        _columnsFileUploadData.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
        _columnsFileUploadData.put("s3PreSignedPost", new TableInfo.Column("s3PreSignedPost", "TEXT", false, 0, null, 1));
        _columnsFileUploadData.put("fromScreen", new TableInfo.Column("fromScreen", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileUploadData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileUploadData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileUploadData = new TableInfo("file_upload_data", _columnsFileUploadData, _foreignKeysFileUploadData, _indicesFileUploadData);
        final TableInfo _existingFileUploadData = TableInfo.read(_db, "file_upload_data");
        if (! _infoFileUploadData.equals(_existingFileUploadData)) {
          return new RoomOpenHelper.ValidationResult(false, "file_upload_data(com.mingle.twine.models.FileUploadData).\n"
                  + " Expected:\n" + _infoFileUploadData + "\n"
                  + " Found:\n" + _existingFileUploadData);
        }
        // Six entries follow for notification. Its inline PRIMARY KEY AUTOINCREMENT is described
        // the same way as the other tables' keys.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(6);
        // The column description carries no AUTOINCREMENT flag, so only the type, NOT NULL and key
        // position of id are compared.
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNotification.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsNotification.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "notification");
        if (! _infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "notification(com.mingle.twine.models.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // Reached only after all six tables compared equal. No message is attached to a successful
        // result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "44bc452b6b7b1ad5927129481807e5d5", "1e85998dfcdfaf13898fd7c68d21995b");
    // The values from configuration context and name and the open callback are combined into one config
    // object, and then the factory in configuration.sqliteOpenHelperFactory builds the helper from it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration passed in, so the kind of helper created depends on
    // how the database was built, not on this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Builds the tracker that onOpen() initializes. It watches exactly the six table names listed
   * here.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table is mapped to a shadow table, and no view is mapped to the
    // tables it reads.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names given here must be the same six tables created in createAllTables(). No shadow tables or
    // views are declared.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","feed_user","iap_transaction","charm","file_upload_data","notification");
  }

  /**
   * Empties all six tables while keeping their schemas and the identity row in room_master_table.
   * The main-thread check throws when called on the main thread, unless main-thread queries were
   * allowed when the database was built.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Getting the writable database opens it if it is not already open, which can run
    // createAllTables() or onValidateSchema() before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six deletes run between beginTransaction() and setTransactionSuccessful(). If one fails, setTransactionSuccessful() is skipped and endTransaction() still runs
      // in the finally block, so the deletes are not marked as completed together.
      super.beginTransaction();
      // No foreign keys are declared between the tables, so the order of these deletes does not
      // depend on constraints.
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `feed_user`");
      _db.execSQL("DELETE FROM `iap_transaction`");
      _db.execSQL("DELETE FROM `charm`");
      _db.execSQL("DELETE FROM `file_upload_data`");
      _db.execSQL("DELETE FROM `notification`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even when a delete threw, because it is in the finally block. The query's cursor is
      // closed at once because only the checkpoint's side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is only issued when inTransaction() returns false. When inTransaction() is true the space freed by the
      // deletes is not reclaimed here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps the DAO interface to the converter classes that AppDaoImpl reports. The map has exactly
   * one entry, keyed by TwineDao.class.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TwineDao.class, AppDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Returns a new empty set on each call, so no auto-migration spec classes are required by this
   * database.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns an empty list made by Arrays.asList. That list is fixed-size, so calling add on it
   * throws. The specs map passed in is not read.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  /**
   * Uses double-checked locking. If two threads call this at the same time while _twineDao is
   * null, both reach the synchronized block, but only the first creates the AppDaoImpl. The second
   * then sees it is non-null and returns the same instance, so every caller shares one DAO.
   */
  @Override
  public TwineDao getDao() {
    if (_twineDao != null) {
      return _twineDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock because another thread may have created the DAO after the
        // unsynchronized check above and before this thread acquired the lock.
        if(_twineDao == null) {
          _twineDao = new AppDaoImpl(this);
        }
        return _twineDao;
      }
    }
  }
}
