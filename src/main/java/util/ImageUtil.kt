package util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ImageUtil {
    // Decodes the image file at the given path.
    fun loadBitmap(path: String): Bitmap = BitmapFactory.decodeFile(path)
}
