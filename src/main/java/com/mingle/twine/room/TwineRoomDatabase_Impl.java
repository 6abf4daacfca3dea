package com.mingle.twine.room;

import app.dao.AppDaoImpl;
import app.dao.TwineDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import v0.f_2;
import v0.m0_2;
import v0.o_2;

import w0.a_2;
import w0.b_2;

import x0.e_2;

import z0.g_2;
import z0.h_2;

/**
 * This class creates, checks, clears and drops six tables: user, feed_user, iap_transaction,
 * charm, file_upload_data and notification. It also lazily creates a single TwineDao.
 */
public final class TwineRoomDatabase_Impl extends TwineRoomDatabase {
  private volatile TwineDao _twineDao;

  @Override
  protected h_2 i(f_2 configuration) {
    // The number 64 is passed unchanged to m0_2.b_2. The two strings passed after the callback are
    // handed to m0_2 along with it, and the first one equals the hash written into
    // room_master_table.
    final m0_2 _openCallback = new m0_2(configuration, new m0_2.b_2(64) {
      @Override
      public void a(g_2 _db) {
        // IF NOT EXISTS makes this statement a no-op when the table is already present. An older
        // layout of the same name is therefore kept, and g() then reports the mismatch.
        _db.H("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `google_user_id` TEXT, `name` TEXT, `email` TEXT, `gender` TEXT, `about_you` TEXT, `education` TEXT, `occupation` TEXT, `looking_for` TEXT, `primary_video_id` INTEGER NOT NULL, `primary_photo_id` INTEGER NOT NULL, `created_at` TEXT, `device_id` TEXT, `auth_token` TEXT, `main_auth_token` TEXT, `year_of_birth` INTEGER NOT NULL, `inbox_user_id` INTEGER NOT NULL, `blocked_user_ids` TEXT, `user_status` TEXT, `photos` TEXT, `videos` TEXT, `channel_setting` TEXT, `user_setting` TEXT, `credits` INTEGER NOT NULL, `myFansCount` INTEGER NOT NULL, `whoViewedMeCount` INTEGER NOT NULL, `unlockedFansPaymentType` TEXT, `unlockedFansUntil` TEXT, `remainingFansToUnlockToday` INTEGER NOT NULL, `remainingViewedMeToUnlockToday` INTEGER NOT NULL, `remainingSayHiToSendToday` INTEGER NOT NULL, `branchio_url` TEXT, `religion` TEXT, `religion_seriousness` TEXT, `feed_search_hidden` INTEGER NOT NULL, `lifetimePowerAccount` INTEGER NOT NULL, `power_account_active_until` TEXT, `next_power_account_renewable_time_utc` TEXT, `upload_video_bonus_claimed` INTEGER, `invite_friend_bonus_claimed` INTEGER, `main_device_id` TEXT, `can_logout` INTEGER NOT NULL, `label_ids` TEXT, `labels` TEXT, `looking_for_min_age` INTEGER, `looking_for_max_age` INTEGER, `looking_for_distance` INTEGER, `looking_for_countries` TEXT, `looking_globally` INTEGER, `country_code` TEXT, `location` TEXT, `feedIgnoreLimitedCountries` INTEGER NOT NULL, `default_rich_package` TEXT, `ispeak_languages` TEXT, `nextVideoRewardableTimeUtc` TEXT, `nextSurveyRewardableTimeUtc` TEXT, `languagePreference` TEXT, `ethnicity` TEXT, `ab_test` TEXT, `discounts` TEXT, `testModeEnabled` INTEGER NOT NULL, `verified` INTEGER NOT NULL, `verification_result` TEXT, `samplePhotoUrl` TEXT, `photo_setting` TEXT, `screen_view_tracking` TEXT, `saleEventCampaign` TEXT, `dailyCoinsLoginBonus` INTEGER NOT NULL, `preventUploadingMediaUntil` TEXT, `warning_info` TEXT, `paidAmount` TEXT, `abGroup` TEXT, `unread_charms_count` INTEGER NOT NULL, `sayHiCountMap` TEXT, `matchIds` TEXT, `flagIds` TEXT, `remined_user_ids` TEXT, `loadSaleEventCampaign` INTEGER NOT NULL, `loadMyFansCount` INTEGER NOT NULL, `loadWhoViewedMeCount` INTEGER NOT NULL, `supportOnOffUnlockFansByCoin` INTEGER NOT NULL, `supportRandomSamplePhoto` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.H("CREATE TABLE IF NOT EXISTS `feed_user` (`id` INTEGER NOT NULL, `user_status` TEXT, `inbox_user_id` INTEGER NOT NULL, `name` TEXT, `gender` TEXT, `primary_video_id` INTEGER NOT NULL, `primary_photo_id` INTEGER NOT NULL, `primary_photo` TEXT, `primary_video` TEXT, `location` TEXT, `photos` TEXT, `videos` TEXT, `religion` TEXT, `religion_seriousness` TEXT, `labels` TEXT, `about_you` TEXT, `education` TEXT, `occupation` TEXT, `year_of_birth` INTEGER NOT NULL, `ispeak_languages` TEXT, `ethnicity` TEXT, `user_setting` TEXT, `testModeInfo` TEXT, `interactionInfo` TEXT, `verified` INTEGER NOT NULL, `unlockFanVisible` INTEGER NOT NULL, `unlockViewedMeVisible` INTEGER NOT NULL, `ethnicities` TEXT, `is_matched` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `isLoading` INTEGER NOT NULL, `isHeader` INTEGER NOT NULL, `isFooter` INTEGER NOT NULL, `isWatched` INTEGER NOT NULL, `cacheTime` INTEGER NOT NULL, `loadedTime` INTEGER NOT NULL, `unview_feed` INTEGER NOT NULL, `reminded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // transactionId is the primary key and is NOT NULL, so inserting a second row with the
        // same id conflicts instead of adding a row.
        _db.H("CREATE TABLE IF NOT EXISTS `iap_transaction` (`type` TEXT, `packageName` TEXT, `productId` TEXT, `productToken` TEXT, `countryCode` TEXT, `transactionId` TEXT NOT NULL, `isSent` INTEGER NOT NULL, PRIMARY KEY(`transactionId`))");
        _db.H("CREATE TABLE IF NOT EXISTS `charm` (`id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `receiver_id` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT, `viewed_at` TEXT, `name` TEXT, `profile_photo_url` TEXT, `latest_charmed_at` TEXT, `unviewed_charms_count` INTEGER NOT NULL, `rewardable_coins` INTEGER NOT NULL, `received_rewardable_coins` INTEGER NOT NULL, `summary_message` TEXT, `message` TEXT, `userVerified` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key is filename rather than id, so two rows may share an id as long as their
        // filenames differ.
        _db.H("CREATE TABLE IF NOT EXISTS `file_upload_data` (`type` INTEGER NOT NULL, `id` INTEGER NOT NULL, `filename` TEXT NOT NULL, `localPath` TEXT, `s3PreSignedPost` TEXT, `fromScreen` TEXT, PRIMARY KEY(`filename`))");
        // Only this table uses AUTOINCREMENT, so its id values are not reused after rows are
        // deleted, unlike the plain INTEGER keys of the other tables.
        _db.H("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` INTEGER NOT NULL, `message` TEXT, `time` INTEGER NOT NULL, `read` INTEGER NOT NULL, `data` TEXT)");
        _db.H("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first string passed to m0_2 below. If the table
        // columns change without changing both, the stored value no longer matches the expected
        // one and the schema is treated as different from what this class describes.
        _db.H("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44bc452b6b7b1ad5927129481807e5d5')");
      }

      @Override
      public void b(g_2 _db) {
        // Every table created in a() is dropped here, but room_master_table is not dropped. Any
        // table added to a() must also be dropped here, or it survives this reset with its old
        // layout.
        _db.H("DROP TABLE IF EXISTS `user`");
        _db.H("DROP TABLE IF EXISTS `feed_user`");
        _db.H("DROP TABLE IF EXISTS `iap_transaction`");
        _db.H("DROP TABLE IF EXISTS `charm`");
        _db.H("DROP TABLE IF EXISTS `file_upload_data`");
        _db.H("DROP TABLE IF EXISTS `notification`");
        // h may be null, in which case no extra callbacks run. Its size is read once before the
        // loop, so entries added during the loop are not visited.
        if (TwineRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = TwineRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            TwineRoomDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(g_2 _db) {
        if (TwineRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = TwineRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            TwineRoomDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(g_2 _db) {
        // The field a is set before w() and before the h callbacks run, so code they reach already
        // sees this database.
        TwineRoomDatabase_Impl.this.a = _db;
        TwineRoomDatabase_Impl.this.w(_db);
        if (TwineRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = TwineRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            TwineRoomDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      // This method is intentionally empty and performs no work.
      @Override
      public void e(g_2 _db) {
      }

      @Override
      public void f(g_2 _db) {
        // The work is delegated entirely to x0.b_2.a and runs on the database handed to f().
        x0.b_2.a(_db);
      }

      @Override
      public m0_2.c_2 g(g_2 _db) {
        // The map's initial size is set to the column count, 82, so that filling it does not
        // resize it. The arguments to e_2.a_2 follow the CREATE statement: type, NOT NULL as true,
        // and primary-key position, which is 1 for the key column and 0 for the rest.
        final HashMap<String, e_2.a_2> _columnsUser = new HashMap<String, e_2.a_2>(82);
        _columnsUser.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsUser.put("google_user_id", new e_2.a_2("google_user_id", "TEXT", false, 0, null, 1));
        _columnsUser.put("name", new e_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsUser.put("email", new e_2.a_2("email", "TEXT", false, 0, null, 1));
        _columnsUser.put("gender", new e_2.a_2("gender", "TEXT", false, 0, null, 1));
        _columnsUser.put("about_you", new e_2.a_2("about_you", "TEXT", false, 0, null, 1));
        _columnsUser.put("education", new e_2.a_2("education", "TEXT", false, 0, null, 1));
        _columnsUser.put("occupation", new e_2.a_2("occupation", "TEXT", false, 0, null, 1));
        _columnsUser.put("looking_for", new e_2.a_2("looking_for", "TEXT", false, 0, null, 1));
        _columnsUser.put("primary_video_id", new e_2.a_2("primary_video_id", "INTEGER", true, 0, null, 1));
        _columnsUser.put("primary_photo_id", new e_2.a_2("primary_photo_id", "INTEGER", true, 0, null, 1));
        _columnsUser.put("created_at", new e_2.a_2("created_at", "TEXT", false, 0, null, 1));
        _columnsUser.put("device_id", new e_2.a_2("device_id", "TEXT", false, 0, null, 1));
        _columnsUser.put("auth_token", new e_2.a_2("auth_token", "TEXT", false, 0, null, 1));
        _columnsUser.put("main_auth_token", new e_2.a_2("main_auth_token", "TEXT", false, 0, null, 1));
        _columnsUser.put("year_of_birth", new e_2.a_2("year_of_birth", "INTEGER", true, 0, null, 1));
        _columnsUser.put("inbox_user_id", new e_2.a_2("inbox_user_id", "INTEGER", true, 0, null, 1));
        _columnsUser.put("blocked_user_ids", new e_2.a_2("blocked_user_ids", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_status", new e_2.a_2("user_status", "TEXT", false, 0, null, 1));
        _columnsUser.put("photos", new e_2.a_2("photos", "TEXT", false, 0, null, 1));
        _columnsUser.put("videos", new e_2.a_2("videos", "TEXT", false, 0, null, 1));
        _columnsUser.put("channel_setting", new e_2.a_2("channel_setting", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_setting", new e_2.a_2("user_setting", "TEXT", false, 0, null, 1));
        _columnsUser.put("credits", new e_2.a_2("credits", "INTEGER", true, 0, null, 1));
        _columnsUser.put("myFansCount", new e_2.a_2("myFansCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("whoViewedMeCount", new e_2.a_2("whoViewedMeCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("unlockedFansPaymentType", new e_2.a_2("unlockedFansPaymentType", "TEXT", false, 0, null, 1));
        _columnsUser.put("unlockedFansUntil", new e_2.a_2("unlockedFansUntil", "TEXT", false, 0, null, 1));
        _columnsUser.put("remainingFansToUnlockToday", new e_2.a_2("remainingFansToUnlockToday", "INTEGER", true, 0, null, 1));
        _columnsUser.put("remainingViewedMeToUnlockToday", new e_2.a_2("remainingViewedMeToUnlockToday", "INTEGER", true, 0, null, 1));
        _columnsUser.put("remainingSayHiToSendToday", new e_2.a_2("remainingSayHiToSendToday", "INTEGER", true, 0, null, 1));
        _columnsUser.put("branchio_url", new e_2.a_2("branchio_url", "TEXT", false, 0, null, 1));
        _columnsUser.put("religion", new e_2.a_2("religion", "TEXT", false, 0, null, 1));
        _columnsUser.put("religion_seriousness", new e_2.a_2("religion_seriousness", "TEXT", false, 0, null, 1));
        _columnsUser.put("feed_search_hidden", new e_2.a_2("feed_search_hidden", "INTEGER", true, 0, null, 1));
        _columnsUser.put("lifetimePowerAccount", new e_2.a_2("lifetimePowerAccount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("power_account_active_until", new e_2.a_2("power_account_active_until", "TEXT", false, 0, null, 1));
        _columnsUser.put("next_power_account_renewable_time_utc", new e_2.a_2("next_power_account_renewable_time_utc", "TEXT", false, 0, null, 1));
        // This column is INTEGER without NOT NULL, so the nullable flag here must stay false to
        // match the CREATE statement above.
        _columnsUser.put("upload_video_bonus_claimed", new e_2.a_2("upload_video_bonus_claimed", "INTEGER", false, 0, null, 1));
        _columnsUser.put("invite_friend_bonus_claimed", new e_2.a_2("invite_friend_bonus_claimed", "INTEGER", false, 0, null, 1));
        _columnsUser.put("main_device_id", new e_2.a_2("main_device_id", "TEXT", false, 0, null, 1));
        _columnsUser.put("can_logout", new e_2.a_2("can_logout", "INTEGER", true, 0, null, 1));
        _columnsUser.put("label_ids", new e_2.a_2("label_ids", "TEXT", false, 0, null, 1));
        _columnsUser.put("labels", new e_2.a_2("labels", "TEXT", false, 0, null, 1));
        _columnsUser.put("looking_for_min_age", new e_2.a_2("looking_for_min_age", "INTEGER", false, 0, null, 1));
        _columnsUser.put("looking_for_max_age", new e_2.a_2("looking_for_max_age", "INTEGER", false, 0, null, 1));
        _columnsUser.put("looking_for_distance", new e_2.a_2("looking_for_distance", "INTEGER", false, 0, null, 1));
        _columnsUser.put("looking_for_countries", new e_2.a_2("looking_for_countries", "TEXT", false, 0, null, 1));
        _columnsUser.put("looking_globally", new e_2.a_2("looking_globally", "INTEGER", false, 0, null, 1));
        _columnsUser.put("country_code", new e_2.a_2("country_code", "TEXT", false, 0, null, 1));
        _columnsUser.put("location", new e_2.a_2("location", "TEXT", false, 0, null, 1));
        _columnsUser.put("feedIgnoreLimitedCountries", new e_2.a_2("feedIgnoreLimitedCountries", "INTEGER", true, 0, null, 1));
        _columnsUser.put("default_rich_package", new e_2.a_2("default_rich_package", "TEXT", false, 0, null, 1));
        _columnsUser.put("ispeak_languages", new e_2.a_2("ispeak_languages", "TEXT", false, 0, null, 1));
        _columnsUser.put("nextVideoRewardableTimeUtc", new e_2.a_2("nextVideoRewardableTimeUtc", "TEXT", false, 0, null, 1));
        _columnsUser.put("nextSurveyRewardableTimeUtc", new e_2.a_2("nextSurveyRewardableTimeUtc", "TEXT", false, 0, null, 1));
        _columnsUser.put("languagePreference", new e_2.a_2("languagePreference", "TEXT", false, 0, null, 1));
        _columnsUser.put("ethnicity", new e_2.a_2("ethnicity", "TEXT", false, 0, null, 1));
        _columnsUser.put("ab_test", new e_2.a_2("ab_test", "TEXT", false, 0, null, 1));
        _columnsUser.put("discounts", new e_2.a_2("discounts", "TEXT", false, 0, null, 1));
        _columnsUser.put("testModeEnabled", new e_2.a_2("testModeEnabled", "INTEGER", true, 0, null, 1));
        _columnsUser.put("verified", new e_2.a_2("verified", "INTEGER", true, 0, null, 1));
        _columnsUser.put("verification_result", new e_2.a_2("verification_result", "TEXT", false, 0, null, 1));
        _columnsUser.put("samplePhotoUrl", new e_2.a_2("samplePhotoUrl", "TEXT", false, 0, null, 1));
        _columnsUser.put("photo_setting", new e_2.a_2("photo_setting", "TEXT", false, 0, null, 1));
        _columnsUser.put("screen_view_tracking", new e_2.a_2("screen_view_tracking", "TEXT", false, 0, null, 1));
        _columnsUser.put("saleEventCampaign", new e_2.a_2("saleEventCampaign", "TEXT", false, 0, null, 1));
        _columnsUser.put("dailyCoinsLoginBonus", new e_2.a_2("dailyCoinsLoginBonus", "INTEGER", true, 0, null, 1));
        _columnsUser.put("preventUploadingMediaUntil", new e_2.a_2("preventUploadingMediaUntil", "TEXT", false, 0, null, 1));
        _columnsUser.put("warning_info", new e_2.a_2("warning_info", "TEXT", false, 0, null, 1));
        _columnsUser.put("paidAmount", new e_2.a_2("paidAmount", "TEXT", false, 0, null, 1));
        _columnsUser.put("abGroup", new e_2.a_2("abGroup", "TEXT", false, 0, null, 1));
        _columnsUser.put("unread_charms_count", new e_2.a_2("unread_charms_count", "INTEGER", true, 0, null, 1));
        _columnsUser.put("sayHiCountMap", new e_2.a_2("sayHiCountMap", "TEXT", false, 0, null, 1));
        _columnsUser.put("matchIds", new e_2.a_2("matchIds", "TEXT", false, 0, null, 1));
        _columnsUser.put("flagIds", new e_2.a_2("flagIds", "TEXT", false, 0, null, 1));
        _columnsUser.put("remined_user_ids", new e_2.a_2("remined_user_ids", "TEXT", false, 0, null, 1));
        _columnsUser.put("loadSaleEventCampaign", new e_2.a_2("loadSaleEventCampaign", "INTEGER", true, 0, null, 1));
        _columnsUser.put("loadMyFansCount", new e_2.a_2("loadMyFansCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("loadWhoViewedMeCount", new e_2.a_2("loadWhoViewedMeCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("supportOnOffUnlockFansByCoin", new e_2.a_2("supportOnOffUnlockFansByCoin", "INTEGER", true, 0, null, 1));
        _columnsUser.put("supportRandomSamplePhoto", new e_2.a_2("supportRandomSamplePhoto", "INTEGER", true, 0, null, 1));
        // The user table declares no foreign keys and no indices. Empty sets are still passed so
        // that the comparison also requires the found table to have none.
        final HashSet<e_2.c_2> _foreignKeysUser = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesUser = new HashSet<e_2.e_3>(0);
        final e_2 _infoUser = new e_2("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // This reads the layout of the table as it exists on disk and compares it with the layout
        // expected here.
        final e_2 _existingUser = e_2.a(_db, "user");
        // Any difference in column name, type, nullability or primary-key position makes the
        // comparison fail. The returned message lists both the expected and the found layout, so a
        // mismatch can be diagnosed from it. Once one table fails, the tables after it are not
        // checked.
        if (! _infoUser.equals(_existingUser)) {
          return new m0_2.c_2(false, "user(com.mingle.twine.models.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // The initial size matches the 38 columns of feed_user.
        final HashMap<String, e_2.a_2> _columnsFeedUser = new HashMap<String, e_2.a_2>(38);
        _columnsFeedUser.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsFeedUser.put("user_status", new e_2.a_2("user_status", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("inbox_user_id", new e_2.a_2("inbox_user_id", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("name", new e_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("gender", new e_2.a_2("gender", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("primary_video_id", new e_2.a_2("primary_video_id", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("primary_photo_id", new e_2.a_2("primary_photo_id", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("primary_photo", new e_2.a_2("primary_photo", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("primary_video", new e_2.a_2("primary_video", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("location", new e_2.a_2("location", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("photos", new e_2.a_2("photos", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("videos", new e_2.a_2("videos", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("religion", new e_2.a_2("religion", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("religion_seriousness", new e_2.a_2("religion_seriousness", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("labels", new e_2.a_2("labels", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("about_you", new e_2.a_2("about_you", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("education", new e_2.a_2("education", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("occupation", new e_2.a_2("occupation", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("year_of_birth", new e_2.a_2("year_of_birth", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("ispeak_languages", new e_2.a_2("ispeak_languages", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("ethnicity", new e_2.a_2("ethnicity", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("user_setting", new e_2.a_2("user_setting", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("testModeInfo", new e_2.a_2("testModeInfo", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("interactionInfo", new e_2.a_2("interactionInfo", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("verified", new e_2.a_2("verified", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("unlockFanVisible", new e_2.a_2("unlockFanVisible", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("unlockViewedMeVisible", new e_2.a_2("unlockViewedMeVisible", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("ethnicities", new e_2.a_2("ethnicities", "TEXT", false, 0, null, 1));
        _columnsFeedUser.put("is_matched", new e_2.a_2("is_matched", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("isFlagged", new e_2.a_2("isFlagged", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("isLoading", new e_2.a_2("isLoading", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("isHeader", new e_2.a_2("isHeader", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("isFooter", new e_2.a_2("isFooter", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("isWatched", new e_2.a_2("isWatched", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("cacheTime", new e_2.a_2("cacheTime", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("loadedTime", new e_2.a_2("loadedTime", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("unview_feed", new e_2.a_2("unview_feed", "INTEGER", true, 0, null, 1));
        _columnsFeedUser.put("reminded", new e_2.a_2("reminded", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysFeedUser = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesFeedUser = new HashSet<e_2.e_3>(0);
        final e_2 _infoFeedUser = new e_2("feed_user", _columnsFeedUser, _foreignKeysFeedUser, _indicesFeedUser);
        final e_2 _existingFeedUser = e_2.a(_db, "feed_user");
        if (! _infoFeedUser.equals(_existingFeedUser)) {
          return new m0_2.c_2(false, "feed_user(com.mingle.twine.models.FeedUser).\n"
                  + " Expected:\n" + _infoFeedUser + "\n"
                  + " Found:\n" + _existingFeedUser);
        }
        // The initial size matches the 7 columns of iap_transaction. transactionId is the only
        // TEXT column marked as a primary key.
        final HashMap<String, e_2.a_2> _columnsIapTransaction = new HashMap<String, e_2.a_2>(7);
        _columnsIapTransaction.put("type", new e_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsIapTransaction.put("packageName", new e_2.a_2("packageName", "TEXT", false, 0, null, 1));
        _columnsIapTransaction.put("productId", new e_2.a_2("productId", "TEXT", false, 0, null, 1));
        _columnsIapTransaction.put("productToken", new e_2.a_2("productToken", "TEXT", false, 0, null, 1));
        _columnsIapTransaction.put("countryCode", new e_2.a_2("countryCode", "TEXT", false, 0, null, 1));
        _columnsIapTransaction.put("transactionId", new e_2.a_2("transactionId", "TEXT", true, 1, null, 1));
        _columnsIapTransaction.put("isSent", new e_2.a_2("isSent", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysIapTransaction = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesIapTransaction = new HashSet<e_2.e_3>(0);
        final e_2 _infoIapTransaction = new e_2("iap_transaction", _columnsIapTransaction, _foreignKeysIapTransaction, _indicesIapTransaction);
        final e_2 _existingIapTransaction = e_2.a(_db, "iap_transaction");
        if (! _infoIapTransaction.equals(_existingIapTransaction)) {
          return new m0_2.c_2(false, "iap_transaction(com.mingle.twine.models.IapTransaction).\n"
                  + " Expected:\n" + _infoIapTransaction + "\n"
                  + " Found:\n" + _existingIapTransaction);
        }
        // The initial size matches the 15 columns of charm.
        final HashMap<String, e_2.a_2> _columnsCharm = new HashMap<String, e_2.a_2>(15);
        _columnsCharm.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCharm.put("user_id", new e_2.a_2("user_id", "INTEGER", true, 0, null, 1));
        _columnsCharm.put("receiver_id", new e_2.a_2("receiver_id", "INTEGER", true, 0, null, 1));
        _columnsCharm.put("created_at", new e_2.a_2("created_at", "TEXT", false, 0, null, 1));
        _columnsCharm.put("updated_at", new e_2.a_2("updated_at", "TEXT", false, 0, null, 1));
        _columnsCharm.put("viewed_at", new e_2.a_2("viewed_at", "TEXT", false, 0, null, 1));
        _columnsCharm.put("name", new e_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsCharm.put("profile_photo_url", new e_2.a_2("profile_photo_url", "TEXT", false, 0, null, 1));
        _columnsCharm.put("latest_charmed_at", new e_2.a_2("latest_charmed_at", "TEXT", false, 0, null, 1));
        _columnsCharm.put("unviewed_charms_count", new e_2.a_2("unviewed_charms_count", "INTEGER", true, 0, null, 1));
        _columnsCharm.put("rewardable_coins", new e_2.a_2("rewardable_coins", "INTEGER", true, 0, null, 1));
        _columnsCharm.put("received_rewardable_coins", new e_2.a_2("received_rewardable_coins", "INTEGER", true, 0, null, 1));
        _columnsCharm.put("summary_message", new e_2.a_2("summary_message", "TEXT", false, 0, null, 1));
        _columnsCharm.put("message", new e_2.a_2("message", "TEXT", false, 0, null, 1));
        _columnsCharm.put("userVerified", new e_2.a_2("userVerified", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysCharm = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesCharm = new HashSet<e_2.e_3>(0);
        final e_2 _infoCharm = new e_2("charm", _columnsCharm, _foreignKeysCharm, _indicesCharm);
        final e_2 _existingCharm = e_2.a(_db, "charm");
        if (! _infoCharm.equals(_existingCharm)) {
          return new m0_2.c_2(false, "charm(com.mingle.twine.models.Charm).\n"
                  + " Expected:\n" + _infoCharm + "\n"
                  + " Found:\n" + _existingCharm);
        }
        // The initial size matches the 6 columns of file_upload_data, with filename at primary-key
        // position 1.
        final HashMap<String, e_2.a_2> _columnsFileUploadData = new HashMap<String, e_2.a_2>(6);
        _columnsFileUploadData.put("type", new e_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsFileUploadData.put("id", new e_2.a_2("id", "INTEGER", true, 0, null, 1));
        _columnsFileUploadData.put("filename", new e_2.a_2("filename", "TEXT", true, 1, null, 1));
        _columnsFileUploadData.put("localPath", new e_2.a_2("localPath", "TEXT", false, 0, null, 1));
        _columnsFileUploadData.put("s3PreSignedPost", new e_2.a_2("s3PreSignedPost", "TEXT", false, 0, null, 1));
        _columnsFileUploadData.put("fromScreen", new e_2.a_2("fromScreen", "TEXT", false, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysFileUploadData = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesFileUploadData = new HashSet<e_2.e_3>(0);
        final e_2 _infoFileUploadData = new e_2("file_upload_data", _columnsFileUploadData, _foreignKeysFileUploadData, _indicesFileUploadData);
        final e_2 _existingFileUploadData = e_2.a(_db, "file_upload_data");
        if (! _infoFileUploadData.equals(_existingFileUploadData)) {
          return new m0_2.c_2(false, "file_upload_data(com.mingle.twine.models.FileUploadData).\n"
                  + " Expected:\n" + _infoFileUploadData + "\n"
                  + " Found:\n" + _existingFileUploadData);
        }
        // The initial size matches the 6 columns of notification.
        final HashMap<String, e_2.a_2> _columnsNotification = new HashMap<String, e_2.a_2>(6);
        _columnsNotification.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsNotification.put("groupId", new e_2.a_2("groupId", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("message", new e_2.a_2("message", "TEXT", false, 0, null, 1));
        _columnsNotification.put("time", new e_2.a_2("time", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("read", new e_2.a_2("read", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("data", new e_2.a_2("data", "TEXT", false, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysNotification = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesNotification = new HashSet<e_2.e_3>(0);
        final e_2 _infoNotification = new e_2("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final e_2 _existingNotification = e_2.a(_db, "notification");
        if (! _infoNotification.equals(_existingNotification)) {
          return new m0_2.c_2(false, "notification(com.mingle.twine.models.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // This is reached only when all six tables match what is expected.
        return new m0_2.c_2(true, null);
      }
    }, "44bc452b6b7b1ad5927129481807e5d5", "1e85998dfcdfaf13898fd7c68d21995b");
    // The values from configuration a and b and the open callback are combined into one config
    // object, and then the factory in configuration.c builds the helper from it.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.a)
        .d(configuration.b)
        .c(_openCallback)
        .b();
    final h_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected o_2 h() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names given here must be the same six tables created in a(). No shadow tables or
    // views are declared.
    return new o_2(this, _shadowTablesMap, _viewTables, "user","feed_user","iap_transaction","charm","file_upload_data","notification");
  }

  @Override
  public void f() {
    // This call comes before the writable database is obtained and before the transaction begins.
    // Moving it later changes what it guards.
    super.c();
    final g_2 _db = super.n().getWritableDatabase();
    try {
      // The six deletes run between e() and D(). If one fails, D() is skipped and j() still runs
      // in the finally block, so the deletes are not marked as completed together.
      super.e();
      // Clearing happens in this fixed order. No table declares foreign keys, so no delete depends
      // on another table being emptied first.
      _db.H("DELETE FROM `user`");
      _db.H("DELETE FROM `feed_user`");
      _db.H("DELETE FROM `iap_transaction`");
      _db.H("DELETE FROM `charm`");
      _db.H("DELETE FROM `file_upload_data`");
      _db.H("DELETE FROM `notification`");
      super.D();
    } finally {
      // This runs whether or not the deletes succeeded. The checkpoint and VACUUM therefore always
      // follow, even after an exception.
      super.j();
      // The checkpoint result is not read, but its cursor is closed at once so that it is not left
      // open.
      _db.o0("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is only issued when r0() returns false. When r0() is true the space freed by the
      // deletes is not reclaimed here.
      if (!_db.r0()) {
        _db.H("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    // Only TwineDao is mapped, and its converters come from AppDaoImpl.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TwineDao.class, AppDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends a_2>> p() {
    // This returns an empty set, so no specs are supplied.
    final HashSet<Class<? extends a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<b_2> k(
      final Map<Class<? extends a_2>, a_2> autoMigrationSpecs) {
    // No automatic migrations are returned, so any schema change would need to be handled
    // elsewhere.
    List<b_2> _autoMigrations = Arrays.asList(new b_2[0]);
    return _autoMigrations;
  }

  @Override
  public TwineDao getDao() {
    if (_twineDao != null) {
      return _twineDao;
    } else {
      // Double-checked creation: the unsynchronized read above skips the lock once the field is
      // set, and this second null test stops two threads that both saw null from each building
      // their own AppDaoImpl. The field is volatile so a thread taking the fast path sees a fully
      // constructed instance; dropping volatile would allow it to see a partly built one.
      synchronized(this) {
        if(_twineDao == null) {
          _twineDao = new AppDaoImpl(this);
        }
        return _twineDao;
      }
    }
  }
}
