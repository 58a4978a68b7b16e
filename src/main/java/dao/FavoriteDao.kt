package dao

import entity.PrimaryEntity

interface FavoriteDao {
    // Newest first.
    fun getAll(): List<PrimaryEntity>

    fun deleteAll()

    fun deleteById(id: Long)

    fun insert(entity: PrimaryEntity)

    // Rows with this translation between these two languages.
    fun countMatching(responseText: String, source: String, target: String): Int
}
