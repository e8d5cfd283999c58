/*
 * Room table of history records keyed by UUID. deleted_at and convoName stay null unless set.
 */
package com.dortevio.rizz.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity
data class History (
    @PrimaryKey
    val id: UUID,
    var created_at: Long,
    var updated_at: Long,
    var deleted_at: Long? = null,
    val historyType: HistoryType,
    var convoName: String? = null,
)
