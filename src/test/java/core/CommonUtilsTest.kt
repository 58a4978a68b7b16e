/*
 * Tests four areas of CommonUtils in one run: HTML to plain text, display label to flag drawable,
 * text-to-speech language choice, and the date and time stamps against the current clock.
 */
package core

import android.speech.tts.TextToSpeech
import com.seltelix.spt.core.util.CommonUtils
import language.Language
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowTextToSpeech
import res.DrawableRes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    @Test
    fun textLanguagesAndDates() {
        // Tags are dropped and the entity decoded, so the markup yields plain A & B.
        assertEquals("A & B", CommonUtils.htmlToText("<b>A</b> &amp; B"))

        val flags = mapOf(
            Language.LOCALE_KO to DrawableRes.FLAG_KO, Language.LOCALE_EN to DrawableRes.FLAG_EN,
            Language.LOCALE_JA to DrawableRes.FLAG_JA, Language.LOCALE_ZH_CN to DrawableRes.FLAG_ZH_CN,
            Language.LOCALE_ZH_TW to DrawableRes.FLAG_ZH_TW, Language.LOCALE_DE to DrawableRes.FLAG_DE,
            Language.LOCALE_FR to DrawableRes.FLAG_FR, Language.LOCALE_RU to DrawableRes.FLAG_RU
        )
        // Eight distinct ids mean no two languages share a flag, so each lookup below has one
        // right answer.
        assertEquals(8, flags.values.toSet().size)
        // The lookup takes the display label; the code only names the failing language in the
        // message.
        for ((language, flag) in flags) assertEquals(language.code, flag, CommonUtils.getLanguageCode(language.name))
        // A string matching no label, a bare English name here, expects the Korean flag.
        assertEquals(DrawableRes.FLAG_KO, CommonUtils.getLanguageCode("English"))

        val tts = TextToSpeech(RuntimeEnvironment.getApplication()) {}
        // Only Korean is registered with the shadow engine, so ru and the unknown xx must fail.
        ShadowTextToSpeech.addLanguageAvailability(Locale.KOREA)
        assertTrue(CommonUtils.setTtsLanguage("ko", tts))
        assertFalse(CommonUtils.setTtsLanguage("ru", tts))
        assertFalse(CommonUtils.setTtsLanguage("xx", tts))

        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        assertEquals(today, CommonUtils.getDateStamp())
        // Only 20210118 and 20210119 are not expired; the clock cannot be set to them here.
        assertTrue(CommonUtils.isExpired())
        val stamp = CommonUtils.getTimestamp()
        assertTrue(stamp, stamp.matches(Regex("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        val parsed = SimpleDateFormat("yyyy.MM.dd HH:mm:ss").parse(stamp)!!.time
        // Parsed back, the stamp must lie within a minute of now, in local time.
        assertTrue(Math.abs(System.currentTimeMillis() - parsed) < 60_000)
    }
}
