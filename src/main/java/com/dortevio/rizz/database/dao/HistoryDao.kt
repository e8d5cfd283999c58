/*
 * Adds two reads of History to BaseDao's writes: the whole table, or the rows matching given ids,
 * skipping ids not found.
 */
package com.dortevio.rizz.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.dortevio.rizz.database.entity.History
import java.util.UUID

@Dao
interface HistoryDao: BaseDao<History> {

    @Query("SELECT * FROM history")
    fun getAll(): List<History>

    @Query("SELECT * FROM history WHERE id IN (:historyIds)")
    fun loadAllByIds(historyIds: List<UUID>): List<History>
}
