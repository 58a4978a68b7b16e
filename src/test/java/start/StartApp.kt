/*
 * Lists each language spinner's entries and its selected one, the text of both text fields and the
 * resource names of visible buttons, then renders the whole window into the PNG; it asserts
 * nothing, so it fails only if a step throws.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import com.seltelix.translatorja.R
import language.Language
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.TestApp
import java.io.File

/**
 * The README's start command: runs the app in its host here (Robolectric) with the translation
 * stand-in server, prints what the main screen shows and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    @Test
    fun start() {
        val main = TestApp.startMain().get()
        println("Translation stand-in server: " + System.getProperty("translator.base.url"))
        println("Screen: " + main.javaClass.simpleName)
        for (id in listOf(R.id.sourceSpinner, R.id.targetSpinner)) {
            val spinner = main.findViewById<Spinner>(id)
            // Each adapter item is a Language; line breaks in its name become spaces so it prints
            // on one line.
            val entries = (0 until spinner.adapter.count).map { (spinner.adapter.getItem(it) as Language).name.replace("\n", " ") }
            println(main.resources.getResourceEntryName(id) + ": " + entries + " selected: " + entries[spinner.selectedItemPosition])
        }
        for (id in listOf(R.id.inputText, R.id.outputText)) {
            println(main.resources.getResourceEntryName(id) + ": \"" + main.findViewById<TextView>(id).text + "\"")
        }
        val buttons = mutableListOf<String>()
        fun walk(v: View) {
            // A hidden view ends the walk for its whole subtree, so buttons inside a hidden layout
            // are left out.
            if (v.visibility != View.VISIBLE) return
            // favoriteButton is listed by name even though it is not a Button; only Buttons get
            // their text quoted.
            if (v is Button || v.id == R.id.favoriteButton) buttons += main.resources.getResourceEntryName(v.id) + (if (v is Button) " \"" + v.text + "\"" else "")
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        val root = main.window.decorView
        walk(root)
        println("Visible buttons: " + buttons.joinToString(", "))
        // The decor view's size comes from the w360dp-h640dp layout; createBitmap throws if either
        // side is zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A relative path, resolved against the working directory; the target folder must already
        // exist.
        val png = File("target/main-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + png.absolutePath)
    }
}
