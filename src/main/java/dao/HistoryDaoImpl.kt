/*
 * Runs raw SQL on the Room database for the history rows. It uses the same columns and statements
 * as the favourite table but has no duplicate count.
 */
package dao

import androidx.room.RoomDatabase
import entity.SecondaryEntity

/**
 * HistoryDao over tbl_history. Blocking: call it off the main thread.
 */
class HistoryDaoImpl(private val db: RoomDatabase) : HistoryDao {

    override fun getAll(): List<SecondaryEntity> {
        val list = ArrayList<SecondaryEntity>()
        db.query(
            "SELECT id, request_text, response_text, source_lang, target_lang, date FROM tbl_history ORDER BY id DESC",
            null
        ).use { c ->
            while (c.moveToNext()) {
                // Cursor columns go by index, in SELECT order, into the SecondaryEntity
                // constructor; use closes the cursor even if a read throws.
                list.add(
                    SecondaryEntity(
                        c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)
                    )
                )
            }
        }
        return list
    }

    override fun deleteAll() {
        db.openHelper.writableDatabase.execSQL("DELETE FROM tbl_history")
    }

    override fun deleteById(id: Long) {
        // The id is bound as an argument, not spliced into the SQL; an id with no row deletes
        // nothing.
        db.openHelper.writableDatabase.execSQL("DELETE FROM tbl_history WHERE id = ?", arrayOf(id))
    }

    override fun insert(entity: SecondaryEntity) {
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO tbl_history (request_text, response_text, source_lang, target_lang, date) VALUES (?, ?, ?, ?, ?)",
            arrayOf(entity.requestText, entity.responseText, entity.source, entity.target, entity.date)
        )
    }

    companion object {
        @JvmStatic
        fun getRequiredClasses(): List<Class<*>> = emptyList()
    }
}
