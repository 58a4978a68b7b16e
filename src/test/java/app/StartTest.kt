/*
 * Launches the app through TestApp, which starts a local TranslationServer, runs SplashActivity
 * and follows its intent into MainActivity, then checks both language spinners.
 */
package app

import android.widget.Spinner
import com.seltelix.spt.core.ui.activity.MainActivity
import com.seltelix.translatorja.R
import com.seltelix.translatorja.TranslatorApp
import language.Language
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.TestApp

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashHandsOverToMainWithKoreanAndJapanese() {
        val main = TestApp.startMain().get()
        assertTrue(RuntimeEnvironment.getApplication() is TranslatorApp)
        assertTrue(main is MainActivity)
        val source = main.findViewById<Spinner>(R.id.sourceSpinner)
        val target = main.findViewById<Spinner>(R.id.targetSpinner)
        // The source spinner must hold Language items with exactly the codes ko and ja, in that
        // order.
        val codes = (0 until source.adapter.count).map { (source.adapter.getItem(it) as Language).code }
        assertEquals(listOf("ko", "ja"), codes)
        // Only the size is checked for the target list; the selections below must differ, ko
        // against ja.
        assertEquals(2, target.adapter.count)
        assertEquals("ko", (source.selectedItem as Language).code)
        assertEquals("ja", (target.selectedItem as Language).code)
    }
}
