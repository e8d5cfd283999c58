package com.dortevio.rizz.database.entity.composite

import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.HistoryReply

data class HistoryWithConvos(
    val history: History,
    val convos: List<HistoryConvo>,
    val replies: List<HistoryReply>,
)
