/*
 * Maps columns from History joined to HistoryReply into CombinedHistory rows, observed as a Flow.
 */
package com.dortevio.rizz.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.dortevio.rizz.database.entity.composite.CombinedHistory
import kotlinx.coroutines.flow.Flow

@Dao
interface CombinedHistoryDao {

    // Each history joined with its first reply
    @Query(
        """
                SELECT 
                id,
                created_at,
                updated_at,
                deleted_at,
                historyType,
                reply,
                reply_id,
                convo_name
                FROM HISTORY 
                INNER JOIN (SELECT * FROM HISTORYREPLY WHERE order_id = 0) AS replies
                ON replies.history_reply_id == id
            """
    )
    /**
     * Because of the inner join, a history with no order_id 0 reply is left out, and one with
     * several such replies appears once per reply. Room re-queries whenever either table changes.
     */
    fun getAllCombinedHistory(): Flow<List<CombinedHistory>>
}
