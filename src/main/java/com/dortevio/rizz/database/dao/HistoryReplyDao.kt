/*
 * Adds reads of HistoryReply to BaseDao's writes. A reply links to its history through
 * history_reply_id and is ranked by order_id.
 */
package com.dortevio.rizz.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.dortevio.rizz.database.entity.HistoryReply
import java.util.UUID
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryReplyDao: BaseDao<HistoryReply> {

    @Query("SELECT * FROM historyreply")
    fun getAll(): List<HistoryReply>

    /**
     * Emits one history's replies in ascending order_id, re-emitting after table changes. An
     * unknown id yields an empty list.
     */
    @Transaction
    @Query("SELECT * FROM historyreply where history_reply_id = :historyId order by order_id")
    fun observeByHistoryId(historyId: UUID): Flow<List<HistoryReply>>

    @Query("SELECT * FROM historyreply WHERE historyReplyId IN (:historyRepliesIds)")
    fun loadAllByIds(historyRepliesIds: List<UUID>): List<HistoryReply>
}
