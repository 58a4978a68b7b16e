/*
 * Reads and deletes translation history through the injected TranslatorDB, keeping database calls
 * on Dispatchers.IO. loadHistory suspends until the list is posted; clearHistory and deleteHistory
 * return cold flows that do nothing until collected.
 */
package com.seltelix.spt.core.ui.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.seltelix.spt.core.database.TranslatorDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HistoryViewModel @Inject constructor(private val db: TranslatorDB) : ViewModel() {

    val historyLiveData = MutableLiveData<List<HistoryData>>()

    // loads all history entries from the database into historyLiveData
    suspend fun loadHistory() {
        // getAll runs inside the flow, so flowOn moves it to the IO dispatcher while collection
        // stays in the caller's context.
        flow {
            emit(db.historyDao().getAll())
        }
            .flowOn(Dispatchers.IO)
            .collect {
                historyLiveData.postValue(it)
            }
    }

    suspend fun clearHistory(): Flow<Boolean> {
        return flow {
            // emit(true) comes after deleteAll, so the flag means the delete finished; a failure
            // throws to the collector instead.
            db.historyDao().deleteAll()
            emit(true)
        }.flowOn(Dispatchers.IO)
    }

    suspend fun deleteHistory(id: Long): Flow<Boolean> {
        return flow {
            db.historyDao().deleteById(id)
            emit(true)
        }.flowOn(Dispatchers.IO)
    }

}
