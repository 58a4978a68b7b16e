/*
 * Runs raw SQL on the Room database for the favourite rows. Reads go through db.query with a
 * cursor closed by use, and writes go through the writable database of the open helper.
 */
package dao

import androidx.room.RoomDatabase
import entity.PrimaryEntity

/**
 * FavoriteDao over tbl_favorite. Blocking: call it off the main thread.
 */
class FavoriteDaoImpl(private val db: RoomDatabase) : FavoriteDao {

    override fun getAll(): List<PrimaryEntity> {
        val list = ArrayList<PrimaryEntity>()
        db.query(
            "SELECT id, request_text, response_text, source_lang, target_lang, date FROM tbl_favorite ORDER BY id DESC",
            null
        ).use { c ->
            while (c.moveToNext()) {
                // Columns are read by index, so the SELECT order must match the PrimaryEntity
                // constructor: id, request, response, source, target, date.
                list.add(
                    PrimaryEntity(
                        c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)
                    )
                )
            }
        }
        return list
    }

    override fun deleteAll() {
        db.openHelper.writableDatabase.execSQL("DELETE FROM tbl_favorite")
    }

    override fun deleteById(id: Long) {
        db.openHelper.writableDatabase.execSQL("DELETE FROM tbl_favorite WHERE id = ?", arrayOf(id))
    }

    override fun insert(entity: PrimaryEntity) {
        // id is not written, so its value comes from the table itself.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO tbl_favorite (request_text, response_text, source_lang, target_lang, date) VALUES (?, ?, ?, ?, ?)",
            arrayOf(entity.requestText, entity.responseText, entity.source, entity.target, entity.date)
        )
    }

    override fun countMatching(responseText: String, source: String, target: String): Int {
        // The request text is not compared, so two favourites with different requests but the same
        // translation and language pair both count. COUNT(*) returns one row, so the 0 fallback
        // applies only if the cursor is empty.
        db.query(
            "SELECT COUNT(*) FROM tbl_favorite WHERE response_text = ? AND source_lang = ? AND target_lang = ?",
            arrayOf(responseText, source, target)
        ).use { c ->
            return if (c.moveToFirst()) c.getInt(0) else 0
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredClasses(): List<Class<*>> = emptyList()
    }
}
