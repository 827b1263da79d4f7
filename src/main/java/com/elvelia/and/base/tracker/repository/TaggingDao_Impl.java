/*
 * Room data access for tagging_table, whose rows pair an integer id with a text content. Inserts,
 * list deletes and single-row deletes each run inside a transaction. Reads bind a query, walk the
 * cursor into TaggingData objects, then close the cursor and release the statement in finally. The
 * prepared single-row delete is shared across calls and is acquired and released around each use.
 */
package com.elvelia.and.base.tracker.repository;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TaggingDao_Impl implements TaggingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TaggingData> __insertionAdapterOfTaggingData;

  private final EntityDeletionOrUpdateAdapter<TaggingData> __deletionAdapterOfTaggingData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDataById;

  public TaggingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaggingData = new EntityInsertionAdapter<TaggingData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next autoincrement id. For
        // example, a TaggingData with id 0 gets a new id, while one with id 7 is stored as 7 and
        // aborts if row 7 already exists.
        return "INSERT OR ABORT INTO `tagging_table` (`id`,`content`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaggingData value) {
        stmt.bindLong(1, value.id);
        // A null content is bound as NULL, but the table declares content NOT NULL, so such a row
        // fails the insert.
        if (value.content == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.content);
        }
      }
    };
    this.__deletionAdapterOfTaggingData = new EntityDeletionOrUpdateAdapter<TaggingData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tagging_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaggingData value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteDataById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "Delete from tagging_table where id = ?";
      }
    };
  }

  @Override
  public void insert(TaggingData... taggingData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction. If any row fails, endTransaction runs without success and
      // none of the batch is kept.
      __insertionAdapterOfTaggingData.insert(taggingData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDataList(List<TaggingData> taggingDataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each row is deleted by its id alone. Ids not in the table delete nothing, and a failure
      // rolls back the whole list.
      __deletionAdapterOfTaggingData.handleMultiple(taggingDataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDataById(int id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction opens and released in finally, so it is
    // returned even when the delete throws.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDataById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDataById.release(_stmt);
    }
  }

  @Override
  public List<TaggingData> getTaggingDataListByLimit(int limit) {
    // There is no ORDER BY, so SQL does not fix which rows come back. SQLite treats a negative
    // limit as no limit.
    final String _sql = "SELECT * from tagging_table limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // getCount sizes the list to the number of rows returned.
      final List<TaggingData> _result = new ArrayList<TaggingData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaggingData _item;
        _item = new TaggingData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getTaggingRowCount() {
    final String _sql = "SELECT count(*) from tagging_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields one row, so the fallback to 0 is reached only if the cursor is
      // empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since both columns map to plain types.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
