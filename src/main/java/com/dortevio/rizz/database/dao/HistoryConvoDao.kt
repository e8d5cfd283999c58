/*
 * Adds two reads of HistoryConvo to BaseDao's writes: every row, or the rows whose id is in a
 * list, silently skipping unknown ids.
 */
package com.dortevio.rizz.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.dortevio.rizz.database.entity.HistoryConvo
import java.util.UUID

@Dao
interface HistoryConvoDao: BaseDao<HistoryConvo> {

    @Query("SELECT * FROM historyconvo")
    fun getAll(): List<HistoryConvo>

    @Query("SELECT * FROM historyconvo WHERE id IN (:historyConvosIds)")
    fun loadAllByIds(historyConvosIds: List<UUID>): List<HistoryConvo>
}
