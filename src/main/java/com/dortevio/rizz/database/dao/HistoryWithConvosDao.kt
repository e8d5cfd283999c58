/*
 * Streams every History with its HistoryConvo rows, loading parents and related rows inside one
 * transaction and re-emitting on change.
 */
package com.dortevio.rizz.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.dortevio.rizz.database.entity.composite.HistoryWithConvos
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryWithConvosDao {

    @Transaction
    @Query("select * from History")
    fun getAllHistoryConvoData(): Flow<List<HistoryWithConvos>>
}
