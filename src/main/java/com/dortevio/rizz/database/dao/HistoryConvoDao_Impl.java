/*
 * Stores and reads HistoryConvo rows in the history_convo table through Room, each row keyed by a
 * UUID held as a byte blob and linked to a history by history_id. The constructor builds three
 * statement adapters, one each for insert, delete and update, that bind an entity's fields to
 * numbered placeholders. The write methods run those adapters inside a transaction on the shared
 * RoomDatabase. The two reads run a SELECT, look up column positions by name once, and rebuild
 * each entity row by row. The who column holds the text of the WhoSaid constant, converted by the
 * two private helpers at the end.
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

import com.dortevio.rizz.database.entity.HistoryConvo;
import com.dortevio.rizz.database.entity.WhoSaid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryConvoDao_Impl implements HistoryConvoDao {
  // Shared database handle that every adapter, transaction and query in this class runs against.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insert overloads.
  private final EntityInsertionAdapter<HistoryConvo> __insertionAdapterOfHistoryConvo;

  private final EntityDeletionOrUpdateAdapter<HistoryConvo> __deletionAdapterOfHistoryConvo;

  // Update adapter; it binds the id twice, once for SET and once for WHERE.
  private final EntityDeletionOrUpdateAdapter<HistoryConvo> __updateAdapterOfHistoryConvo;

  public HistoryConvoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryConvo = new EntityInsertionAdapter<HistoryConvo>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, HistoryConvo value) {
        // Placeholder numbers follow the column list in createQuery; a value bound to the wrong
        // index lands in the wrong column, and SQLite raises no error if the types still fit.
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getId()));
        statement.bindBlob(2, UUIDUtil.convertUUIDToByte(value.getHistoryId()));
        statement.bindLong(3, value.getCreated_at());
        statement.bindLong(4, value.getUpdated_at());
        // deleted_at is a nullable Long, so null is bound as SQL NULL; unboxing it instead would
        // throw NullPointerException.
        if (value.getDeleted_at() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getDeleted_at());
        }
        // A null who makes the converter's switch throw NullPointerException, so who is never
        // stored as NULL.
        final String _tmp = __whoSaidEnumToString(value.getWho());
        statement.bindString(6, _tmp);
        if (value.getWhat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getWhat());
        }
        statement.bindLong(8, value.getOrder());
      }

      @Override
      protected String createQuery() {
        // OR REPLACE makes a duplicate id replace the existing row, as the dao's REPLACE asks.
        return "INSERT OR REPLACE INTO `history_convo` (`id`,`history_id`,`created_at`,`updated_at`,`deleted_at`,`who`,`what`,`order`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfHistoryConvo = new EntityDeletionOrUpdateAdapter<HistoryConvo>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, HistoryConvo value) {
        // Delete matches on id only; the other fields of the passed entity play no part.
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getId()));
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `history_convo` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfHistoryConvo = new EntityDeletionOrUpdateAdapter<HistoryConvo>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, HistoryConvo value) {
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getId()));
        statement.bindBlob(2, UUIDUtil.convertUUIDToByte(value.getHistoryId()));
        statement.bindLong(3, value.getCreated_at());
        statement.bindLong(4, value.getUpdated_at());
        if (value.getDeleted_at() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getDeleted_at());
        }
        final String _tmp = __whoSaidEnumToString(value.getWho());
        statement.bindString(6, _tmp);
        if (value.getWhat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getWhat());
        }
        statement.bindLong(8, value.getOrder());
        // Ninth placeholder is the WHERE id; SET writes the same id, so the primary key never
        // changes here, and an entity whose id has no row updates nothing.
        statement.bindBlob(9, UUIDUtil.convertUUIDToByte(value.getId()));
      }

      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint failure throw and undo this statement's changes.
        return "UPDATE OR ABORT `history_convo` SET `id` = ?,`history_id` = ?,`created_at` = ?,`updated_at` = ?,`deleted_at` = ?,`who` = ?,`what` = ?,`order` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public void insert(final HistoryConvo convo) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfHistoryConvo.insert(convo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final HistoryConvo... convos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items share one transaction: if the third of five fails, the first two are rolled back
      // too.
      __insertionAdapterOfHistoryConvo.insert(convos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HistoryConvo... convos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity runs its own DELETE by id; the count of deleted rows is dropped, so ids with
      // no row pass silently.
      __deletionAdapterOfHistoryConvo.handleMultiple(convos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final HistoryConvo convo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is discarded; updating an entity whose id
      // is not stored changes nothing and raises no error.
      __updateAdapterOfHistoryConvo.handle(convo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HistoryConvo> getAll() {
    final String _sql = "SELECT * FROM history_convo";
    // Query object with zero bind arguments; it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false and null mean no copy of the cursor is made and no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once, before the loop; a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
      final int _cursorIndexOfWho = CursorUtil.getColumnIndexOrThrow(_cursor, "who");
      final int _cursorIndexOfWhat = CursorUtil.getColumnIndexOrThrow(_cursor, "what");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      // Pre-sized to the row count; an empty table returns an empty list, never null.
      final List<HistoryConvo> _result = new ArrayList<HistoryConvo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HistoryConvo _item;
        final UUID _tmpId;
        _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
        final UUID _tmpHistoryId;
        _tmpHistoryId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfHistoryId));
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
        final WhoSaid _tmpWho;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWho);
        // A stored string other than me or them throws IllegalArgumentException, and the whole
        // read fails, not just that row.
        _tmpWho = __whoSaidStringToEnum(_tmp);
        final String _tmpWhat;
        if (_cursor.isNull(_cursorIndexOfWhat)) {
          _tmpWhat = null;
        } else {
          _tmpWhat = _cursor.getString(_cursorIndexOfWhat);
        }
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item = new HistoryConvo(_tmpId,_tmpHistoryId,_tmpCreated_at,_tmpUpdated_at,_tmpDeleted_at,_tmpWho,_tmpWhat,_tmpOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a conversion throws, so the cursor is always closed and the query object
      // released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HistoryConvo> loadAllByIds(final List<UUID> historyConvosIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM history_convo WHERE id IN (");
    final int _inputSize = historyConvosIds.size();
    // Adds one ? per id: for three ids the SQL ends in IN (?,?,?) and the ids are bound to indices
    // 1 to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order, but rows come back in the order SQLite returns them; an id
    // listed twice still yields its row once, and ids with no row are simply absent.
    for (UUID _item : historyConvosIds) {
      _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(_item));
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
      final int _cursorIndexOfWho = CursorUtil.getColumnIndexOrThrow(_cursor, "who");
      final int _cursorIndexOfWhat = CursorUtil.getColumnIndexOrThrow(_cursor, "what");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final List<HistoryConvo> _result = new ArrayList<HistoryConvo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HistoryConvo _item_1;
        final UUID _tmpId;
        _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
        final UUID _tmpHistoryId;
        _tmpHistoryId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfHistoryId));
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
        final WhoSaid _tmpWho;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWho);
        _tmpWho = __whoSaidStringToEnum(_tmp);
        final String _tmpWhat;
        if (_cursor.isNull(_cursorIndexOfWhat)) {
          _tmpWhat = null;
        } else {
          _tmpWhat = _cursor.getString(_cursorIndexOfWhat);
        }
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item_1 = new HistoryConvo(_tmpId,_tmpHistoryId,_tmpCreated_at,_tmpUpdated_at,_tmpDeleted_at,_tmpWho,_tmpWhat,_tmpOrder);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because UUID and enum columns are handled inline by UUIDUtil and the private converters
  // below, not by TypeConverter classes.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps each WhoSaid constant to its exact name text, the form stored in the who column; the
  // default branch is reached only by a constant not listed here.
  private String __whoSaidEnumToString(@NonNull final WhoSaid _value) {
    switch (_value) {
      case me: return "me";
      case them: return "them";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Inverse of the converter above; the case labels must stay in step with it, or rows written by
  // one cannot be read by the other.
  private WhoSaid __whoSaidStringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "me": return WhoSaid.me;
      case "them": return WhoSaid.them;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
