/*
 * Concrete Room database that Room.databaseBuilder in InboxDatabase instantiates. Its open helper
 * creates the two inbox tables plus Room's master table, and checks on open that both tables match
 * the expected columns. It registers both tables with an invalidation tracker so observers learn
 * of writes, and it can empty them in one transaction. The DAO is built lazily and shared.
 */
package com.mingle.inbox.room;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import inbox.data.InboxConversationDao;
import inbox.data.InboxConversationDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InboxDatabase_Impl extends InboxDatabase {
  // Created on first getInboxDao call and reused afterwards; volatile so the unlocked null check
  // sees a fully published DAO.
  private volatile InboxConversationDao _inboxConversationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 4 is compared with the version stored in the file; on a mismatch with no
    // migration, the destructive fallback set in InboxDatabase runs dropAllTables and then
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column here must match the TableInfo built in onValidateSchema exactly (type, NOT
        // NULL, primary key position), or opening an existing file fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inbox_conversation` (`id` INTEGER NOT NULL, `name` TEXT, `type` TEXT, `status` TEXT, `last_message_created_at` TEXT, `users` TEXT, `messages` TEXT, `seen_timestamp` TEXT, `profile_photo_name` TEXT, `allow_inviting` INTEGER NOT NULL, `new_messages_count` INTEGER NOT NULL, `left_user_ids` TEXT, `should_mark_conversation_as_seen` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Holds one row per messageId, since that column is the whole primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inbox_message_reported` (`messageId` INTEGER NOT NULL, PRIMARY KEY(`messageId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that RoomOpenHelper reads on later opens; it must equal
        // the first hash passed to RoomOpenHelper below, or Room rejects the file as having a
        // different schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '695faae952c957463eb5c4d495f4f87c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during destructive migration, before createAllTables rebuilds the same tables.
        _db.execSQL("DROP TABLE IF EXISTS `inbox_conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `inbox_message_reported`");
        // mCallbacks is null when the builder added no callbacks, hence the guard; the same guard
        // and indexed loop recur in onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the invalidation tracker starts and before user callbacks run, so both see
        // the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Runs after any migration step, before validation of the result.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of inbox_conversation: the boolean flag is NOT NULL, the number is the
        // primary-key position (1 for id, 0 elsewhere). TableInfo.read fetches the shape actually
        // in the file and equals compares the two; for example a file whose `name` column were NOT
        // NULL would yield a failed result here.
        final HashMap<String, TableInfo.Column> _columnsInboxConversation = new HashMap<String, TableInfo.Column>(13);
        _columnsInboxConversation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxConversation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxConversation.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxConversation.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxConversation.put("last_message_created_at", new TableInfo.Column("last_message_created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxConversation.put("users", new TableInfo.Column("users", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxConversation.put("messages", new TableInfo.Column("messages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxConversation.put("seen_timestamp", new TableInfo.Column("seen_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxConversation.put("profile_photo_name", new TableInfo.Column("profile_photo_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxConversation.put("allow_inviting", new TableInfo.Column("allow_inviting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxConversation.put("new_messages_count", new TableInfo.Column("new_messages_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxConversation.put("left_user_ids", new TableInfo.Column("left_user_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxConversation.put("should_mark_conversation_as_seen", new TableInfo.Column("should_mark_conversation_as_seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected on either table, so both sets stay empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInboxConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInboxConversation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInboxConversation = new TableInfo("inbox_conversation", _columnsInboxConversation, _foreignKeysInboxConversation, _indicesInboxConversation);
        final TableInfo _existingInboxConversation = TableInfo.read(_db, "inbox_conversation");
        if (! _infoInboxConversation.equals(_existingInboxConversation)) {
          // The message names the entity class and prints expected and found shapes side by side;
          // Room raises it as an error when opening.
          return new RoomOpenHelper.ValidationResult(false, "inbox_conversation(com.mingle.inbox.model.InboxConversation).\n"
                  + " Expected:\n" + _infoInboxConversation + "\n"
                  + " Found:\n" + _existingInboxConversation);
        }
        final HashMap<String, TableInfo.Column> _columnsInboxMessageReported = new HashMap<String, TableInfo.Column>(1);
        _columnsInboxMessageReported.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInboxMessageReported = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInboxMessageReported = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInboxMessageReported = new TableInfo("inbox_message_reported", _columnsInboxMessageReported, _foreignKeysInboxMessageReported, _indicesInboxMessageReported);
        final TableInfo _existingInboxMessageReported = TableInfo.read(_db, "inbox_message_reported");
        if (! _infoInboxMessageReported.equals(_existingInboxMessageReported)) {
          return new RoomOpenHelper.ValidationResult(false, "inbox_message_reported(com.mingle.inbox.model.InboxMessageReported).\n"
                  + " Expected:\n" + _infoInboxMessageReported + "\n"
                  + " Found:\n" + _existingInboxMessageReported);
        }
        // Reached only when both tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "695faae952c957463eb5c4d495f4f87c", "d7297e27e21d1d48cb5730c60c442a0c");
    // Uses the database name given to Room.databaseBuilder and wires in the callback above, so
    // table creation, migration and validation all happen when the helper first opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the builder decides which SQLite
    // implementation backs the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps are empty; only the two real tables
    // are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "inbox_conversation","inbox_message_reported");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `inbox_conversation`");
      _db.execSQL("DELETE FROM `inbox_message_reported`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In finally so it runs even when a delete threw: the WAL checkpoint flushes the log, and
      // VACUUM, which SQLite refuses inside a transaction, only runs if no outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Tells Room which type-converter classes the DAO needs, so it can check that the builder
    // supplied them.
    _typeConvertersMap.put(InboxConversationDao.class, InboxConversationDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: this database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations; with no manual migrations added by InboxDatabase either, any version
    // change goes through the destructive fallback.
    return Arrays.asList();
  }

  @Override
  public InboxConversationDao getInboxDao() {
    // Double-checked: the fast path skips locking once the DAO exists; the second check inside the
    // lock stops two threads from each building one.
    if (_inboxConversationDao != null) {
      return _inboxConversationDao;
    } else {
      synchronized(this) {
        if(_inboxConversationDao == null) {
          _inboxConversationDao = new InboxConversationDaoImpl(this);
        }
        return _inboxConversationDao;
      }
    }
  }
}
