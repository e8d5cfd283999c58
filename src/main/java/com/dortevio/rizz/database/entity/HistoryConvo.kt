/*
 * Room entity for one conversation line of a history, holding who said it, the text and its
 * position.
 */
package com.dortevio.rizz.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * history_convo_id must match an existing History id, and deleting that History deletes its
 * convos. The index lets lookups and cascades by parent avoid scanning the table.
 */
@Entity(
    foreignKeys = [
        ForeignKey(
            entity = History::class,
            parentColumns = ["id"],
            childColumns = ["history_convo_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(
            value = ["history_convo_id"]
        )
    ]
)
data class HistoryConvo(
    @PrimaryKey
    val id: UUID,

    @ColumnInfo(name = "history_convo_id")
    val historyId: UUID,
    var created_at: Long,
    var updated_at: Long,
    var deleted_at: Long? = null,
    val who: WhoSaid,
    var what: String,
    var order: Int,
)
