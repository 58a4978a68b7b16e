package com.seltelix.spt.core.ui.activity.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import language.LanguageCodes
import repository.CaptureRepository
import u4.a_2
import v.b0_2
import v.g0_2
import v.h_2
import v.v0_2
import java.util.concurrent.ExecutorService

/**
 * The camera checks pass cameraProvider, which stays null until a caller assigns it.
 */
class CaptureViewModel(private val repo: CaptureRepository) : ViewModel() {

    lateinit var cameraExecutor: ExecutorService
    var cameraSelector: g0_2? = null

    var imageAnalysis: a_2? = null

    var preview: h_2? = null
    var captureConfig: v0_2? = null
    val resultData = MutableLiveData<ResultData?>()
    var cameraProvider: ProcessCameraProvider? = null

    val captureState
        get() : b0_2? = null

    var lensFacing: Int = 1

    var imageUri: Uri? = null

    var sourceLanguage: String = ""
    var targetLanguage: String = ""
    var languageCode: String = ""  // language code of source
    fun isCameraAvailable() = repo.isCameraAvailable(cameraProvider)

    fun isFrontCameraAvailable() = repo.isFrontCameraAvailable(cameraProvider)

    suspend fun processBitmap(bitmap: Bitmap) = repo.processBitmap(bitmap, resultData)

    suspend fun loadLanguageCode() {
        withContext(Dispatchers.IO) {
            // A sourceLanguage missing from the code map leaves languageCode empty, not null. The
            // lookup runs on the IO dispatcher and the caller suspends until it is set.
            languageCode = LanguageCodes.languageCodes()[sourceLanguage] ?: ""
        }
    }
}
