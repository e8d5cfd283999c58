/*
 * Room entity for images tied to one History row, each holding an image Uri, ocrText and
 * timestamps under its own UUID key.
 */
package com.dortevio.rizz.database.entity

import android.net.Uri
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Deleting a History row deletes its images too, and indexing historyId lets those child lookups
 * avoid scanning the whole table.
 */
@Entity(
    tableName = "image_histories",
    indices = [Index(value = ["historyId"])],
    foreignKeys = [
        ForeignKey(
            entity = History::class,
            parentColumns = ["id"],
            childColumns = ["historyId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class HistoryImage(
    @PrimaryKey(autoGenerate = false) val id: UUID,
    val historyId: UUID,
    val imagePath: Uri,
    var ocrText: String,
    var created_at: Long,
    var updated_at: Long,
    var deleted_at: Long? = null
)
