/*
 * Room's concrete database for tagging_table at schema version 1. createOpenHelper wires up a
 * RoomOpenHelper whose delegate creates, drops, opens and validates the schema, and the identity
 * hash stored in room_master_table is checked against the expected one. The DAO is created once
 * per database instance on first request, and clearAllTables empties the table from a background
 * thread.
 */
package com.elvelia.and.base.tracker.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TaggingDatabase_Impl extends TaggingDatabase {
  private volatile TaggingDao _taggingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // This is version 1, and the two hash strings are compared with what is stored to tell whether
    // the schema on disk matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps ids of deleted rows from being reused. content is NOT NULL, so
        // inserts with null content fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tagging_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash lets later opens detect a changed schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e2fc90b66f77dab44e5a0896b97a2de2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Registered callbacks are told of the destructive migration only after the table has been
        // dropped.
        _db.execSQL("DROP TABLE IF EXISTS `tagging_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before user callbacks run, so an onOpen
        // callback sees a ready database.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema: id is INTEGER, not null and the first primary-key column, and content
        // is TEXT, not null and not part of the key. There are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsTaggingTable = new HashMap<String, TableInfo.Column>(2);
        _columnsTaggingTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaggingTable.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaggingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaggingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaggingTable = new TableInfo("tagging_table", _columnsTaggingTable, _foreignKeysTaggingTable, _indicesTaggingTable);
        final TableInfo _existingTaggingTable = TableInfo.read(_db, "tagging_table");
        // Any difference, such as a missing column or a nullable content, returns an invalid
        // result whose message lists the expected and found tables.
        if (! _infoTaggingTable.equals(_existingTaggingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "tagging_table(com.elvelia.and.base.tracker.repository.TaggingData).\n"
                  + " Expected:\n" + _infoTaggingTable + "\n"
                  + " Found:\n" + _existingTaggingTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e2fc90b66f77dab44e5a0896b97a2de2", "58642437c8f6dd0d5432487f66ec51db");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Change notifications cover only tagging_table, with no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tagging_table");
  }

  @Override
  public void clearAllTables() {
    // This must run off the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tagging_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint and VACUUM run after the transaction ends. VACUUM is skipped while a
      // transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TaggingDao.class, TaggingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TaggingDao taggingDao() {
    // Double-checked locking on the volatile field makes concurrent first calls share one
    // TaggingDao_Impl.
    if (_taggingDao != null) {
      return _taggingDao;
    } else {
      synchronized(this) {
        if(_taggingDao == null) {
          _taggingDao = new TaggingDao_Impl(this);
        }
        return _taggingDao;
      }
    }
  }
}
