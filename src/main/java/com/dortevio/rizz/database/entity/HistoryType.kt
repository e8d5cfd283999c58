/*
 * Two-valued enum naming a history kind: SCREENSHOT or CONVO.
 */
package com.dortevio.rizz.database.entity

enum class HistoryType {
    SCREENSHOT, CONVO
}
