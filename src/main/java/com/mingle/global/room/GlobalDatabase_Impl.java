/*
 * Implements GlobalDatabase as schema version 1 with a single table, ActionTokenSettingResponse.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and opens that
 * table and relays each event to the registered callbacks, and the helper itself comes from the
 * configured SQLite factory. clearAllTables empties the table, and the DAO is built lazily once
 * per database instance.
 */
package com.mingle.global.room;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao2.ActionTokenDao;
import app.dao2.ActionTokenDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings("unchecked")
public final class GlobalDatabase_Impl extends GlobalDatabase {
  private volatile ActionTokenDao _actionTokenDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // lastChangedAt is the primary key, so rows are unique by that text and a duplicate key
        // conflicts; both columns reject null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActionTokenSettingResponse` (`settings` TEXT NOT NULL, `lastChangedAt` TEXT NOT NULL, PRIMARY KEY(`lastChangedAt`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written here matches the first hash passed to RoomOpenHelper below,
        // which compares the two when opening.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e5e30e5ff3b0c04a2fb5c146ef0ee02')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Callbacks hear onDestructiveMigration only after the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `ActionTokenSettingResponse`");
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database field must be set before internalInitInvalidationTracker runs so that step
        // and the callbacks see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Runs after migrations; DBUtil removes Room's full-text-search sync triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape: both columns TEXT and not null, settings outside the key and
        // lastChangedAt at key position 1, with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsActionTokenSettingResponse = new HashMap<String, TableInfo.Column>(2);
        _columnsActionTokenSettingResponse.put("settings", new TableInfo.Column("settings", "TEXT", true, 0, null, 1));
        _columnsActionTokenSettingResponse.put("lastChangedAt", new TableInfo.Column("lastChangedAt", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActionTokenSettingResponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActionTokenSettingResponse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActionTokenSettingResponse = new TableInfo("ActionTokenSettingResponse", _columnsActionTokenSettingResponse, _foreignKeysActionTokenSettingResponse, _indicesActionTokenSettingResponse);
        // Reads the live table's columns, keys and indices so the two descriptions can be
        // compared.
        final TableInfo _existingActionTokenSettingResponse = TableInfo.read(_db, "ActionTokenSettingResponse");
        // Any difference returns an invalid result carrying the expected and found descriptions,
        // and Room then fails creation or migration with that message.
        if (! _infoActionTokenSettingResponse.equals(_existingActionTokenSettingResponse)) {
          return new RoomOpenHelper.ValidationResult(false, "ActionTokenSettingResponse(com.mingle.global.model.response.ActionTokenSettingResponse).\n"
                  + " Expected:\n" + _infoActionTokenSettingResponse + "\n"
                  + " Found:\n" + _existingActionTokenSettingResponse);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0e5e30e5ff3b0c04a2fb5c146ef0ee02", "c1c51bcc3832bfc134380047648112a1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
      .name(configuration.name)
      .callback(_openCallback)
      .build();
    // The factory from the builder configuration decides which SQLite open helper implementation
    // backs Room.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, the tracker watches only the one table for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ActionTokenSettingResponse");
  }

  @Override
  public void clearAllTables() {
    // Room skips this main-thread check when main-thread queries are allowed, as getInstance
    // enables.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ActionTokenSettingResponse`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction first lets the full WAL checkpoint and VACUUM reclaim space; VACUUM
      // is skipped while an outer transaction is still open, since SQLite cannot vacuum inside
      // one. These steps run even if the delete threw.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ActionTokenDao getActionTokenDao() {
    // The unlocked read on the volatile field is the fast path; the locked re-check ensures only
    // one DAO is built per database.
    if (_actionTokenDao != null) {
      return _actionTokenDao;
    } else {
      synchronized(this) {
        if(_actionTokenDao == null) {
          _actionTokenDao = new ActionTokenDaoImpl(this);
        }
        return _actionTokenDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room uses this map to match the converters the DAO needs with those supplied to the builder.
    _typeConvertersMap.put(ActionTokenDao.class, ActionTokenDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so upgrades depend on builder migrations, of which
    // getInstance adds none, leaving the destructive fallback.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }
}
