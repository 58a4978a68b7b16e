/*
 * Checks the history and favourite lists and the detail screen. Lists holds steps shared with
 * InfoSettingsTest: translating on the main screen, laying out a RecyclerView so its rows exist,
 * and waiting until a number of rows is stored. The list test fills both tables with two pairs;
 * then, on each list screen, it opens a detail, deletes one row and clears the rest. The detail
 * tests build DetailActivity from intent extras alone.
 */
package screens

import android.app.Activity
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.seltelix.spt.core.ui.activity.DetailActivity
import com.seltelix.spt.core.ui.activity.FavoriteActivity
import com.seltelix.spt.core.ui.activity.HistoryActivity
import com.seltelix.spt.core.ui.activity.MainActivity
import com.seltelix.translatorja.R
import config.AdManager
import language.Language
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import res.DrawableRes
import support.TestApp
import java.util.Locale

internal object Lists {
    fun translate(main: MainActivity, text: String) {
        main.findViewById<EditText>(R.id.inputText).setText(text)
        main.findViewById<View>(R.id.translateButton).performClick()
        // Waits until the result contains the input rather than equals it, because the result
        // carries more than the input.
        TestApp.waitUntil { main.findViewById<TextView>(R.id.outputText).text.contains(text) }
    }

    fun row(list: RecyclerView, position: Int): View {
        // A RecyclerView binds rows only during layout, so the list is measured and laid out at
        // 1080 by 1920 first. Without that, the holder lookup finds nothing and the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    // The app writes each row off the main thread from AppConfig as it is then: wait for it before the next input.
    fun saved(count: Int) = TestApp.waitUntil {
        // Both tables must reach [count] at the same time.
        TestApp.db { it.historyDao().getAll().size == count && it.favoriteDao().getAll().size == count }
    }
}

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    @Test
    fun historyAndFavouritesListSavedRowsOpenDetailDeleteOneAndClearAll() {
        val main = TestApp.startMain().get()
        for ((index, text) in listOf("안녕", "감사").withIndex()) {
            Lists.translate(main, text)
            // Resetting here makes the wait below see the toast from this tap, not the one before.
            ShadowToast.reset()
            main.findViewById<View>(R.id.favoriteButton).performClick()
            TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null }
            // After the first pair, one row of each kind must exist; after the second, two.
            assertTrue(Lists.saved(index + 1))
        }
        // Both list screens are checked against the same two pairs, the second check starting once
        // the first screen's rows are cleared.
        checkList(HistoryActivity::class.java, R.id.historyList, "History")
        checkList(FavoriteActivity::class.java, R.id.favoritesList, "Favorites")
    }

    private fun checkList(screen: Class<out Activity>, listId: Int, title: String) {
        val activity = Robolectric.buildActivity(screen).setup().get()
        val list = activity.findViewById<RecyclerView>(listId)
        assertTrue(TestApp.waitUntil { list.adapter?.itemCount == 2 })
        val first = Lists.row(list, 0)
        // The newest pair, "감사", comes first.
        assertEquals("감사", first.findViewById<TextView>(R.id.tvItemRequest).text.toString())
        first.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // The title extra names the list the detail was opened from.
        assertEquals(title, detail.getStringExtra("DETAIL_TITLE"))
        assertEquals("감사", detail.getStringExtra("DETAIL_REQUEST_TEXT"))
        // The response is only checked to contain the request.
        assertTrue(detail.getStringExtra("DETAIL_RESPONSE_TEXT")!!.contains("감사"))
        assertEquals(listOf("ko", "ja"), listOf(detail.getStringExtra("DETAIL_SOURCE"), detail.getStringExtra("DETAIL_TARGET")))
        first.findViewById<View>(R.id.btnItemDelete).performClick()
        // Deleting the first row leaves "안녕" at the top.
        assertTrue(TestApp.waitUntil { list.adapter?.itemCount == 1 })
        assertEquals("안녕", Lists.row(list, 0).findViewById<TextView>(R.id.tvItemRequest).text.toString())
        // Clearing everything asks first, and only the positive button empties the table.
        activity.findViewById<View>(R.id.deleteAllButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(TestApp.waitUntil { activity.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE })
        // Once empty, the empty view replaces the list.
        assertEquals(View.GONE, list.visibility)
        // A fresh screen is also empty, so the clear reached the stored rows.
        val empty = Robolectric.buildActivity(screen).setup().get()
        assertTrue(TestApp.waitUntil { empty.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE })
    }

    private fun detail(response: String): ActivityController<DetailActivity> {
        // Passes the same extras a list row sends, with source ko and target ja.
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java)
            .putExtra("DETAIL_TITLE", "History").putExtra("DETAIL_REQUEST_TEXT", "감사")
            .putExtra("DETAIL_RESPONSE_TEXT", response).putExtra("DETAIL_SOURCE", "ko").putExtra("DETAIL_TARGET", "ja")
        val controller = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        // Waits until the source label is filled, the sign that the screen has bound the extras.
        TestApp.waitUntil { controller.get().findViewById<TextView>(R.id.tvSource).text.isNotEmpty() }
        return controller
    }

    @Test
    fun detailShowsTextsAndLanguagesAndCopiesSharesAndSpeaks() {
        // Makes a Japanese voice available; without one, the main screen asks for an install
        // instead of speaking.
        ShadowTextToSpeech.addLanguageAvailability(Locale.JAPAN)
        val controller = detail("ありがとう")
        val d = controller.get()
        // The title "History" is shown as "History details".
        assertEquals("History details", d.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("감사", d.findViewById<TextView>(R.id.tvRequest).text.toString())
        assertEquals("ありがとう", d.findViewById<TextView>(R.id.tvResponse).text.toString())
        // Labels show the Language names for ko and ja, and the image views show the matching flag
        // drawables.
        assertEquals(Language.LOCALE_KO.name, d.findViewById<TextView>(R.id.tvSource).text.toString())
        assertEquals(Language.LOCALE_JA.name, d.findViewById<TextView>(R.id.tvTarget).text.toString())
        assertEquals(DrawableRes.FLAG_KO, shadowOf(d.findViewById<ImageView>(R.id.ivSource).drawable).createdFromResId)
        assertEquals(DrawableRes.FLAG_JA, shadowOf(d.findViewById<ImageView>(R.id.ivTarget).drawable).createdFromResId)

        d.findViewById<View>(R.id.btnCopy).performClick()
        val clipboard = d.getSystemService(ClipboardManager::class.java)
        assertEquals("ありがとう", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(d.getString(R.string.msg_clipboard_copy), ShadowToast.getTextOfLatestToast())

        d.findViewById<View>(R.id.btnShare).performClick()
        val chooser = shadowOf(d).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Unlike the main screen, the shared text puts the share header and the app link before a
        // blank line and then the response.
        val expected = d.getString(R.string.share_header) + "\n" + AdManager.appUrl() + "\n\nありがとう"
        assertEquals(expected, share.getStringExtra(Intent.EXTRA_TEXT))

        d.findViewById<View>(R.id.btnSpeak).performClick()
        val tts: TextToSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance()
        assertEquals("ありがとう", shadowOf(tts).lastSpokenText)
        // back from the share chooser, the engine still speaks
        controller.pause().stop().restart().resume()
        d.findViewById<View>(R.id.btnSpeak).performClick()
        assertFalse(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown)
    }

    @Test
    fun detailWithoutResponseToastsForCopyShareAndSpeak() {
        val d = detail("").get()
        for (button in listOf(R.id.btnCopy, R.id.btnShare, R.id.btnSpeak)) {
            ShadowToast.reset()
            d.findViewById<View>(button).performClick()
            // An empty response gives the same message for all three buttons.
            assertEquals(d.getString(R.string.msg_clipboard_copy_no_string), ShadowToast.getTextOfLatestToast())
        }
        // No share chooser is started for an empty response.
        assertNull(shadowOf(d).nextStartedActivity)
    }
}
