/*
 * Reads and deletes favorites through the injected TranslatorDB, with each database call on
 * Dispatchers.IO. loadFavorites publishes the full list to favoritesLiveData, while the clear and
 * delete methods return cold flows that the caller must collect.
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
class FavoriteViewModel @Inject constructor(private val db: TranslatorDB) : ViewModel() {

    val favoritesLiveData = MutableLiveData<List<FavouriteData>>()

    suspend fun loadFavorites() {
        flow {
            emit(db.favoriteDao().getAll())
        }
            .flowOn(Dispatchers.IO)
            .collect {
                // postValue accepts calls from any thread.
                favoritesLiveData.postValue(it)
            }
    }

    suspend fun clearFavorites(): Flow<Boolean> {
        return flow {
            // Nothing is deleted until the flow is collected; true is emitted only after deleteAll
            // returns, and an error thrown there reaches the collector instead.
            db.favoriteDao().deleteAll()
            emit(true)
        }.flowOn(Dispatchers.IO)
    }

    suspend fun deleteFavorite(id: Long): Flow<Boolean> {
        return flow {
            db.favoriteDao().deleteById(id)
            emit(true)
        }.flowOn(Dispatchers.IO)
    }
}
