package com.dortevio.rizz.database.entity.composite

import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.HistoryImage
import com.dortevio.rizz.database.entity.HistoryReply

/**
 * A History row with all of its child rows.
 */
data class CombinedHistory(
    val history: History,
    val images: List<HistoryImage>,
    val convos: List<HistoryConvo>,
    val replies: List<HistoryReply>,
) {
    fun asHistoryWithImages() = HistoryWithImages(history, images, replies)

    fun asHistoryWithConvos() = HistoryWithConvos(history, convos, replies)
}
