package util

import android.util.Size

object ScreenSizes {
    // A 3:4 portrait capture size as wide as the display.
    fun getSize(displayWidth: Int) = Size(displayWidth, displayWidth * 4 / 3)
}
