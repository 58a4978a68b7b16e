package com.seltelix.spt.core.database

import androidx.room.RoomDatabase
import dao.FavoriteDao
import dao.HistoryDao

/**
 * The app's database: history (tbl_history) and favourites (tbl_favorite). TranslatorDB_Impl
 * implements it.
 */
abstract class TranslatorDB : RoomDatabase() {
    abstract fun historyDao(): HistoryDao

    abstract fun favoriteDao(): FavoriteDao
}
