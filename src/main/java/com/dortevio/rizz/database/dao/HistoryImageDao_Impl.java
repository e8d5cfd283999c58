/*
 * Implements the HistoryImageDao reads and writes for the history_image table on a Room database.
 * Writes go through three statement adapters built once in the constructor, each binding a
 * HistoryImage's fields to numbered SQL placeholders. Every write method wraps its adapter call in
 * its own transaction. Reads map each cursor row back into a HistoryImage and close the cursor and
 * release the statement in finally blocks. UUIDs are stored as byte blobs through UUIDUtil, and
 * the image Uri is stored as text through a BaseTypeConverter that is fetched lazily and shared by
 * all adapters and queries.
 */
package com.dortevio.rizz.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dortevio.rizz.database.converter.BaseTypeConverter;
import com.dortevio.rizz.database.entity.HistoryImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryImageDao_Impl implements HistoryImageDao {
  private final RoomDatabase __db;

  // Prepared insert adapter; the order of its bind calls must match the column list in its
  // createQuery.
  private final EntityInsertionAdapter<HistoryImage> __insertionAdapterOfHistoryImage;

  // Binds only the id, so deleting an entity whose id has no row changes nothing.
  private final EntityDeletionOrUpdateAdapter<HistoryImage> __deletionAdapterOfHistoryImage;

  private final EntityDeletionOrUpdateAdapter<HistoryImage> __updateAdapterOfHistoryImage;

  // Stays null until the first call to __baseTypeConverter(); read it only through that accessor.
  private BaseTypeConverter __baseTypeConverter;

  public HistoryImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryImage = new EntityInsertionAdapter<HistoryImage>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, HistoryImage entity) {
        // Placeholders 1 to 7 follow the column list order, with id and history_id written as byte
        // blobs; reordering these calls would put values in the wrong columns.
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(entity.getId()));
        statement.bindBlob(2, UUIDUtil.convertUUIDToByte(entity.getHistoryId()));
        // The Uri goes through the shared converter, and a null result is bound as SQL NULL
        // through bindNull instead of bindString.
        final String _tmp = __baseTypeConverter().uriToString(entity.getImagePath());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getOcrText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOcrText());
        }
        // created_at and updated_at are primitive longs and are always bound; deleted_at is a
        // nullable Long, and null is stored as NULL.
        statement.bindLong(5, entity.getCreated_at());
        statement.bindLong(6, entity.getUpdated_at());
        if (entity.getDeleted_at() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getDeleted_at());
        }
      }

      @Override
      protected String createQuery() {
        // OR REPLACE makes an insert with an existing id replace that row.
        return "INSERT OR REPLACE INTO `history_image` (`id`,`history_id`,`image_path`,`ocr_text`,`created_at`,`updated_at`,`deleted_at`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfHistoryImage = new EntityDeletionOrUpdateAdapter<HistoryImage>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, HistoryImage entity) {
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(entity.getId()));
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `history_image` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfHistoryImage = new EntityDeletionOrUpdateAdapter<HistoryImage>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, HistoryImage entity) {
        // Placeholders 1 to 7 are the SET values, including id itself; placeholder 8 is the WHERE
        // id from the same entity, so the row keeps its id.
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(entity.getId()));
        statement.bindBlob(2, UUIDUtil.convertUUIDToByte(entity.getHistoryId()));
        final String _tmp = __baseTypeConverter().uriToString(entity.getImagePath());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getOcrText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOcrText());
        }
        statement.bindLong(5, entity.getCreated_at());
        statement.bindLong(6, entity.getUpdated_at());
        if (entity.getDeleted_at() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getDeleted_at());
        }
        statement.bindBlob(8, UUIDUtil.convertUUIDToByte(entity.getId()));
      }

      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation abort the statement, and the error reaches the
        // caller of update.
        return "UPDATE OR ABORT `history_image` SET `id` = ?,`history_id` = ?,`image_path` = ?,`ocr_text` = ?,`created_at` = ?,`updated_at` = ?,`deleted_at` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public void insert(final HistoryImage obj) {
    // Rejects this blocking call when the thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached, so
    // an exception from the insert rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryImage.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final HistoryImage... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities in the array are inserted in this one transaction, so a failure on any of
      // them keeps none; an empty array writes nothing.
      __insertionAdapterOfHistoryImage.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HistoryImage... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per entity, all inside this transaction, so a failure part way
      // through rolls back the earlier deletes.
      __deletionAdapterOfHistoryImage.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final HistoryImage obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this entity; the affected row count is not returned, so a missing id
      // passes without error.
      __updateAdapterOfHistoryImage.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HistoryImage> getAll() {
    // Has no WHERE or ORDER BY, so rows with deleted_at set are returned too, in no guaranteed
    // order.
    final String _sql = "SELECT * FROM history_image";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is queried directly on the database, without copying it and without a
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop; a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfOcrText = CursorUtil.getColumnIndexOrThrow(_cursor, "ocr_text");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
      final List<HistoryImage> _result = new ArrayList<HistoryImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final java.util.UUID _tmpId;
        // id and history_id are read as blobs with no null check and decoded from the byte form
        // the adapters write.
        _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
        final java.util.UUID _tmpHistoryId;
        _tmpHistoryId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfHistoryId));
        final android.net.Uri _tmpImagePath;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfImagePath);
        }
        // A NULL image_path reaches stringToUri as null.
        _tmpImagePath = __baseTypeConverter().stringToUri(_tmp);
        final String _tmpOcrText;
        if (_cursor.isNull(_cursorIndexOfOcrText)) {
          _tmpOcrText = null;
        } else {
          _tmpOcrText = _cursor.getString(_cursorIndexOfOcrText);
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
        // One HistoryImage is added per cursor row, in cursor order.
        _result.add(new HistoryImage(_tmpId,_tmpHistoryId,_tmpImagePath,_tmpOcrText,_tmpCreated_at,_tmpUpdated_at,_tmpDeleted_at));
      }
      return _result;
    } finally {
      // Runs in finally, so a mapping failure still closes the cursor and returns the statement to
      // its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HistoryImage> loadAllByIds(final List<UUID> historyImagesIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built per call because the number of placeholders depends on the list size; three
    // ids give "IN (?,?,?)".
    _stringBuilder.append("SELECT * FROM history_image WHERE id IN (");
    final int _inputSize = historyImagesIds.size();
    // Appends one "?" per list element, so the bound argument count always equals
    // historyImagesIds.size().
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // With an empty list the argument count is 0 and no values are bound.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite placeholders are 1-based, so for three ids the blobs bind at indexes 1, 2 and 3.
    int _argIndex = 1;
    for (UUID _item : historyImagesIds) {
      _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(_item));
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfOcrText = CursorUtil.getColumnIndexOrThrow(_cursor, "ocr_text");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
      // A repeated id in the input still yields its row only once, because IN matches each row
      // against the whole set.
      final List<HistoryImage> _result = new ArrayList<HistoryImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final java.util.UUID _tmpId;
        _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
        final java.util.UUID _tmpHistoryId;
        _tmpHistoryId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfHistoryId));
        final android.net.Uri _tmpImagePath;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfImagePath);
        }
        _tmpImagePath = __baseTypeConverter().stringToUri(_tmp);
        final String _tmpOcrText;
        if (_cursor.isNull(_cursorIndexOfOcrText)) {
          _tmpOcrText = null;
        } else {
          _tmpOcrText = _cursor.getString(_cursorIndexOfOcrText);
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
        _result.add(new HistoryImage(_tmpId,_tmpHistoryId,_tmpImagePath,_tmpOcrText,_tmpCreated_at,_tmpUpdated_at,_tmpDeleted_at));
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the pooled query object, so _statement must not be used after this
      // point.
      _statement.release();
    }
  }

  // Names the converter classes this DAO needs the database to provide; __baseTypeConverter()
  // looks up exactly this class.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(BaseTypeConverter.class);
  }

  // Synchronized so that adapters and queries calling it at the same moment on different threads
  // fetch and store the converter once.
  private synchronized BaseTypeConverter __baseTypeConverter() {
    if (__baseTypeConverter == null) {
      __baseTypeConverter = __db.getTypeConverter(BaseTypeConverter.class);
    }
    return __baseTypeConverter;
  }
}
