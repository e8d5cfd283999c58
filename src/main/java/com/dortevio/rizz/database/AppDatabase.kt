/*
 * Declares the Room database over the four history tables and exposes a DAO for each table. It
 * also exposes three query-only DAOs that join a history with its convos, images or first reply.
 */
package com.dortevio.rizz.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dortevio.rizz.database.converter.BaseTypeConverter
import com.dortevio.rizz.database.dao.CombinedHistoryDao
import com.dortevio.rizz.database.dao.HistoryConvoDao
import com.dortevio.rizz.database.dao.HistoryDao
import com.dortevio.rizz.database.dao.HistoryImageDao
import com.dortevio.rizz.database.dao.HistoryReplyDao
import com.dortevio.rizz.database.dao.HistoryWithConvosDao
import com.dortevio.rizz.database.dao.HistoryWithImagesDao
import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.HistoryImage
import com.dortevio.rizz.database.entity.HistoryReply

/**
 * The schema is version 3, and Room generates the 2-to-3 migration itself. Any entity change needs
 * a version bump and a matching migration.
 */
@Database(
    entities = [
        History::class,
        HistoryConvo::class,
        HistoryImage::class,
        HistoryReply::class
    ],
    version = 3,
    autoMigrations = [
        AutoMigration(from = 2, to = 3)
    ]
)
@TypeConverters(BaseTypeConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun historyDao(): HistoryDao

    abstract fun historyConvoDao(): HistoryConvoDao

    abstract fun historyWithConvosDao(): HistoryWithConvosDao

    abstract fun historyImageDao(): HistoryImageDao

    abstract fun historyWithImagesDao(): HistoryWithImagesDao

    abstract fun historyReplyDao(): HistoryReplyDao

    abstract fun combinedHistoryDao(): CombinedHistoryDao
}
