package entity

/**
 * A history row (table tbl_history). source and target are language codes.
 */
data class SecondaryEntity(
    val id: Long = 0,
    val requestText: String,
    val responseText: String,
    val source: String,
    val target: String,
    val date: String
)
