/*
 * Instances come only from create, which opens the named file in private mode; gets return the
 * default when a key is absent.
 */
package s6

import android.content.Context
import android.content.SharedPreferences

/**
 * Typed reads and writes on one SharedPreferences file.
 */
class PreferenceHelper private constructor(private val prefs: SharedPreferences) {

    fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)

    fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)

    /**
     * apply updates the in-memory values at once and writes to disk in the background.
     */
    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    companion object {
        fun create(context: Context, name: String) =
            PreferenceHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
