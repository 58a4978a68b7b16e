/*
 * Runs both cloud text recognizers through the same checks. Each recognizer is called through a
 * suspend function reference, and its outcome is read from the MutableLiveData it posts to and
 * from the error codes it logs. The tests steer outcomes through the "tesseract.path" system
 * property and clear it again afterwards. They wait through TestApp.waitUntil because posting and
 * logging can still be in progress when the suspend call returns.
 */
package core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.MutableLiveData
import app.textrecognition.CloudTextRecognizer
import app.textrecognition.CloudTextRecognizerAlt
import config.AppConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import support.TestApp

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecognizerTest {
    private val capture = CloudTextRecognizer()
    private val gallery = CloudTextRecognizerAlt()
    /**
     * Each name doubles as the log tag that codes() reads. Its "Alt" ending also picks the code
     * prefix in failuresPostNullWithTheirCodes.
     */
    private val recognizers = listOf<Pair<String, suspend (Bitmap?, MutableLiveData<String?>) -> Unit>>(
        "CloudTextRecognizer" to capture::recognize, "CloudTextRecognizerAlt" to gallery::recognize
    )

    /**
     * Builds a 900 by 200 white bitmap with black text at size 90 on baseline y 130; an empty
     * string gives a blank white image.
     */
    private fun image(text: String) = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888).also {
        it.eraseColor(Color.WHITE)
        Canvas(it).drawText(text, 40f, 130f, Paint().apply { textSize = 90f; color = Color.BLACK })
    }

    /**
     * Pulls the bracketed code out of each message logged under [tag], in logged order, and drops
     * messages without one. For example, "[E803] ..." gives "E803".
     */
    private fun codes(tag: String) =
        ShadowLog.getLogsForTag(tag).mapNotNull { Regex("\\[(E\\d+)]").find(it.msg)?.groupValues?.get(1) }

    /** Runs one recognition and waits until it has posted and logged [code] (none on success). */
    private fun run(recognize: suspend (Bitmap?, MutableLiveData<String?>) -> Unit, tag: String, bitmap: Bitmap?, code: String?): String? {
        // The "pending" start value tells a result not yet posted apart from a posted null.
        val result = MutableLiveData<String?>("pending")
        runBlocking { recognize(bitmap, result) }
        assertTrue(TestApp.waitUntil { result.value != "pending" && (code == null || code in codes(tag)) })
        return result.value
    }

    @Test
    fun bothRecognizersPostTheJoinedWordsOfAnImage() {
        System.clearProperty("tesseract.path")
        for ((tag, recognize) in recognizers) {
            // Each recognized word is followed by one space, so two words end with a trailing
            // space.
            assertEquals("HELLO WORLD ", run(recognize, tag, image("HELLO WORLD"), null))
        }
    }

    @Test
    fun failuresPostNullWithTheirCodes() {
        AppConfig.setDebugMode(true)
        val blank = image("")
        for ((tag, recognize) in recognizers) {
            // The prefix is joined to a number as text, so "E80" + 3 gives "E803", not a sum.
            val p = if (tag.endsWith("Alt")) "E90" else "E80"
            assertNull(run(recognize, tag, null, p + 3))
            // A blank page posts an empty string and logs no code to wait for.
            assertEquals("", run(recognize, tag, blank, null))
            try {
                // a command that reads no page: the answer has no fullTextAnnotation
                System.setProperty("tesseract.path", "true")
                assertNull(run(recognize, tag, blank, p + 0))
                System.setProperty("tesseract.path", "false")
                assertNull(run(recognize, tag, blank, p + 2))
            } finally {
                System.clearProperty("tesseract.path")
            }
            // One of the last two runs also logs the p + 1 code. The exact list shows that nothing
            // else was logged under this tag and fixes the order; for "E80" it reads E803, E800,
            // E801, E802.
            assertEquals(listOf(3, 0, 1, 2).map { p + it }, codes(tag))
        }
        val provider = ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get()
        // With a provider, capture is supported and analysis is not; with null, both checks are
        // false.
        assertTrue(capture.supportsCapture(provider))
        assertFalse(capture.supportsAnalysis(provider))
        assertFalse(capture.supportsCapture(null))
        assertFalse(capture.supportsAnalysis(null))
    }
}
