package recognizer

import android.graphics.Bitmap
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.MutableLiveData

/**
 * Recognizes the text in a picture taken with the camera, and tells which cameras can take it.
 */
interface TextRecognizer {
    // Posts the recognized text, or null on failure.
    suspend fun recognize(bitmap: Bitmap?, recognizedText: MutableLiveData<String?>)

    // Whether the back camera is there.
    fun supportsCapture(cameraProvider: ProcessCameraProvider?): Boolean

    // Whether the front camera is there.
    fun supportsAnalysis(cameraProvider: ProcessCameraProvider?): Boolean
}
