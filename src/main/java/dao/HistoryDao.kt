/*
 * Reads, inserts and deletes the rows of the translation history.
 */
package dao

import entity.SecondaryEntity

interface HistoryDao {
    // Newest first.
    fun getAll(): List<SecondaryEntity>

    fun deleteAll()

    fun deleteById(id: Long)

    fun insert(entity: SecondaryEntity)
}
