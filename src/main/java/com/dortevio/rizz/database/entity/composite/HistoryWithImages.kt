package com.dortevio.rizz.database.entity.composite

import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryImage
import com.dortevio.rizz.database.entity.HistoryReply

data class HistoryWithImages(
    val history: History,
    val images: List<HistoryImage>,
    val replies: List<HistoryReply>,
)
