package com.dortevio.rizz.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.dortevio.rizz.database.AppDatabase;
import com.dortevio.rizz.database.entity.History;
import com.dortevio.rizz.database.entity.HistoryConvo;
import com.dortevio.rizz.database.entity.HistoryImage;
import com.dortevio.rizz.database.entity.HistoryReply;
import com.dortevio.rizz.database.entity.composite.CombinedHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Every history with its images, convos (in their order) and replies, read in one transaction
 * through the entity DAOs; the Flow emits again when any of the four tables changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CombinedHistoryDao_Impl implements CombinedHistoryDao {
  private final RoomDatabase __db;

  public CombinedHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Flow<List<CombinedHistory>> getAllCombinedHistory() {
    return CoroutinesRoom.createFlow(__db, true, new String[]{"history_image","history_convo","history_reply","history"}, new Callable<List<CombinedHistory>>() {
      @Override
      public List<CombinedHistory> call() {
        return __readAll(__db);
      }
    });
  }

  static List<CombinedHistory> __readAll(final RoomDatabase __db) {
    final AppDatabase _appDb = (AppDatabase) __db;
    __db.beginTransaction();
    try {
      final List<History> _histories = _appDb.historyDao().getAll();
      final Map<UUID, List<HistoryImage>> _images = new HashMap<UUID, List<HistoryImage>>();
      for (HistoryImage _item : _appDb.historyImageDao().getAll()) {
        __children(_images, _item.getHistoryId()).add(_item);
      }
      final Map<UUID, List<HistoryConvo>> _convos = new HashMap<UUID, List<HistoryConvo>>();
      for (HistoryConvo _item : _appDb.historyConvoDao().getAll()) {
        __children(_convos, _item.getHistoryId()).add(_item);
      }
      final Map<UUID, List<HistoryReply>> _replies = new HashMap<UUID, List<HistoryReply>>();
      for (HistoryReply _item : _appDb.historyReplyDao().getAll()) {
        __children(_replies, _item.getHistoryId()).add(_item);
      }
      final List<CombinedHistory> _result = new ArrayList<CombinedHistory>(_histories.size());
      for (History _history : _histories) {
        final List<HistoryConvo> _historyConvos = __children(_convos, _history.getId());
        Collections.sort(_historyConvos, (a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
        _result.add(new CombinedHistory(_history, __children(_images, _history.getId()), _historyConvos, __children(_replies, _history.getId())));
      }
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  private static <T> List<T> __children(final Map<UUID, List<T>> _map, final UUID _historyId) {
    List<T> _list = _map.get(_historyId);
    if (_list == null) {
      _list = new ArrayList<T>();
      _map.put(_historyId, _list);
    }
    return _list;
  }

  public static List<Class<?>> getRequiredConverters() {
    return HistoryImageDao_Impl.getRequiredConverters();
  }
}
