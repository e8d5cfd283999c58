/*
 * Adds reads of HistoryImage to BaseDao's writes: every row, or the rows whose historyImagesId
 * column, not id, is in a list.
 */
package com.dortevio.rizz.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.dortevio.rizz.database.entity.HistoryImage
import java.util.UUID

@Dao
interface HistoryImageDao: BaseDao<HistoryImage> {

    @Query("SELECT * FROM historyimage")
    fun getAll(): List<HistoryImage>

    @Query("SELECT * FROM historyimage WHERE historyImagesId IN (:historyImagesIds)")
    fun loadAllByIds(historyImagesIds: List<UUID>): List<HistoryImage>
}
