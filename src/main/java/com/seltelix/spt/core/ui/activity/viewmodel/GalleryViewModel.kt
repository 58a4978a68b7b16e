/*
 * Holds gallery-screen state, including language choices, pendingText and a resultData LiveData,
 * and passes bitmaps to the injected GalleryRepository.
 */
package com.seltelix.spt.core.ui.activity.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import repository.GalleryRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class GalleryViewModel @Inject constructor(private val repo: GalleryRepository) :
    ViewModel() {
    val resultData = MutableLiveData<ResultData?>()

    var sourceLanguage: String = ""
    var targetLanguage: String = ""
    var pendingText: String = ""


    /**
     * Hands over resultData along with the bitmap, so the repository can write into this model's
     * LiveData.
     */
    suspend fun processBitmap(bitmap: Bitmap) =
        repo.processBitmap(bitmap, resultData)
}
