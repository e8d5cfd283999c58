/*
 * Implements AppDatabase on Room. It builds the SQLite open helper that creates, opens and drops
 * the four history tables. It also reports those tables to the invalidation tracker so observing
 * queries refresh, and it hands out one DAO instance per type. Every DAO is constructed with this
 * database, so they share its connection and its transactions. clearAllTables empties every table
 * in one transaction, then checkpoints and compacts the file.
 */
package com.dortevio.rizz.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dortevio.rizz.database.dao.CombinedHistoryDao;
import com.dortevio.rizz.database.dao.CombinedHistoryDao_Impl;
import com.dortevio.rizz.database.dao.HistoryConvoDao;
import com.dortevio.rizz.database.dao.HistoryConvoDao_Impl;
import com.dortevio.rizz.database.dao.HistoryDao;
import com.dortevio.rizz.database.dao.HistoryDao_Impl;
import com.dortevio.rizz.database.dao.HistoryImageDao;
import com.dortevio.rizz.database.dao.HistoryImageDao_Impl;
import com.dortevio.rizz.database.dao.HistoryReplyDao;
import com.dortevio.rizz.database.dao.HistoryReplyDao_Impl;
import com.dortevio.rizz.database.dao.HistoryWithConvosDao;
import com.dortevio.rizz.database.dao.HistoryWithConvosDao_Impl;
import com.dortevio.rizz.database.dao.HistoryWithImagesDao;
import com.dortevio.rizz.database.dao.HistoryWithImagesDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates the schema that the DAO implementations read and write: four tables keyed by UUID
 * BLOBs, each child row deleted with its History (ON DELETE CASCADE) and indexed on history_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAOs stay null until first requested; they are volatile so that a value written under
  // the lock is seen by threads that read it without taking the lock.
  private volatile HistoryDao _historyDao;

  private volatile HistoryConvoDao _historyConvoDao;

  private volatile HistoryWithConvosDao _historyWithConvosDao;

  private volatile HistoryImageDao _historyImageDao;

  private volatile HistoryWithImagesDao _historyWithImagesDao;

  private volatile HistoryReplyDao _historyReplyDao;

  private volatile CombinedHistoryDao _combinedHistoryDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Room compares the delegate's version, 3, with the stored database to decide between
    // creating, migrating or just opening it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Parent table: its id is the key that the history_id column of each of the other three
        // tables references.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` BLOB NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `deleted_at` INTEGER, `history_type` TEXT NOT NULL, `convo_name` TEXT, PRIMARY KEY(`id`))");
        // order is quoted with backticks because it is an SQL keyword.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history_convo` (`id` BLOB NOT NULL, `history_id` BLOB NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `deleted_at` INTEGER, `who` TEXT NOT NULL, `what` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`history_id`) REFERENCES `history`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each child table gets an index on history_id, so cascading deletes and per-history
        // lookups can use the index instead of scanning the table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_history_convo_history_id` ON `history_convo` (`history_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `history_image` (`id` BLOB NOT NULL, `history_id` BLOB NOT NULL, `image_path` TEXT NOT NULL, `ocr_text` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `deleted_at` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`history_id`) REFERENCES `history`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_history_image_history_id` ON `history_image` (`history_id`)");
        // The widest table; only text, deleted_at, similar_to_id, custom_request, tones and
        // requested_language may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history_reply` (`id` BLOB NOT NULL, `history_id` BLOB NOT NULL, `text` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `deleted_at` INTEGER, `copied` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `similar_to_id` BLOB, `custom_request` TEXT, `tones` TEXT, `requested_language` TEXT, `is_chargeable` INTEGER NOT NULL, `is_error` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`history_id`) REFERENCES `history`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_history_reply_history_id` ON `history_reply` (`history_id`)");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Children are dropped before history, so no table still references the parent when it
        // goes.
        db.execSQL("DROP TABLE IF EXISTS `history_reply`");
        db.execSQL("DROP TABLE IF EXISTS `history_image`");
        db.execSQL("DROP TABLE IF EXISTS `history_convo`");
        db.execSQL("DROP TABLE IF EXISTS `history`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        // The cascades need foreign keys, which SQLite leaves off on each new connection.
        db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker is set up last, after foreign keys are on, so it starts on the fully
        // configured connection.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Clears FTS sync triggers before migrations run; this schema defines no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8c1f3e0b5a9d4c2e7f6a1b3d5e7f9a0c", "2b4d6f8a0c1e3a5c7e9b1d3f5a7c9e0b");
    // The helper is given the database name from Room's configuration and the callback above, then
    // built by the configured factory, so the open hooks run through that factory's helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the four named
    // tables are watched; a new table must be added to this list for queries on it to refresh.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history","history_convo","history_image","history_reply");
  }

  @Override
  public void clearAllTables() {
    // Room's check rejects calls made from the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign key checks are deferred to commit, so deleting history before its children cannot
      // fail partway; once all four tables are empty, nothing is left to violate them.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `history`");
      _db.execSQL("DELETE FROM `history_convo`");
      _db.execSQL("DELETE FROM `history_image`");
      _db.execSQL("DELETE FROM `history_reply`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete throws, and it then ends the transaction without
      // committing, because setTransactionSuccessful was never reached.
      super.endTransaction();
      // The full checkpoint writes the write-ahead log back into the main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was made within an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is mapped to the type converter classes its implementation declares,
    // which Room checks against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HistoryConvoDao.class, HistoryConvoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HistoryWithConvosDao.class, HistoryWithConvosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HistoryImageDao.class, HistoryImageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HistoryWithImagesDao.class, HistoryWithImagesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HistoryReplyDao.class, HistoryReplyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CombinedHistoryDao.class, CombinedHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs or auto-migrations are declared.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public HistoryDao historyDao() {
    // Double-checked creation: the unlocked read serves every call after the first, and the second
    // check under the lock stops two threads racing on the first call from building two DAOs.
    if (_historyDao != null) {
      return _historyDao;
    }
    synchronized (this) {
      if (_historyDao == null) {
        _historyDao = new HistoryDao_Impl(this);
      }
      return _historyDao;
    }
  }

  // Each remaining accessor follows historyDao's pattern with its own field but locks on this
  // database, so all seven DAOs share one monitor.
  @Override
  public HistoryConvoDao historyConvoDao() {
    if (_historyConvoDao != null) {
      return _historyConvoDao;
    }
    synchronized (this) {
      if (_historyConvoDao == null) {
        _historyConvoDao = new HistoryConvoDao_Impl(this);
      }
      return _historyConvoDao;
    }
  }

  @Override
  public HistoryWithConvosDao historyWithConvosDao() {
    if (_historyWithConvosDao != null) {
      return _historyWithConvosDao;
    }
    synchronized (this) {
      if (_historyWithConvosDao == null) {
        _historyWithConvosDao = new HistoryWithConvosDao_Impl(this);
      }
      return _historyWithConvosDao;
    }
  }

  @Override
  public HistoryImageDao historyImageDao() {
    if (_historyImageDao != null) {
      return _historyImageDao;
    }
    synchronized (this) {
      if (_historyImageDao == null) {
        _historyImageDao = new HistoryImageDao_Impl(this);
      }
      return _historyImageDao;
    }
  }

  @Override
  public HistoryWithImagesDao historyWithImagesDao() {
    if (_historyWithImagesDao != null) {
      return _historyWithImagesDao;
    }
    synchronized (this) {
      if (_historyWithImagesDao == null) {
        _historyWithImagesDao = new HistoryWithImagesDao_Impl(this);
      }
      return _historyWithImagesDao;
    }
  }

  @Override
  public HistoryReplyDao historyReplyDao() {
    if (_historyReplyDao != null) {
      return _historyReplyDao;
    }
    synchronized (this) {
      if (_historyReplyDao == null) {
        _historyReplyDao = new HistoryReplyDao_Impl(this);
      }
      return _historyReplyDao;
    }
  }

  @Override
  public CombinedHistoryDao combinedHistoryDao() {
    if (_combinedHistoryDao != null) {
      return _combinedHistoryDao;
    }
    synchronized (this) {
      if (_combinedHistoryDao == null) {
        _combinedHistoryDao = new CombinedHistoryDao_Impl(this);
      }
      return _combinedHistoryDao;
    }
  }
}
