package com.dortevio.rizz.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.dortevio.rizz.database.entity.composite.CombinedHistory;
import com.dortevio.rizz.database.entity.composite.HistoryWithImages;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Every history with its images and replies, taken from the combined read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryWithImagesDao_Impl implements HistoryWithImagesDao {
  private final RoomDatabase __db;

  public HistoryWithImagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Flow<List<HistoryWithImages>> getAllHistoryImageData() {
    return CoroutinesRoom.createFlow(__db, true, new String[]{"history_image","history_reply","history"}, new Callable<List<HistoryWithImages>>() {
      @Override
      public List<HistoryWithImages> call() {
        final List<HistoryWithImages> _result = new ArrayList<HistoryWithImages>();
        for (CombinedHistory _item : CombinedHistoryDao_Impl.__readAll(__db)) {
          _result.add(_item.asHistoryWithImages());
        }
        return _result;
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return CombinedHistoryDao_Impl.getRequiredConverters();
  }
}
