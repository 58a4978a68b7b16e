/*
 * Keeps camera-screen state that the UI reads and writes directly, and forwards camera
 * availability checks and bitmap processing to the injected CaptureRepository. The camera fields
 * start null and are set from outside. Both availability checks pass whatever cameraProvider holds
 * at call time. processBitmap hands the repository this model's resultData together with the
 * bitmap.
 */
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
import com.google.common.util.concurrent.ListenableFuture
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Camera
import androidx.camera.core.Preview
import java.util.concurrent.ExecutorService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CaptureViewModel @Inject constructor(private val repo: CaptureRepository) : ViewModel() {

    lateinit var cameraExecutor: ExecutorService
    var cameraSelector: ImageCapture? = null

    var imageAnalysis: ListenableFuture<ProcessCameraProvider>? = null

    var camera: Camera? = null
    var captureConfig: Preview? = null
    val resultData = MutableLiveData<ResultData?>()
    var cameraProvider: ProcessCameraProvider? = null

    val captureState
        get() : ImageAnalysis? = null

    var lensFacing: Int = 1

    var imageUri: Uri? = null

    var sourceLanguage: String = ""
    var targetLanguage: String = ""
    var languageCode: String = ""  // language code of source
    /**
     * Passes cameraProvider as it is now, which stays null until a caller assigns it.
     */
    fun isCameraAvailable() = repo.isCameraAvailable(cameraProvider)

    fun isFrontCameraAvailable() = repo.isFrontCameraAvailable(cameraProvider)

    suspend fun processBitmap(bitmap: Bitmap) = repo.processBitmap(bitmap, resultData)

    suspend fun loadLanguageCode() {
        withContext(Dispatchers.IO) {
            // Looks sourceLanguage up in the code map, so sourceLanguage must be set first; a name
            // missing from the map leaves languageCode as an empty string.
            languageCode = LanguageCodes.languageCodes()[sourceLanguage] ?: ""
        }
    }
}
