/*
 * Robolectric tests of text recognition from picture to MainActivity: a drawn PNG reaches
 * CaptureActivity through the camera stub (system property camera.frame) or GalleryActivity
 * through a simulated document pick, passes the uCrop screen, and its text must land in
 * MainActivity's input field. Robolectric does not deliver results between separately built
 * activities, so each request started for result is taken from the starter's shadow and answered
 * with receiveResult. Error cases cover pictures without text, a missing recognizer file, a
 * non-image file and no document picker.
 */
package screens

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.seltelix.spt.core.ui.activity.CaptureActivity
import com.seltelix.spt.core.ui.activity.GalleryActivity
import com.seltelix.spt.core.ui.activity.MainActivity
import com.seltelix.translatorja.R
import com.yalantis.ucrop.UCropActivity
import language.Language
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.TestApp
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrTest {
    /**
     * These are JVM-wide system properties, so a frame or broken recognizer path set by one test
     * would otherwise reach every later test in the run.
     */
    @After
    fun clearSettings() {
        System.clearProperty("camera.frame")
        System.clearProperty("tesseract.path")
    }

    /** A white 16:9 picture with [text] in large black letters, or blank when [text] is empty. */
    private fun picture(text: String): File {
        // Text starts at x=80 with its baseline at y=400 in 140 px letters; an empty string draws
        // nothing, leaving a plain white frame.
        val bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawText(text, 80f, 400f, Paint().apply { color = Color.BLACK; textSize = 140f; isAntiAlias = true })
        return File.createTempFile("picture", ".png").also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** Picks the image source in MainActivity's options dialog; the screen it launches (after the app-open ad) for a result. */
    private fun choose(main: MainActivity, button: Int): ShadowActivity.IntentForResult {
        // Each nextStartedActivityForResult call removes one queued request, so after draining,
        // the next peek only sees the screen this click starts.
        while (shadowOf(main).nextStartedActivityForResult != null) Unit
        main.findViewById<View>(R.id.optionsButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        // The launch may follow looper or background work, so the test polls; waitUntil gives up
        // after 10 s.
        assertTrue(TestApp.waitUntil { shadowOf(main).peekNextStartedActivityForResult() != null })
        return shadowOf(main).nextStartedActivityForResult
    }

    /** Runs the crop screen the activity started and hands its result back. */
    private fun crop(activity: Activity) {
        assertTrue(TestApp.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null })
        val request = shadowOf(activity).nextStartedActivityForResult
        // setup() runs UCropActivity through its lifecycle up to visible with the request's
        // intent, after which its shadow holds the result it set.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, request.intent).setup().get()
        // Passing the request's intent lets Robolectric match its request code, so the activity's
        // onActivityResult runs as on a device.
        shadowOf(activity).receiveResult(request.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
    }

    private fun capture(intent: Intent): CaptureActivity {
        // The view is attached before the camera comes up, as on a device where the camera opens later.
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, intent).create().visible().start().resume().get()
        val button = capture.findViewById<View>(R.id.captureButton)
        // Clicking before a listener is attached would do nothing, so the test waits for one
        // first.
        assertTrue(TestApp.waitUntil { button.hasOnClickListeners() })
        button.performClick()
        crop(capture)
        return capture
    }

    private fun returnsText(main: MainActivity, request: ShadowActivity.IntentForResult, screen: Activity) {
        // Only HELLO must appear in STRING_OCR_RESULT, so how the rest of HELLO WORLD is read does
        // not affect the test.
        assertTrue(TestApp.waitUntil { screen.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(shadowOf(screen).resultIntent.getStringExtra("STRING_OCR_RESULT")!!.contains("HELLO"))
        // Main then gets the screen's result; its input field may fill asynchronously, hence the
        // polling.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val input = main.findViewById<TextView>(R.id.inputText)
        assertTrue(TestApp.waitUntil { input.text.contains("HELLO") })
    }

    @Test
    fun cameraFrameWithTextIsRecognizedAndComesBackToMain() {
        System.setProperty("camera.frame", picture("HELLO WORLD").path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = TestApp.startMain().get()
        val request = choose(main, R.id.btnOptionsCamera)
        assertEquals(CaptureActivity::class.java.name, request.intent.component!!.className)
        returnsText(main, request, capture(request.intent))
    }

    @Test
    fun captureWithoutTextAsksToSelectTextAndAFailedRecognitionSaysSo() {
        // Korean source, Japanese target; with no camera.frame set, the capture stub saves a plain
        // white JPEG, so there is no text to find.
        val intent = Intent(RuntimeEnvironment.getApplication(), CaptureActivity::class.java)
            .putExtra("intent_source", "ko").putExtra("intent_target", "ja")
        val blank = capture(intent)
        assertTrue(TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null })
        // The expected toast is msg_select_capture_text with the Korean label put on one line; the
        // visible container and hidden loading view show the screen is back at capturing.
        val label = Language.LOCALE_KO.name.replace("\n", "")
        assertEquals(blank.getString(R.string.msg_select_capture_text, label), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, blank.findViewById<View>(R.id.rlCaptureContainer).visibility)
        assertEquals(View.GONE, blank.findViewById<View>(R.id.loadingView).visibility)

        // Cleared so the next wait only succeeds on a toast from the second capture.
        ShadowToast.reset()
        System.setProperty("camera.frame", picture("HELLO WORLD").path)
        // A nonexistent recognizer path under cacheDir makes recognition of the readable frame
        // fail, which must give error_recognize_task_failure.
        System.setProperty("tesseract.path", File(blank.cacheDir, "no-such-tesseract").path)
        val failed = capture(intent)
        assertTrue(TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(failed.getString(R.string.error_recognize_task_failure), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun galleryPictureWithTextIsRecognizedAndComesBackToMain() {
        val main = TestApp.startMain().get()
        val request = choose(main, R.id.btnOptionsGallery)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, request.intent).setup().get()
        gallery.findViewById<View>(R.id.btnGallery).performClick()
        assertTrue(TestApp.waitUntil { shadowOf(gallery).peekNextStartedActivityForResult() != null })
        val pick = shadowOf(gallery).nextStartedActivityForResult
        // The gallery button must open the system document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture("HELLO WORLD"))))
        crop(gallery)
        returnsText(main, request, gallery)
    }

    @Test
    fun galleryPictureWithoutTextAsksAgainAndAnUnreadableFileCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), GalleryActivity::class.java)
            .putExtra("intent_source", "ko").putExtra("intent_target", "ja")
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        val pick = { file: File ->
            gallery.findViewById<View>(R.id.btnGallery).performClick()
            assertTrue(TestApp.waitUntil { shadowOf(gallery).peekNextStartedActivityForResult() != null })
            val request = shadowOf(gallery).nextStartedActivityForResult
            shadowOf(gallery).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        // A blank picture yields no text: a toast appears and the screen stays usable, gallery
        // button shown and progress hidden.
        pick(picture(""))
        crop(gallery)
        assertTrue(TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(View.VISIBLE, gallery.findViewById<View>(R.id.btnGallery).visibility)
        assertEquals(View.GONE, gallery.findViewById<View>(R.id.progressLayout).visibility)
        // A .txt file cannot be decoded as an image; the screen then closes with RESULT_CANCELED.
        pick(File.createTempFile("notes", ".txt").apply { writeText("no picture") })
        assertTrue(TestApp.waitUntil { gallery.isFinishing })
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).resultCode)
    }

    @Test
    fun galleryWithoutPickerToasts() {
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, as on a device with no document picker.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        gallery.findViewById<View>(R.id.btnGallery).performClick()
        assertTrue(TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("There is no program that can open the file.", ShadowToast.getTextOfLatestToast())
    }
}
