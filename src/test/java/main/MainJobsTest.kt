/*
 * Drives the main screen's features: each test starts MainActivity through TestApp.startMain, then
 * checks what the screen shows, stores, toasts or starts. The expected results show the
 * translation used here answering with the target code in brackets before the input, so "안녕" into
 * ja reads "[ja] 안녕". AppConfig and AdManager hold state across tests, which reset() puts back
 * before each one, and "ads.*" system properties steer how ads load, show and reward. Work that
 * finishes later is awaited through TestApp.waitUntil, while Robolectric shadows read back toasts,
 * dialogs, started activities and speech.
 */
package main

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import com.seltelix.spt.core.ui.activity.CaptureActivity
import com.seltelix.spt.core.ui.activity.GalleryActivity
import com.seltelix.spt.core.ui.activity.InfoActivity
import com.seltelix.spt.core.ui.activity.MainActivity
import com.seltelix.spt.core.ui.activity.SettingActivity
import com.seltelix.translatorja.R
import config.AdManager
import config.AppConfig
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import support.TestApp

/** The main screen's jobs, each started as users start the app (SplashActivity into MainActivity). */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // Turns ads on, empties input and result, sets Korean to Japanese and removes any ad
        // property left from an earlier test. The spinner positions checked in later tests rest on
        // this ko/ja start.
        AdManager.setAdsEnabled(true)
        AppConfig.setInput("")
        AppConfig.setResultText("")
        AppConfig.setSourceLanguage("ko")
        AppConfig.setTargetLanguage("ja")
        System.clearProperty("ads.reward.type")
        System.clearProperty("ads.appopen.fill")
        System.clearProperty("ads.appopen.show")
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun MainActivity.spinner(id: Int) = findViewById<Spinner>(id)
    private fun MainActivity.input(text: String) = findViewById<EditText>(R.id.inputText).setText(text)

    /** Types [input], taps translate and waits until the result field shows something. */
    private fun MainActivity.translate(input: String): String {
        input(input)
        click(R.id.translateButton)
        TestApp.waitUntil { text(R.id.outputText).isNotEmpty() }
        return text(R.id.outputText)
    }

    /**
     * Returns whether the newest toast reached [text] within the wait. Tests that look for a
     * second toast reset ShadowToast first, so an old toast cannot match.
     */
    private fun toastIs(text: String) = TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == text }
    private fun toastIs(id: Int) = toastIs(app.getString(id))

    /**
     * Gives the drawable resource id the favourite button's icon was created from, which tests
     * compare against favorite_border and favorite_filled.
     */
    private fun MainActivity.favoriteIcon() =
        shadowOf(findViewById<ImageButton>(R.id.favoriteButton).drawable).createdFromResId

    /** The intent of the last activity started for result (Robolectric hands the newest first); the earlier ones are dropped. */
    private fun MainActivity.lastForResult(): Intent? {
        val last = shadowOf(this).nextStartedActivityForResult?.intent
        // The loop body is empty: each read of nextStartedActivityForResult takes one entry off
        // the queue. So the loop only empties the queue, and the next call sees only starts made
        // after this one.
        while (shadowOf(this).nextStartedActivityForResult != null) Unit
        return last
    }

    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun translateKoreanToJapaneseSavesHistory() {
        val main = TestApp.startMain().get()
        // The newline, angle brackets and ampersand come back unchanged after the prefix, so the
        // result is neither trimmed nor escaped.
        assertEquals("[ja] 안녕\n<b> & 1", main.translate("안녕\n<b> & 1"))
        // Exactly one history row is expected, holding the result.
        assertTrue(TestApp.waitUntil { TestApp.db { it.historyDao().getAll().map { r -> r.responseText } } == listOf("[ja] 안녕\n<b> & 1") })
    }

    @Test
    fun translateRulesAndErrors() {
        // History is turned off in the preferences before the screen starts. That is why the check
        // for zero stored rows further down holds, although two translations succeed.
        app.getSharedPreferences("translator_prefs", Context.MODE_PRIVATE).edit().putBoolean("history_option", false).commit()
        val main = TestApp.startMain().get()
        assertEquals("[ja] 하나", main.translate("하나"))
        main.input("")
        main.click(R.id.translateButton)
        assertTrue(toastIs(R.string.msg_no_input_text))
        main.input("  ")
        main.click(R.id.translateButton)
        // Input of blanks only gets a different, literal message than empty input.
        assertTrue(toastIs("There is no text to translate."))
        // the same language on both sides: the input is the result, the server is not asked
        main.spinner(R.id.targetSpinner).setSelection(0)
        TestApp.waitUntil { AppConfig.getTargetLanguage() == "ko" }
        assertEquals("그대로", main.translate("그대로"))
        assertEquals(0, TestApp.db { it.historyDao().getAll().size })
        // With no active network, the next tap on translate shows the disconnected message.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        main.click(R.id.translateButton)
        assertTrue(toastIs(R.string.error_network_disconnected))
    }

    @Test
    fun swapTranslatesResultIntoNewTarget() {
        val main = TestApp.startMain().get()
        main.translate("안녕")
        main.click(R.id.swapButton)
        // Swap moves the result into the input and translates it into the new target, so "[ja] 안녕"
        // becomes "[ko] [ja] 안녕".
        assertTrue(TestApp.waitUntil { main.text(R.id.outputText) == "[ko] [ja] 안녕" })
        assertEquals("[ja] 안녕", main.text(R.id.inputText))
        // Source position 1 is Japanese and target position 0 is Korean, matching the swapped
        // codes checked next.
        assertEquals(1, main.spinner(R.id.sourceSpinner).selectedItemPosition)
        assertEquals(0, main.spinner(R.id.targetSpinner).selectedItemPosition)
        assertEquals("ja" to "ko", AppConfig.getSourceLanguage() to AppConfig.getTargetLanguage())
    }

    @Test
    fun chooseLanguagesSavesPositionsAndClears() {
        val main = TestApp.startMain().get()
        main.translate("하나")
        main.spinner(R.id.targetSpinner).setSelection(0)
        assertTrue(TestApp.waitUntil { AppConfig.getTargetLanguage() == "ko" })
        // Changing the target clears both the input and the result.
        assertEquals("" to "", main.text(R.id.inputText) to main.text(R.id.outputText))
        main.input("둘")
        main.spinner(R.id.sourceSpinner).setSelection(1)
        assertTrue(TestApp.waitUntil { AppConfig.getSourceLanguage() == "ja" })
        // Changing the source clears the input typed just before.
        assertEquals("", main.text(R.id.inputText))
        // A second MainActivity comes up with the positions chosen here, so the choice is stored
        // and not kept only in the first screen.
        val again = TestApp.startMain().get()
        assertEquals(1, again.spinner(R.id.sourceSpinner).selectedItemPosition)
        assertEquals(0, again.spinner(R.id.targetSpinner).selectedItemPosition)
    }

    @Test
    fun speechInputFillsInputAndTranslates() {
        val main = TestApp.startMain().get()
        main.click(R.id.micButton)
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.action)
        // The source ko is requested as the "ko-KR" speech locale.
        assertEquals("ko-KR", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("말"))
        // A heard result fills the input and is translated at once, without a tap on translate.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, heard)
        assertTrue(TestApp.waitUntil { main.text(R.id.outputText) == "[ja] 말" })
        assertEquals("말", main.text(R.id.inputText))
        // no recognizer installed: the store page
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName))
        shadowOf(app.packageManager).addResolveInfoForIntent(store,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } })
        // With checkActivities on, Robolectric starts only intents that resolve. The speech intent
        // no longer resolves, while the store intent does through the ResolveInfo added above, so
        // the mic opens the store page for this package.
        shadowOf(app).checkActivities(true)
        main.click(R.id.micButton)
        assertEquals(store.data, shadowOf(main).nextStartedActivity.data)
    }

    @Test
    fun speakUsesTargetLocaleOrAsksToInstall() {
        val controller = TestApp.startMain()
        val main = controller.get()
        main.translate("말")
        main.click(R.id.speakButton)
        // With no Japanese voice available, the app asks for an install instead of speaking.
        assertTrue(toastIs(R.string.TTS_INSTALL_PROMPT))
        ShadowTextToSpeech.addLanguageAvailability(Locale.JAPAN)
        main.click(R.id.speakButton)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertTrue(TestApp.waitUntil { tts.lastSpokenText == "[ja] 말" })
        // The engine speaks the result in the target's locale, Japan for ja.
        assertEquals(Locale.JAPAN, tts.currentLanguage)
        // back from another app: a new engine speaks, the one before is shut down
        controller.pause().stop().restart().resume()
        TestApp.waitUntil { true }
        // After the screen comes back, the earlier engine is shut down, and the next tap speaks
        // through the newest instance.
        assertTrue(tts.isShutdown)
        main.click(R.id.speakButton)
        assertTrue(TestApp.waitUntil { shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText == "[ja] 말" })
    }

    @Test
    fun emptyResultCannotBeSpokenCopiedOrShared() {
        val main = TestApp.startMain().get()
        for (button in listOf(R.id.speakButton, R.id.copyButton, R.id.shareButton)) {
            // Resetting here makes each button's own toast the one checked, not the toast left by
            // the previous button.
            ShadowToast.reset()
            main.click(button)
            // All three buttons share the one empty-result message.
            assertTrue(toastIs(R.string.msg_clipboard_copy_no_string))
        }
        // An empty result starts no share chooser.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun copyAndShareTheResult() {
        val main = TestApp.startMain().get()
        main.translate("복사")
        main.click(R.id.copyButton)
        assertTrue(toastIs(R.string.msg_clipboard_copy))
        // The clipboard holds the bare result, with nothing added before it.
        assertEquals("[ja] 복사", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        main.click(R.id.shareButton)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a send intent whose text is again the bare result.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("[ja] 복사", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun favouriteSavedOnceAndShownFilled() {
        val main = TestApp.startMain().get()
        main.translate("별")
        // The icon starts as the border and turns filled once the pair is saved.
        assertEquals(R.drawable.favorite_border, main.favoriteIcon())
        main.click(R.id.favoriteButton)
        assertTrue(toastIs(R.string.msg_favorite_insert_success))
        assertEquals(R.drawable.favorite_filled, main.favoriteIcon())
        // One row is expected, holding request, response and both language codes.
        assertTrue(TestApp.waitUntil { TestApp.db { it.favoriteDao().getAll().map { f -> listOf(f.requestText, f.responseText, f.source, f.target) } } == listOf(listOf("별", "[ja] 별", "ko", "ja")) })
        main.click(R.id.favoriteButton)
        // A second tap on the same pair saves nothing more and says so.
        assertTrue(toastIs(R.string.msg_favorite_already_insert))
        val again = TestApp.startMain().get()
        // A new screen looks the saved pair up and shows the filled icon again once that lookup
        // finishes.
        assertTrue(TestApp.waitUntil { again.favoriteIcon() == R.drawable.favorite_filled })
    }

    @Test
    fun clearWithRewardedAdTurnsAdsOff() {
        val main = TestApp.startMain().get()
        val banner = main.findViewById<View>(R.id.adViewContainer)
        // The banner appears because reset() turned ads on.
        assertTrue(TestApp.waitUntil { banner.visibility == View.VISIBLE })
        main.click(R.id.clearButton)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        // With "ads.reward.type" cleared, the rewarded ad's reward turns ads off, which hides the
        // banner and clears the banner flag.
        assertTrue(TestApp.waitUntil { banner.visibility == View.GONE })
        assertFalse(AdManager.shouldShowBanner())
    }

    @Test
    fun clearRulesNoAdThenOtherReward() {
        System.setProperty("ads.reward.type", "Other")
        // Both properties are set before the screen starts, so its first rewarded load fails and
        // carries the reward type Other.
        System.setProperty("ads.reward.fill", "false")
        val main = TestApp.startMain().get()
        val positive = { (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick() }
        // no rewarded ad loaded: the toast, and another load, which now fills
        System.clearProperty("ads.reward.fill")
        main.click(R.id.clearButton)
        positive()
        assertTrue(toastIs(R.string.error_fail_load_ads))
        // Resetting here lets the later null check show that the shown ad itself adds no toast.
        ShadowToast.reset()
        TestApp.waitUntil { true }
        // the reloaded ad is shown; its reward is not AdClose/1, so ads stay on
        System.clearProperty("ads.reward.type")
        main.click(R.id.clearButton)
        positive()
        TestApp.waitUntil { true }
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(AdManager.shouldShowBanner())
        // a shown ad is not offered again: the next confirm shows a fresh one, whose AdClose turns ads off
        main.click(R.id.clearButton)
        positive()
        TestApp.waitUntil { true }
        assertFalse(AdManager.shouldShowBanner())
    }

    @Test
    fun imageSourceOpensCaptureOrGalleryAndTranslatesText() {
        val main = TestApp.startMain().get()
        val choose = { button: Int -> main.click(R.id.optionsButton); dialogClick(button); TestApp.waitUntil { true } }
        // Drops the splash screen's start of this activity, so only starts made by the choices
        // below are read.
        main.lastForResult()
        choose(R.id.btnOptionsCamera)
        // Only the camera permission is requested; the answers below are delivered by hand with
        // request code 2001.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        main.onRequestPermissionsResult(2001, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        // A refusal only shows a toast and starts nothing.
        assertTrue(toastIs(R.string.error_clicked_denied_permission))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // the app-open ad is shown first; once it is closed the capture screen opens
        main.onRequestPermissionsResult(2001, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        TestApp.waitUntil { true }
        val capture = main.lastForResult()!!
        assertEquals(CaptureActivity::class.java.name, capture.component!!.className)
        // The capture screen receives the current source and target codes as "intent_source" and
        // "intent_target".
        assertEquals("ko" to "ja", capture.getStringExtra("intent_source") to capture.getStringExtra("intent_target"))
        choose(R.id.btnOptionsGallery)
        val gallery = main.lastForResult()!!
        assertEquals(GalleryActivity::class.java.name, gallery.component!!.className)
        // The gallery's answer, in "STRING_OCR_RESULT", fills the input and is translated.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, Intent().putExtra("STRING_OCR_RESULT", "글"))
        assertTrue(TestApp.waitUntil { main.text(R.id.outputText) == "[ja] 글" })
        assertEquals("글", main.text(R.id.inputText))
    }

    @Test
    fun appOpenAdThatFailsToLoadOrShowLaunchesOnlyWhatIsAsked() {
        System.setProperty("ads.appopen.fill", "false")
        // With "ads.appopen.fill" false, the app-open ad never loads.
        val unfilled = TestApp.startMain().get()
        // nothing is launched unasked: the last start is still the splash screen's start of this one
        assertEquals(MainActivity::class.java.name, unfilled.lastForResult()?.component?.className)
        System.clearProperty("ads.appopen.fill")
        System.setProperty("ads.appopen.show", "false")
        val main = TestApp.startMain().get()
        main.lastForResult()
        main.click(R.id.optionsButton)
        dialogClick(R.id.btnOptionsGallery)
        // a failed show is not tried again and again: the gallery opens
        repeat(100) { shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals(GalleryActivity::class.java.name, main.lastForResult()?.component?.className)
    }

    @Test
    fun infoBackGuideAndFontSize() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        TestApp.waitUntil { true }
        // The font size is set on the settings screen before the main screen starts, so the main
        // screen reads the saved value.
        settings.findViewById<SeekBar>(R.id.seekFontSize).progress = 30
        val main = TestApp.startMain().get()
        // Converts 30 density-independent pixels to pixels; both text fields are expected to take
        // this size.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, main.resources.displayMetrics)
        assertTrue(TestApp.waitUntil { main.findViewById<TextView>(R.id.inputText).textSize == size })
        assertEquals(size, main.findViewById<TextView>(R.id.outputText).textSize)
        main.click(R.id.infoButton)
        assertEquals(InfoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.click(R.id.toggleButton)
        // Once the controls are hidden, a back press and a tap on the input leave them hidden; the
        // next back press shows them again without any dialog.
        assertTrue(TestApp.waitUntil { main.findViewById<View>(R.id.controlsView).visibility == View.GONE })
        main.onBackPressed()
        main.click(R.id.inputText)
        assertEquals(View.GONE, main.findViewById<View>(R.id.controlsView).visibility)
        main.onBackPressed()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.controlsView).visibility)
        assertNull(ShadowDialog.getLatestDialog())
        main.onBackPressed()
        // With the controls shown, back opens the guide dialog instead of leaving, and the
        // dialog's confirm button finishes the activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        dialogClick(R.id.btnGuideConfirm)
        assertTrue(main.isFinishing)
    }
}
