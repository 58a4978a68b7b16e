/*
 * Passes camera checks and recognition straight to the injected TextRecognizer;
 * isFrontCameraAvailable asks supportsAnalysis, and processBitmap's text arrives through
 * resultData rather than the return value.
 */
package repository

import android.graphics.Bitmap
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.MutableLiveData
import recognizer.TextRecognizer

class CaptureRepository(private val recognizer: TextRecognizer) {

    fun isCameraAvailable(cameraProvider: ProcessCameraProvider?) = recognizer.supportsCapture(cameraProvider)

    fun isFrontCameraAvailable(cameraProvider: ProcessCameraProvider?) = recognizer.supportsAnalysis(cameraProvider)

    suspend fun processBitmap(bitmap: Bitmap, resultData: MutableLiveData<String?>) =
        recognizer.recognize(bitmap, resultData)
}
