/*
 * Maps HistoryReply objects to rows of the history_reply table and back, through the RoomDatabase
 * passed to the constructor. Three statement adapters, built once in the constructor, hold the SQL
 * and the value binding for insert, delete and update. Each write method wraps its adapter call in
 * a transaction on that shared database. The read methods run a SELECT, find every column by name
 * and rebuild one HistoryReply per row, turning blobs into UUIDs, 0/1 integers into booleans and
 * SQL NULL into Java null. observeByHistoryId hands the same row mapping to a Flow that queries
 * again whenever the table changes.
 */
package com.dortevio.rizz.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dortevio.rizz.database.entity.HistoryReply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryReplyDao_Impl implements HistoryReplyDao {
  // Every query and transaction in this class goes through this database, and the adapters below
  // are bound to it as well.
  private final RoomDatabase __db;

  // Reused for every insert; it binds all fourteen columns in the order of its INSERT column list.
  private final EntityInsertionAdapter<HistoryReply> __insertionAdapterOfHistoryReply;

  // Deletes by primary key alone, so only the id of the passed object decides which row goes.
  private final EntityDeletionOrUpdateAdapter<HistoryReply> __deletionAdapterOfHistoryReply;

  // Rewrites every column of the row whose id matches, so the object's nulls overwrite stored
  // values too.
  private final EntityDeletionOrUpdateAdapter<HistoryReply> __updateAdapterOfHistoryReply;

  // Builds the three adapters once, each tied to the same database, so later writes only bind
  // values.
  public HistoryReplyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryReply = new EntityInsertionAdapter<HistoryReply>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE makes a duplicate id replace the existing row.
        return "INSERT OR REPLACE INTO `history_reply` (`id`,`history_id`,`text`,`created_at`,`updated_at`,`deleted_at`,`copied`,`deleted`,`similar_to_id`,`custom_request`,`tones`,`requested_language`,`is_chargeable`,`is_error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HistoryReply value) {
        // id and history_id are bound without a null check, so both must be set; a UUID is stored
        // as the blob from UUIDUtil, and the readers turn it back with the matching call.
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getId()));
        stmt.bindBlob(2, UUIDUtil.convertUUIDToByte(value.getHistoryId()));
        // Nulls take the bindNull path so that reading back with an isNull check restores null and
        // not some other value.
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        // Both timestamps are primitive longs, so they are always bound as numbers and never as
        // NULL.
        stmt.bindLong(4, value.getCreated_at());
        stmt.bindLong(5, value.getUpdated_at());
        // deleted_at is a boxed Long; null stays NULL in the column, and the readers map NULL back
        // to null rather than to 0.
        if (value.getDeleted_at() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDeleted_at());
        }
        // Booleans are stored as 1 or 0; the readers treat any non-zero value as true.
        final int _tmp = value.getCopied() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getSimilarToId() == null) {
          stmt.bindNull(9);
        } else {
          // When present, similar_to_id is stored in the same blob form as id, so it can be
          // compared with stored ids.
          stmt.bindBlob(9, UUIDUtil.convertUUIDToByte(value.getSimilarToId()));
        }
        if (value.getCustomRequest() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomRequest());
        }
        if (value.getTones() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTones());
        }
        if (value.getRequestedLanguage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRequestedLanguage());
        }
        final int _tmp_2 = value.isChargeable() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3 = value.isError() ? 1 : 0;
        // Index 14 must stay in step with the fourteenth column of the INSERT list; a new column
        // means changing the SQL, this binding and the three readers together.
        stmt.bindLong(14, _tmp_3);
      }
    };
    this.__deletionAdapterOfHistoryReply = new EntityDeletionOrUpdateAdapter<HistoryReply>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `history_reply` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HistoryReply value) {
        // Only the primary key is bound, so an object whose other fields differ from the stored
        // row still deletes that row.
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getId()));
      }
    };
    this.__updateAdapterOfHistoryReply = new EntityDeletionOrUpdateAdapter<HistoryReply>(__db) {
      @Override
      protected String createQuery() {
        // The id appears both in SET and in WHERE, and both take the object's own id, so an update
        // never moves a row to another key.
        return "UPDATE OR ABORT `history_reply` SET `id` = ?,`history_id` = ?,`text` = ?,`created_at` = ?,`updated_at` = ?,`deleted_at` = ?,`copied` = ?,`deleted` = ?,`similar_to_id` = ?,`custom_request` = ?,`tones` = ?,`requested_language` = ?,`is_chargeable` = ?,`is_error` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HistoryReply value) {
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getId()));
        stmt.bindBlob(2, UUIDUtil.convertUUIDToByte(value.getHistoryId()));
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        stmt.bindLong(4, value.getCreated_at());
        stmt.bindLong(5, value.getUpdated_at());
        if (value.getDeleted_at() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDeleted_at());
        }
        final int _tmp = value.getCopied() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getSimilarToId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindBlob(9, UUIDUtil.convertUUIDToByte(value.getSimilarToId()));
        }
        if (value.getCustomRequest() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomRequest());
        }
        if (value.getTones() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTones());
        }
        if (value.getRequestedLanguage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRequestedLanguage());
        }
        final int _tmp_2 = value.isChargeable() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3 = value.isError() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        // Parameter 15 feeds the WHERE clause with the same id as parameter 1; if no row has that
        // id, nothing changes and no error is raised.
        stmt.bindBlob(15, UUIDUtil.convertUUIDToByte(value.getId()));
      }
    };
  }

  // Runs the insert in its own transaction; if the adapter throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back.
  @Override
  public void insert(final HistoryReply historyReply) {
    // Checks that this blocking call is not made from inside a suspending Room transaction, and
    // throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryReply.insert(historyReply);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts every given reply in one transaction, so one failure rolls back the whole batch; with
  // OR REPLACE, a later object in the batch with a repeated id replaces the earlier one.
  @Override
  public void insert(final HistoryReply... historyReplies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryReply.insert(historyReplies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each reply by id inside one transaction; an id with no row affects nothing and raises
  // no error.
  @Override
  public void delete(final HistoryReply... historyReplies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHistoryReply.handleMultiple(historyReplies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // With UPDATE OR ABORT, a constraint violation aborts the statement and throws, and the finally
  // block then rolls the transaction back.
  @Override
  public void update(final HistoryReply historyReply) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHistoryReply.handle(historyReply);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every row, with the deleted flag set or not, since the query has no WHERE clause; rows
  // come back in whatever order SQLite returns them.
  @Override
  public List<HistoryReply> getAll() {
    final String _sql = "SELECT * FROM history_reply";
    // No arguments, since the query has no placeholders; the statement comes from a shared pool
    // and must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil not to copy the cursor into memory, and the null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
      final int _cursorIndexOfCopied = CursorUtil.getColumnIndexOrThrow(_cursor, "copied");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSimilarToId = CursorUtil.getColumnIndexOrThrow(_cursor, "similar_to_id");
      final int _cursorIndexOfCustomRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_request");
      final int _cursorIndexOfTones = CursorUtil.getColumnIndexOrThrow(_cursor, "tones");
      final int _cursorIndexOfRequestedLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "requested_language");
      final int _cursorIndexOfIsChargeable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_chargeable");
      final int _cursorIndexOfIsError = CursorUtil.getColumnIndexOrThrow(_cursor, "is_error");
      // Sized to the row count up front, so the list does not grow while it is filled.
      final List<HistoryReply> _result = new ArrayList<HistoryReply>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UUID _tmpId;
        // No isNull check here: id and history_id are taken to be present on every row.
        _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
        final UUID _tmpHistoryId;
        _tmpHistoryId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfHistoryId));
        final String _tmpText;
        // Text columns go through a null check first, so a NULL reaches the object as null.
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final Long _tmpDeleted_at;
        // The check matters here because getLong on NULL returns 0, which would turn an unset
        // deletion time into zero.
        if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
          _tmpDeleted_at = null;
        } else {
          _tmpDeleted_at = _cursor.getLong(_cursorIndexOfDeletedAt);
        }
        final boolean _tmpCopied;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCopied);
        // Any non-zero stored value reads as true: 1 and 2 both give true, and only 0 gives false.
        _tmpCopied = _tmp != 0;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        final UUID _tmpSimilarToId;
        if (_cursor.isNull(_cursorIndexOfSimilarToId)) {
          _tmpSimilarToId = null;
        } else {
          _tmpSimilarToId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfSimilarToId));
        }
        final String _tmpCustomRequest;
        if (_cursor.isNull(_cursorIndexOfCustomRequest)) {
          _tmpCustomRequest = null;
        } else {
          _tmpCustomRequest = _cursor.getString(_cursorIndexOfCustomRequest);
        }
        final String _tmpTones;
        if (_cursor.isNull(_cursorIndexOfTones)) {
          _tmpTones = null;
        } else {
          _tmpTones = _cursor.getString(_cursorIndexOfTones);
        }
        final String _tmpRequestedLanguage;
        if (_cursor.isNull(_cursorIndexOfRequestedLanguage)) {
          _tmpRequestedLanguage = null;
        } else {
          _tmpRequestedLanguage = _cursor.getString(_cursorIndexOfRequestedLanguage);
        }
        final boolean _tmpIsChargeable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsChargeable);
        _tmpIsChargeable = _tmp_2 != 0;
        final boolean _tmpIsError;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsError);
        _tmpIsError = _tmp_3 != 0;
        // The argument order must match the HistoryReply constructor; swapping two neighbours of
        // the same type, such as the two longs or the String columns, would still compile and mix
        // up the fields.
        _result.add(new HistoryReply(_tmpId,_tmpHistoryId,_tmpText,_tmpCreated_at,_tmpUpdated_at,_tmpDeleted_at,_tmpCopied,_tmpDeleted,_tmpSimilarToId,_tmpCustomRequest,_tmpTones,_tmpRequestedLanguage,_tmpIsChargeable,_tmpIsError));
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one placeholder per id; for example, three ids give "WHERE id IN (?,?,?)" with three
  // bound arguments. A repeated id matches its row only once, and no ORDER BY is used, so the
  // result need not line up with the input list.
  @Override
  public List<HistoryReply> loadAllByIds(final List<UUID> historyRepliesIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM history_reply WHERE id IN (");
    final int _inputSize = historyRepliesIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids, because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameters are numbered from 1.
    int _argIndex = 1;
    for (UUID _item : historyRepliesIds) {
      // Ids are bound in the same blob form used on insert, so equal UUIDs match as equal blobs.
      _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(_item));
      _argIndex++;
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // From here on, the row mapping is the same as in getAll.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
      final int _cursorIndexOfCopied = CursorUtil.getColumnIndexOrThrow(_cursor, "copied");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSimilarToId = CursorUtil.getColumnIndexOrThrow(_cursor, "similar_to_id");
      final int _cursorIndexOfCustomRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_request");
      final int _cursorIndexOfTones = CursorUtil.getColumnIndexOrThrow(_cursor, "tones");
      final int _cursorIndexOfRequestedLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "requested_language");
      final int _cursorIndexOfIsChargeable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_chargeable");
      final int _cursorIndexOfIsError = CursorUtil.getColumnIndexOrThrow(_cursor, "is_error");
      final List<HistoryReply> _result = new ArrayList<HistoryReply>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UUID _tmpId;
        _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
        final UUID _tmpHistoryId;
        _tmpHistoryId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfHistoryId));
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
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
        final boolean _tmpCopied;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCopied);
        _tmpCopied = _tmp != 0;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        final UUID _tmpSimilarToId;
        if (_cursor.isNull(_cursorIndexOfSimilarToId)) {
          _tmpSimilarToId = null;
        } else {
          _tmpSimilarToId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfSimilarToId));
        }
        final String _tmpCustomRequest;
        if (_cursor.isNull(_cursorIndexOfCustomRequest)) {
          _tmpCustomRequest = null;
        } else {
          _tmpCustomRequest = _cursor.getString(_cursorIndexOfCustomRequest);
        }
        final String _tmpTones;
        if (_cursor.isNull(_cursorIndexOfTones)) {
          _tmpTones = null;
        } else {
          _tmpTones = _cursor.getString(_cursorIndexOfTones);
        }
        final String _tmpRequestedLanguage;
        if (_cursor.isNull(_cursorIndexOfRequestedLanguage)) {
          _tmpRequestedLanguage = null;
        } else {
          _tmpRequestedLanguage = _cursor.getString(_cursorIndexOfRequestedLanguage);
        }
        final boolean _tmpIsChargeable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsChargeable);
        _tmpIsChargeable = _tmp_2 != 0;
        final boolean _tmpIsError;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsError);
        _tmpIsError = _tmp_3 != 0;
        _result.add(new HistoryReply(_tmpId,_tmpHistoryId,_tmpText,_tmpCreated_at,_tmpUpdated_at,_tmpDeleted_at,_tmpCopied,_tmpDeleted,_tmpSimilarToId,_tmpCustomRequest,_tmpTones,_tmpRequestedLanguage,_tmpIsChargeable,_tmpIsError));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a cold Flow: nothing runs until it is collected. Then the callable runs once, and
  // again after each change Room reports on history_reply, emitting the whole list each time.
  @Override
  public Flow<List<HistoryReply>> observeByHistoryId(final UUID historyId) {
    // The parentheses around the placeholder change nothing; this is a plain equality test on the
    // history_id blob.
    final String _sql = "SELECT * FROM history_reply WHERE history_id = (?)";
    // Bound only once here, and the same statement is reused on every re-query, so each emission
    // uses this historyId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindBlob(1, UUIDUtil.convertUUIDToByte(historyId));
    // false means the query is not wrapped in a transaction; the table array tells Room which
    // table's changes should trigger a new query.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"history_reply"}, new Callable<List<HistoryReply>>() {
      @Override
      public List<HistoryReply> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfCopied = CursorUtil.getColumnIndexOrThrow(_cursor, "copied");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSimilarToId = CursorUtil.getColumnIndexOrThrow(_cursor, "similar_to_id");
          final int _cursorIndexOfCustomRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_request");
          final int _cursorIndexOfTones = CursorUtil.getColumnIndexOrThrow(_cursor, "tones");
          final int _cursorIndexOfRequestedLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "requested_language");
          final int _cursorIndexOfIsChargeable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_chargeable");
          final int _cursorIndexOfIsError = CursorUtil.getColumnIndexOrThrow(_cursor, "is_error");
          // Each run builds a fresh list, so a collector can keep an earlier emission without it
          // changing underneath.
          final List<HistoryReply> _result = new ArrayList<HistoryReply>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UUID _tmpId;
            _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
            final UUID _tmpHistoryId;
            _tmpHistoryId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfHistoryId));
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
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
            final boolean _tmpCopied;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCopied);
            _tmpCopied = _tmp != 0;
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            final UUID _tmpSimilarToId;
            if (_cursor.isNull(_cursorIndexOfSimilarToId)) {
              _tmpSimilarToId = null;
            } else {
              _tmpSimilarToId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfSimilarToId));
            }
            final String _tmpCustomRequest;
            if (_cursor.isNull(_cursorIndexOfCustomRequest)) {
              _tmpCustomRequest = null;
            } else {
              _tmpCustomRequest = _cursor.getString(_cursorIndexOfCustomRequest);
            }
            final String _tmpTones;
            if (_cursor.isNull(_cursorIndexOfTones)) {
              _tmpTones = null;
            } else {
              _tmpTones = _cursor.getString(_cursorIndexOfTones);
            }
            final String _tmpRequestedLanguage;
            if (_cursor.isNull(_cursorIndexOfRequestedLanguage)) {
              _tmpRequestedLanguage = null;
            } else {
              _tmpRequestedLanguage = _cursor.getString(_cursorIndexOfRequestedLanguage);
            }
            final boolean _tmpIsChargeable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsChargeable);
            _tmpIsChargeable = _tmp_2 != 0;
            final boolean _tmpIsError;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsError);
            _tmpIsError = _tmp_3 != 0;
            _result.add(new HistoryReply(_tmpId,_tmpHistoryId,_tmpText,_tmpCreated_at,_tmpUpdated_at,_tmpDeleted_at,_tmpCopied,_tmpDeleted,_tmpSimilarToId,_tmpCustomRequest,_tmpTones,_tmpRequestedLanguage,_tmpIsChargeable,_tmpIsError));
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement has to outlive a single run because the
          // flow queries again.
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when the garbage collector finalizes this
      // callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because no column here needs a custom type converter; UUID, String, long
  // and boolean values are all converted by the code above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
