package com.dortevio.rizz.viewmodels

import android.content.Context
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.WhoSaid
import java.util.UUID

public suspend fun StateViewModel.runManualInput(
    crushName: String?,
    convoItems: Array<HistoryConvo>,
    context: Context,
    parentHistoryId: UUID?
) {
    var ocrConcat = ""

    // The crush name is not added to the text; this expression has no effect
    if (crushName != null) {
        ocrConcat.toString()
    }

    // Concatenate ocr
    convoItems.forEach {
        val who = if (it.who == WhoSaid.me) {
            "Me: "
        } else {
            "Them: "
        }
        // For "hi" from me and "hey" from them this gives "Me: hi\nThem: hey\n".
        ocrConcat += "$who${it.what}\n"
    }

    // Save to state variable
    ocrText = ocrConcat

    // Stop ocring process
    _ocring.postValue(false)

    // Initiate generate reply process
    _generating.postValue(true)

    // Generate reply --------------------------------------------------------------
    val needUnlock = _replies.value?.isEmpty() == true
    // Unlock is requested only when the replies list exists and is empty; a null list does not.
    val response = generateReply(context, needUnlock, false, parentHistoryId)
    // -----------------------------------------------------------------------------

    // Add replies to convo stack
    addReplies(response, parentHistoryId)

    // Stop generating process
    _generating.postValue(false)
}
