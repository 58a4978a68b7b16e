/*
 * Checks the information, settings and ads screens, each started on its own through Robolectric.
 * The information test follows every button to the screen it starts and the error dialog it opens.
 * The settings test saves a font size and the history switch, then reads them back from a second
 * settings screen and from the main screen, and shows that history stays empty with the switch
 * off. The ads test checks which banner unit the ads screen uses.
 */
package screens

import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.gms.ads.AdView
import com.seltelix.spt.core.ui.activity.AdsActivity
import com.seltelix.spt.core.ui.activity.FavoriteActivity
import com.seltelix.spt.core.ui.activity.HistoryActivity
import com.seltelix.spt.core.ui.activity.InfoActivity
import com.seltelix.spt.core.ui.activity.LicenseActivity
import com.seltelix.spt.core.ui.activity.SettingActivity
import com.seltelix.translatorja.R
import config.AdManager
import config.AppConfig
import dialog.ErrorDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.TestApp

@RunWith(RobolectricTestRunner::class)
class InfoSettingsTest {
    @Test
    fun infoShowsVersionOpensEachScreenAndKeepsTheErrorDialogOpen() {
        val info = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        val version = info.findViewById<TextView>(R.id.tvVersion)
        TestApp.waitUntil { version.text.isNotEmpty() }
        // The version label shows exactly AppConfig.getAppVersion().
        assertEquals(AppConfig.getAppVersion(), version.text.toString())
        mapOf(
            R.id.btnSettings to SettingActivity::class.java, R.id.btnFavorite to FavoriteActivity::class.java,
            R.id.btnHistory to HistoryActivity::class.java, R.id.btnLicense to LicenseActivity::class.java,
            R.id.btnAds to AdsActivity::class.java
        ).forEach { (button, screen) ->
            info.findViewById<View>(button).performClick()
            // Each click's start is read off the queue right away, so every button is matched to
            // its own screen.
            assertEquals(screen.name, shadowOf(info).nextStartedActivity.component!!.className)
        }
        info.findViewById<View>(R.id.btnDialog).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ErrorDialog && dialog.isShowing)
        // The dialog ignores back and cannot be cancelled by a touch outside, so it stays open.
        dialog.onBackPressed()
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun settingsSaveSizesAboveElevenAndTheHistorySwitchAndMainReadsThem() {
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val seek = setting.findViewById<SeekBar>(R.id.seekFontSize)
        val value = setting.findViewById<TextView>(R.id.tvFontSizeValue)
        TestApp.waitUntil { value.text.isNotEmpty() }
        seek.progress = 30
        // A size below 12 is refused: the bar snaps back to the last accepted value, 30, and the
        // label keeps "30".
        seek.progress = 8
        assertEquals(30, seek.progress)
        assertEquals("30", value.text.toString())
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30f, setting.resources.displayMetrics)
        // The preview applies the value as scaled pixels, compared within 0.01 px.
        assertEquals(px, setting.findViewById<TextView>(R.id.tvPreview).textSize, 0.01f)
        // 12 is accepted, the smallest size this test saves.
        seek.progress = 12
        assertEquals("12", value.text.toString())
        setting.findViewById<SwitchCompat>(R.id.switchHistory).isChecked = false

        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // A second settings screen shows the stored 12 and the switch left off.
        TestApp.waitUntil { again.findViewById<TextView>(R.id.tvFontSizeValue).text == "12" }
        assertFalse(again.findViewById<SwitchCompat>(R.id.switchHistory).isChecked)

        val main = TestApp.startMain().get()
        val input = main.findViewById<TextView>(R.id.inputText)
        // The main screen's input takes 12 times the display density, in pixels.
        TestApp.waitUntil { input.textSize == 12f * main.resources.displayMetrics.density }
        assertEquals(12f * main.resources.displayMetrics.density, input.textSize, 0.01f)
        // Translating with history off must leave the history screen empty.
        Lists.translate(main, "안녕")
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        TestApp.waitUntil { history.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun adsScreenLoadsItsBannerThroughTheAdsService() {
        AdManager.setAdsEnabled(true)
        // The local key set here must become the unit id of the AdView the ads screen puts first
        // in its container.
        AdManager.setLocalAdsBannerKey("local-banner")
        val ads = Robolectric.buildActivity(AdsActivity::class.java).setup().get()
        val container = ads.findViewById<FrameLayout>(R.id.adViewContainer)
        assertTrue(TestApp.waitUntil { container.visibility == View.VISIBLE })
        assertEquals("local-banner", (container.getChildAt(0) as AdView).adUnitId)
    }
}
