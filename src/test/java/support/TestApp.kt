package support

import android.content.Intent
import android.os.Looper
import androidx.room.Room
import com.seltelix.spt.core.database.TranslatorDB
import com.seltelix.spt.core.ui.activity.MainActivity
import com.seltelix.spt.core.ui.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.TranslationServer

/** Starts the app as its users do: the translation stand-in on this machine, SplashActivity, then MainActivity. */
object TestApp {
    private val server: TranslationServer by lazy {
        TranslationServer().also {
            val port = it.start(0)
            System.setProperty("translator.base.url", "http://localhost:$port/")
        }
    }

    fun startServer(): TranslationServer = server

    /** Launches SplashActivity and follows the intent it starts into MainActivity. */
    fun startMain(): ActivityController<MainActivity> {
        startServer()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val next: Intent = shadowOf(splash.get()).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        waitUntil { main.get().findViewById<android.widget.Spinner>(com.seltelix.translatorja.R.id.targetSpinner).adapter != null }
        return main
    }

    /** Runs the main looper and lets background work finish until [done] holds (10 s at most). */
    fun waitUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Reads the app's database through a connection of its own. */
    fun <T> db(read: (TranslatorDB) -> T): T {
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), TranslatorDB::class.java, "translator.db").build()
        return read(db).also { db.close() }
    }
}
