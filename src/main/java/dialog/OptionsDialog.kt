package dialog

import android.app.Activity
import android.os.Bundle
import android.view.Window
import android.widget.Button
import androidx.appcompat.app.AppCompatDialog
import com.seltelix.translatorja.R
import config.AppConfig

/**
 * Lets the user pick where the image to read comes from: the camera (image source 1) or the
 * gallery (2). Closing it without a choice leaves the source at 0, so nothing opens.
 */
class OptionsDialog(activity: Activity) : AppCompatDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_options)
        findViewById<Button>(R.id.btnOptionsCamera)?.setOnClickListener { select(1) }
        findViewById<Button>(R.id.btnOptionsGallery)?.setOnClickListener { select(2) }
    }

    override fun show() {
        AppConfig.setImageSource(0)
        super.show()
    }

    private fun select(imageSource: Int) {
        AppConfig.setImageSource(imageSource)
        dismiss()
    }
}
