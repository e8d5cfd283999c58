/*
 * Persists History records in the history table with Room: the id as a UUID blob, timestamps as
 * longs, an optional deleted_at and convo_name, and the HistoryType as its constant name. Three
 * statement adapters built in the constructor turn an entity into bound statement arguments.
 * insert, delete and update wrap those adapters in a transaction on the shared database, so each
 * call commits or rolls back as a whole. getAll and loadAllByIds read rows back, mapping columns
 * by name and turning type text back into constants through the private enum helpers.
 */
package com.dortevio.rizz.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dortevio.rizz.database.entity.History;
import com.dortevio.rizz.database.entity.HistoryType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
  private final RoomDatabase __db;

  // Shared by both insert overloads.
  private final EntityInsertionAdapter<History> __insertionAdapterOfHistory;

  private final EntityDeletionOrUpdateAdapter<History> __deletionAdapterOfHistory;

  private final EntityDeletionOrUpdateAdapter<History> __updateAdapterOfHistory;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, History value) {
        // Indices 1 to 6 match the INSERT's column order; adding a column means adding a
        // placeholder and a bind here and in the update adapter.
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getId()));
        statement.bindLong(2, value.getCreated_at());
        statement.bindLong(3, value.getUpdated_at());
        // A null deleted_at is bound as SQL NULL, which the reads turn back into null.
        if (value.getDeleted_at() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getDeleted_at());
        }
        // HistoryType is stored as text; a null type makes the switch throw NullPointerException
        // before anything is written.
        final String _tmp = __historyTypeEnumToString(value.getHistoryType());
        statement.bindString(5, _tmp);
        // convo_name is optional and may be stored as NULL.
        if (value.getConvoName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getConvoName());
        }
      }

      @Override
      protected String createQuery() {
        // A second insert with an existing id replaces the row.
        return "INSERT OR REPLACE INTO `history` (`id`,`created_at`,`updated_at`,`deleted_at`,`history_type`,`convo_name`) VALUES (?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, History value) {
        // Only the id is bound, so other fields may be stale without changing which row is
        // deleted.
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getId()));
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `history` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, History value) {
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getId()));
        statement.bindLong(2, value.getCreated_at());
        statement.bindLong(3, value.getUpdated_at());
        if (value.getDeleted_at() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getDeleted_at());
        }
        final String _tmp = __historyTypeEnumToString(value.getHistoryType());
        statement.bindString(5, _tmp);
        if (value.getConvoName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getConvoName());
        }
        // Seventh argument fills WHERE id; it equals the first, so the row keeps its id.
        statement.bindBlob(7, UUIDUtil.convertUUIDToByte(value.getId()));
      }

      @Override
      protected String createQuery() {
        // OR ABORT: a constraint failure throws and leaves the row as it was.
        return "UPDATE OR ABORT `history` SET `id` = ?,`created_at` = ?,`updated_at` = ?,`deleted_at` = ?,`history_type` = ?,`convo_name` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public void insert(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception skips setTransactionSuccessful, so endTransaction rolls the insert back.
      __insertionAdapterOfHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final History... histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole array: a failure on any element undoes every element
      // inserted before it.
      __insertionAdapterOfHistory.insert(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final History... histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are deleted one id at a time inside the same transaction; ids not in the table are
      // skipped without error.
      __deletionAdapterOfHistory.handleMultiple(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count is not returned, so callers cannot tell whether the id existed.
      __updateAdapterOfHistory.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<History> getAll() {
    final String _sql = "SELECT * FROM history";
    // Released in the finally block so the query object goes back to Room.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
      final int _cursorIndexOfHistoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "history_type");
      final int _cursorIndexOfConvoName = CursorUtil.getColumnIndexOrThrow(_cursor, "convo_name");
      // Capacity comes from the cursor count; no rows gives an empty list.
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final History _item;
        final UUID _tmpId;
        _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final Long _tmpDeleted_at;
        // isNull is checked first since getLong returns a primitive and cannot report NULL.
        if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
          _tmpDeleted_at = null;
        } else {
          _tmpDeleted_at = _cursor.getLong(_cursorIndexOfDeletedAt);
        }
        final HistoryType _tmpHistoryType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfHistoryType);
        // Text other than SCREENSHOT or CONVO throws IllegalArgumentException, failing the whole
        // call.
        _tmpHistoryType = __historyTypeStringToEnum(_tmp);
        final String _tmpConvoName;
        if (_cursor.isNull(_cursorIndexOfConvoName)) {
          _tmpConvoName = null;
        } else {
          _tmpConvoName = _cursor.getString(_cursorIndexOfConvoName);
        }
        _item = new History(_tmpId,_tmpCreated_at,_tmpUpdated_at,_tmpDeleted_at,_tmpHistoryType,_tmpConvoName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on success and on failure alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<History> loadAllByIds(final List<UUID> historyIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM history WHERE id IN (");
    final int _inputSize = historyIds.size();
    // One placeholder per id: two ids give IN (?,?), bound at indices 1 and 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding follows list order; the results are not sorted to match it.
    for (UUID _item : historyIds) {
      _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(_item));
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
      final int _cursorIndexOfHistoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "history_type");
      final int _cursorIndexOfConvoName = CursorUtil.getColumnIndexOrThrow(_cursor, "convo_name");
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final History _item_1;
        final UUID _tmpId;
        _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final Long _tmpDeleted_at;
        if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
          _tmpDeleted_at = null;
        } else {
          _tmpDeleted_at = _cursor.getLong(_cursorIndexOfDeletedAt);
        }
        final HistoryType _tmpHistoryType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfHistoryType);
        _tmpHistoryType = __historyTypeStringToEnum(_tmp);
        final String _tmpConvoName;
        if (_cursor.isNull(_cursorIndexOfConvoName)) {
          _tmpConvoName = null;
        } else {
          _tmpConvoName = _cursor.getString(_cursorIndexOfConvoName);
        }
        _item_1 = new History(_tmpId,_tmpCreated_at,_tmpUpdated_at,_tmpDeleted_at,_tmpHistoryType,_tmpConvoName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No TypeConverter classes are needed; UUIDs and HistoryType are converted inline.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Writes the constant's name as it is; stored rows depend on this text, so changing a returned
  // string would leave old rows unreadable by the reverse mapping.
  private String __historyTypeEnumToString(@NonNull final HistoryType _value) {
    switch (_value) {
      case SCREENSHOT: return "SCREENSHOT";
      case CONVO: return "CONVO";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Matching is exact and case-sensitive, so "convo" is rejected with IllegalArgumentException.
  private HistoryType __historyTypeStringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "SCREENSHOT": return HistoryType.SCREENSHOT;
      case "CONVO": return HistoryType.CONVO;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
