package common

import android.content.Context
import android.content.Intent
import com.seltelix.spt.core.ui.activity.CaptureActivity
import com.seltelix.spt.core.ui.activity.GalleryActivity
import config.AppConfig

/**
 * Builds the intent of the image-recognition screen the user chose in AppConfig (1 camera,
 * 2 gallery), carrying the source and target language codes; null when none was chosen.
 */
object SpeechIntentHelper {

    fun buildIntent(context: Context): Intent? {
        val screen = when (AppConfig.getImageSource()) {
            1 -> CaptureActivity::class.java
            2 -> GalleryActivity::class.java
            else -> return null
        }
        return Intent(context, screen)
            .putExtra("intent_source", AppConfig.getSourceLanguage())
            .putExtra("intent_target", AppConfig.getTargetLanguage())
    }
}
