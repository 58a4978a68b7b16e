package dialog

import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button
import androidx.appcompat.app.AppCompatDialog
import com.seltelix.translatorja.R

/**
 * Tells the user that something failed; its one button closes it.
 */
class ErrorDialog(context: Context) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_error)
        findViewById<Button>(R.id.btnErrorOk)?.setOnClickListener { dismiss() }
    }
}
