/*
 * Checks the database built by AppModule: the favorite and history DAOs on real rows, then that
 * Room's schema check accepts the untouched tables and rejects a favorite table with an added
 * column.
 */
package core

import di.AppModule
import entity.PrimaryEntity
import entity.SecondaryEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private fun open() = AppModule.provideTranslatorDB(RuntimeEnvironment.getApplication())

    // The DAOs block, so they run off the main thread as in the app.
    private fun offMain(block: () -> Unit) {
        // An exception on the worker thread would not fail the test alone, so it is kept and
        // rethrown on the test thread after join.
        var failure: Throwable? = null
        thread { try { block() } catch (t: Throwable) { failure = t } }.join()
        failure?.let { throw it }
    }

    @Test
    fun newDatabaseServesFavouritesAndHistory() = offMain {
        val db = open()
        val favorites = db.favoriteDao()
        favorites.insert(PrimaryEntity(requestText = "안녕", responseText = "こんにちは", source = "ko", target = "ja", date = "1"))
        favorites.insert(PrimaryEntity(requestText = "네", responseText = "はい", source = "ko", target = "ja", date = "2"))
        // The later insert is listed first; the deletes by index below depend on that order.
        assertEquals(listOf("はい", "こんにちは"), favorites.getAll().map { it.responseText })
        assertEquals(1, favorites.countMatching("はい", "ko", "ja"))
        // Swapped source and target match nothing, so direction counts, not just the text.
        assertEquals(0, favorites.countMatching("はい", "ja", "ko"))
        favorites.deleteById(favorites.getAll()[0].id)
        // Deleting index 0 removed row 2, so row 1 must stay with every field intact.
        assertEquals(listOf(PrimaryEntity(1, "안녕", "こんにちは", "ko", "ja", "1")), favorites.getAll())
        favorites.deleteAll()
        assertTrue(favorites.getAll().isEmpty())

        val history = db.historyDao()
        history.insert(SecondaryEntity(requestText = "a", responseText = "b", source = "ja", target = "ko", date = "3"))
        history.insert(SecondaryEntity(requestText = "c", responseText = "d", source = "ko", target = "ja", date = "4"))
        // Index 1 is the earlier history row, so only row 2 must remain.
        history.deleteById(history.getAll()[1].id)
        assertEquals(listOf(SecondaryEntity(2, "c", "d", "ko", "ja", "4")), history.getAll())
        history.deleteAll()
        assertTrue(history.getAll().isEmpty())
        db.close()
    }

    @Test
    fun schemaValidationAcceptsItsOwnTablesAndRejectsAChangedOne() = offMain {
        // Without room_master_table, opening validates the tables against the schema.
        open().apply { openHelper.writableDatabase.execSQL("DROP TABLE room_master_table"); close() }
        // Opening without the master table validates the untouched schema; the query succeeding
        // shows it passed.
        open().apply {
            assertTrue(historyDao().getAll().isEmpty())
            openHelper.writableDatabase.execSQL("ALTER TABLE tbl_favorite ADD COLUMN extra TEXT")
            openHelper.writableDatabase.execSQL("DROP TABLE room_master_table")
            close()
        }
        // Room opens the database on its first query, so getAll, not open, throws.
        val e = assertThrows(IllegalStateException::class.java) { open().favoriteDao().getAll() }
        val message = e.message!!
        assertTrue(message, message.contains("tbl_favorite(") && message.contains("Expected:") && message.contains("Found:"))
        // The added column must show only after Found:, in the schema read from the file.
        assertTrue(message, message.substringAfter("Found:").contains("extra") && !message.substringBefore("Found:").contains("extra"))
    }
}
