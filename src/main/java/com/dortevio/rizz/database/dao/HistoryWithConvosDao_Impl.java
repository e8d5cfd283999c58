package com.dortevio.rizz.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.dortevio.rizz.database.entity.composite.CombinedHistory;
import com.dortevio.rizz.database.entity.composite.HistoryWithConvos;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Every history with its convos and replies, taken from the combined read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryWithConvosDao_Impl implements HistoryWithConvosDao {
  private final RoomDatabase __db;

  public HistoryWithConvosDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Flow<List<HistoryWithConvos>> getAllHistoryConvoData() {
    return CoroutinesRoom.createFlow(__db, true, new String[]{"history_convo","history_reply","history"}, new Callable<List<HistoryWithConvos>>() {
      @Override
      public List<HistoryWithConvos> call() {
        final List<HistoryWithConvos> _result = new ArrayList<HistoryWithConvos>();
        for (CombinedHistory _item : CombinedHistoryDao_Impl.__readAll(__db)) {
          _result.add(_item.asHistoryWithConvos());
        }
        return _result;
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return CombinedHistoryDao_Impl.getRequiredConverters();
  }
}
