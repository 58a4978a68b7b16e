package logging

import android.util.Log
import config.AppConfig

/**
 * Untagged test output under one fixed tag, written only in debug mode.
 */
object TestLogger {
    private const val TAG = "TestLogger"

    fun log(msg: String) {
        if (AppConfig.isDebugMode()) Log.d(TAG, msg)
    }

    fun logError(e: Exception) {
        if (AppConfig.isDebugMode()) Log.e(TAG, e.stackTraceToString())
    }
}
