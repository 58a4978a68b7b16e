package entity

/**
 * A favourite row (table tbl_favorite). source and target are language codes.
 */
data class PrimaryEntity(
    val id: Long = 0,
    val requestText: String,
    val responseText: String,
    val source: String,
    val target: String,
    val date: String
)
