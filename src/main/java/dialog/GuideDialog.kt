package dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.Window
import android.widget.Button
import androidx.appcompat.app.AppCompatDialog
import com.seltelix.translatorja.R

/**
 * Asks whether to leave the app. The confirm and cancel buttons hand the click to the listeners
 * set on them.
 */
class GuideDialog(activity: Activity) : AppCompatDialog(activity) {

    interface ConfirmListener {
        fun onConfirm()
    }

    interface CancelListener {
        fun onCancel()
    }

    private var confirmListener: DialogInterface.OnClickListener? = null
    private var cancelListener: DialogInterface.OnClickListener? = null

    fun setOnConfirmListener(listener: DialogInterface.OnClickListener) {
        confirmListener = listener
    }

    fun setOnCancelClickListener(listener: DialogInterface.OnClickListener) {
        cancelListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_guide)
        findViewById<Button>(R.id.btnGuideConfirm)?.setOnClickListener {
            confirmListener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
        }
        findViewById<Button>(R.id.btnGuideCancel)?.setOnClickListener {
            cancelListener?.onClick(this, DialogInterface.BUTTON_NEGATIVE)
        }
    }
}
