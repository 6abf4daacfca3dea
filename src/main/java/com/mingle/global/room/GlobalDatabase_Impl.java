package com.mingle.global.room;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao2.ActionTokenDao;
import app.dao2.ActionTokenDaoImpl;
import v0.DatabaseConfiguration;
import v0.InvalidationTracker;
import v0.RoomOpenHelper;
import w0.AutoMigrationSpec;
import w0.Migration;
import x0.DBUtil;
import x0.TableInfo;
import z0.SupportSQLiteDatabase;
import z0.SupportSQLiteOpenHelper;

@SuppressWarnings("unchecked")
public final class GlobalDatabase_Impl extends GlobalDatabase {
  private volatile ActionTokenDao _actionTokenDao;

  @Override
  protected SupportSQLiteOpenHelper i(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void a(SupportSQLiteDatabase _db) {
        // The primary key is lastChangedAt, so one row per change timestamp; settings and the key
        // must be non-null.
        _db.H("CREATE TABLE IF NOT EXISTS `ActionTokenSettingResponse` (`settings` TEXT NOT NULL, `lastChangedAt` TEXT NOT NULL, PRIMARY KEY(`lastChangedAt`))");
        _db.H("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Id 42 holds the schema identity hash, which must match the hash passed to RoomOpenHelper
        // below or opening fails validation.
        _db.H("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e5e30e5ff3b0c04a2fb5c146ef0ee02')");
      }

      @Override
      public void b(SupportSQLiteDatabase _db) {
        // Drops the table on a destructive rebuild, then notifies each registered callback.
        _db.H("DROP TABLE IF EXISTS `ActionTokenSettingResponse`");
        if (h != null) {
          final int _size = h.size();
          for (int _i = 0; _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(SupportSQLiteDatabase _db) {
        if (h != null) {
          final int _size = h.size();
          for (int _i = 0; _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(SupportSQLiteDatabase _db) {
        // The database field must be set before w runs so that step and the callbacks see the open
        // database.
        a = _db;
        w(_db);
        if (h != null) {
          final int _size = h.size();
          for (int _i = 0; _i < _size; _i++) {
            h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(SupportSQLiteDatabase _db) {
      }

      @Override
      public void f(SupportSQLiteDatabase _db) {
        DBUtil.a(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult g(SupportSQLiteDatabase _db) {
        // Expected schema for the table; compared to what is on disk, and any mismatch in columns,
        // nullability or key position fails the open with both versions in the message.
        final HashMap<String, TableInfo.Column> _columnsActionTokenSettingResponse = new HashMap<String, TableInfo.Column>(2);
        _columnsActionTokenSettingResponse.put("settings", new TableInfo.Column("settings", "TEXT", true, 0, null, 1));
        // Primary key position 1 marks lastChangedAt as the sole key column; settings has 0.
        _columnsActionTokenSettingResponse.put("lastChangedAt", new TableInfo.Column("lastChangedAt", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActionTokenSettingResponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActionTokenSettingResponse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActionTokenSettingResponse = new TableInfo("ActionTokenSettingResponse", _columnsActionTokenSettingResponse, _foreignKeysActionTokenSettingResponse, _indicesActionTokenSettingResponse);
        final TableInfo _existingActionTokenSettingResponse = TableInfo.a(_db, "ActionTokenSettingResponse");
        // On mismatch the message lists expected and found schemas to show which column differs.
        if (! _infoActionTokenSettingResponse.equals(_existingActionTokenSettingResponse)) {
          return new RoomOpenHelper.ValidationResult(false, "ActionTokenSettingResponse(com.mingle.global.model.response.ActionTokenSettingResponse).\n"
                  + " Expected:\n" + _infoActionTokenSettingResponse + "\n"
                  + " Found:\n" + _existingActionTokenSettingResponse);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0e5e30e5ff3b0c04a2fb5c146ef0ee02", "c1c51bcc3832bfc134380047648112a1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(configuration.a)
      .d(configuration.b)
      .c(_openCallback)
      .b();
    final SupportSQLiteOpenHelper _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker h() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only this table is tracked for invalidation; no shadow tables or views are involved.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ActionTokenSettingResponse");
  }

  @Override
  public void f() {
    // Clearing runs inside one transaction so the delete is all or nothing.
    super.c();
    final SupportSQLiteDatabase _db = super.n().getWritableDatabase();
    try {
      super.e();
      _db.H("DELETE FROM `ActionTokenSettingResponse`");
      super.D();
    } finally {
      // The transaction is always ended, even if the delete throws, before the checkpoint runs.
      super.j();
      // A full WAL checkpoint moves deleted pages into the main file so VACUUM can reclaim them;
      // the cursor is closed at once.
      _db.o0("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while one is still open.
      if (!_db.r0()) {
        _db.H("VACUUM");
      }
    }
  }

  @Override
  public ActionTokenDao getActionTokenDao() {
    // Lazily built once; the synchronized recheck stops two threads creating separate DAOs.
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
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ActionTokenDao.class, ActionTokenDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public List<Migration> k(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared for this schema.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> p() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }
}
