/*
 * Forwards each bitmap to the TextRecognizerAlt; the recognized text reaches the caller only
 * through resultData.
 */
package repository

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import recognizer.TextRecognizerAlt

class GalleryRepository(private val recognizer: TextRecognizerAlt) {

    suspend fun processBitmap(bitmap: Bitmap, resultData: MutableLiveData<String?>) =
        recognizer.recognize(bitmap, resultData)
}
