/*
 * Streams every History with its HistoryImage rows, loading parents and related rows inside one
 * transaction and re-emitting on change.
 */
package com.dortevio.rizz.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.dortevio.rizz.database.entity.composite.HistoryWithImages
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryWithImagesDao {

    @Transaction
    @Query("select * from History")
    fun getAllHistoryImageData(): Flow<List<HistoryWithImages>>
}
