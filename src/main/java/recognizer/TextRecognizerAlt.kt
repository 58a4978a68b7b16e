package recognizer

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData

/**
 * Recognizes the text in a picture from the gallery.
 */
interface TextRecognizerAlt {
    // Posts the recognized text, or null on failure.
    suspend fun recognize(bitmap: Bitmap?, recognizedText: MutableLiveData<String?>)
}
