/*
 * Opens the license screen and checks its WebView. The page loaded from the app's assets must name
 * the listed libraries, mail and phone links must leave through send and dial intents, and other
 * asset links must load inside the view. Back must first step back through the page history and
 * only then finish. History entries are pushed onto the shadow by hand, giving the back path a
 * page to return to.
 */
package screens

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.seltelix.spt.core.ui.activity.LicenseActivity
import com.seltelix.translatorja.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.TestApp

@RunWith(RobolectricTestRunner::class)
class LicenseTest {
    @Test
    fun licenseLoadsTheAssetStepsBackInsideAndHandsMailAndPhoneLinksOn() {
        val license = Robolectric.buildActivity(LicenseActivity::class.java).setup().get()
        val web = license.findViewById<WebView>(R.id.wvLicense)
        TestApp.waitUntil { shadowOf(web).lastLoadedUrl != null }
        assertEquals("file:///android_asset/license.html", shadowOf(web).lastLoadedUrl)
        // Reads the same asset the view loaded, found by stripping the asset URL prefix.
        val page = license.assets.open(shadowOf(web).lastLoadedUrl.removePrefix("file:///android_asset/"))
            .bufferedReader().use { it.readText() }
        assertTrue(listOf("Room", "Dagger and Hilt", "Retrofit", "OkHttp", "Gson").all { it in page })
        shadowOf(web).pushEntryToHistory("file:///android_asset/license.html")
        val client = shadowOf(web).webViewClient

        for ((url, action) in listOf("mailto:support@example.com" to Intent.ACTION_SENDTO, "tel:0123" to Intent.ACTION_DIAL)) {
            // The client takes over each link and starts SENDTO for mail or DIAL for phone, with
            // the link as the intent's data.
            assertTrue(client.shouldOverrideUrlLoading(web, url))
            val next = shadowOf(license).nextStartedActivity
            assertEquals(action, next.action)
            assertEquals(Uri.parse(url), next.data)
        }
        // no mail or phone app on the device: the link does nothing, the page stays
        shadowOf(license.application).checkActivities(true)
        // With checkActivities on, nothing can handle the mail link. It is still taken over, and
        // the screen neither finishes nor changes page.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:support@example.com"))
        assertFalse(license.isFinishing)
        assertEquals("file:///android_asset/license.html", shadowOf(web).lastLoadedUrl)

        // An asset link is loaded in the same view.
        assertTrue(client.shouldOverrideUrlLoading(web, "file:///android_asset/other.html"))
        assertEquals("file:///android_asset/other.html", shadowOf(web).lastLoadedUrl)
        shadowOf(web).pushEntryToHistory("file:///android_asset/other.html")
        license.onBackPressed()
        // The first back press steps back once in the page and keeps the screen; the second one
        // finishes it.
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(license.isFinishing)
        license.onBackPressed()
        assertTrue(license.isFinishing)
    }
}
