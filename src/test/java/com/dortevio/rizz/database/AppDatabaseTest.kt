/*
 * Exercises the Room schema against a real database file. One history row with two convos, an
 * image and a reply is saved through each DAO, read back through the combined and per-table
 * queries, and then deleted. The checks pin down the read order of convos, replace-on-insert for
 * an existing id, and that deleting the parent row clears every child table.
 */
package com.dortevio.rizz.database

import android.net.Uri
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.dortevio.rizz.database.converter.BaseTypeConverter
import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.HistoryImage
import com.dortevio.rizz.database.entity.HistoryReply
import com.dortevio.rizz.database.entity.HistoryType
import com.dortevio.rizz.database.entity.WhoSaid
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * Room refuses queries on the main thread unless allowMainThreadQueries is set, and
     * Robolectric runs the test body there, hence the IO dispatcher.
     */
    @Test
    fun savesHistoryWithChildrenAndDeletesThemWithIt() = runBlocking(Dispatchers.IO) {
        // built as StateViewModel.initDatabase builds it; the app uses it off the main thread
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "rizz-database")
            .addTypeConverter(BaseTypeConverter())
            .build()
        val id = UUID.randomUUID()
        val history = History(id, 1L, 1L, historyType = HistoryType.CONVO, convoName = "Anna")
        db.historyDao().insert(history)
        // The convos are inserted with order 1 before order 0, yet read back below as hey then hi,
        // so the combined query must return convos by their order field, not by insertion order.
        db.historyConvoDao().insert(
            HistoryConvo(UUID.randomUUID(), id, 1L, 1L, who = WhoSaid.me, what = "hi", order = 1),
            HistoryConvo(UUID.randomUUID(), id, 1L, 1L, who = WhoSaid.them, what = "hey", order = 0),
        )
        db.historyImageDao().insert(HistoryImage(UUID.randomUUID(), id, Uri.parse("file:///shot.png"), "text", 1L, 1L))
        db.historyReplyDao().insert(HistoryReply(UUID.randomUUID(), id, "reply", 1L, 1L, copied = false, deleted = false, isChargeable = true, isError = false))

        val combined = db.combinedHistoryDao().getAllCombinedHistory().first().single()
        assertEquals(history, combined.history)
        assertEquals(listOf("hey", "hi"), combined.convos.map { it.what })
        assertEquals(Uri.parse("file:///shot.png"), combined.images.single().imagePath)
        assertEquals("reply", combined.replies.single().text)
        assertEquals(combined.convos, db.historyWithConvosDao().getAllHistoryConvoData().first().single().convos)
        assertEquals(listOf(history), db.historyDao().loadAllByIds(listOf(id)))
        // Compared as sets, because this check requires no order from loadAllByIds.
        assertEquals(combined.convos.toSet(), db.historyConvoDao().loadAllByIds(combined.convos.map { it.id }).toSet())
        assertEquals(combined.images, db.historyImageDao().loadAllByIds(combined.images.map { it.id }))
        assertEquals(combined.replies, db.historyReplyDao().loadAllByIds(combined.replies.map { it.id }))
        // inserting an existing id replaces the row
        db.historyConvoDao().insert(combined.convos[0].copy(what = "hello"))
        // convos[0] is the order-0 hey row, so the replace leaves two rows, hello and hi, not
        // three; sorting keeps getAll's order out of the check.
        assertEquals(listOf("hello", "hi"), db.historyConvoDao().getAll().map { it.what }.sorted())

        // Only the parent row is deleted; the next two checks require its convo, image and reply
        // rows to go with it.
        db.historyDao().delete(history)
        assertEquals(emptyList<Any>(), db.combinedHistoryDao().getAllCombinedHistory().first())
        assertEquals(0, db.historyConvoDao().getAll().size + db.historyImageDao().getAll().size + db.historyReplyDao().getAll().size)
        db.close()
    }
}
