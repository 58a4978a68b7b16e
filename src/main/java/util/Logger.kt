/*
 * Every method ends in one of four writers, debug, info, error and the three-argument e, each
 * checking the debug mode on its own; d and log forward to debug and two-argument e to error.
 */
package util

import android.util.Log
import config.AppConfig

/**
 * Tagged logging to android.util.Log. Nothing is written unless AppConfig is in debug mode.
 */
object Logger {

    fun debug(tag: String, msg: String) {
        if (AppConfig.isDebugMode()) Log.d(tag, msg)
    }

    fun d(tag: String, msg: String) = debug(tag, msg)

    fun log(tag: String, msg: String) = debug(tag, msg)

    fun info(tag: String, msg: String) {
        if (AppConfig.isDebugMode()) Log.i(tag, msg)
    }

    fun error(tag: String, msg: String) {
        if (AppConfig.isDebugMode()) Log.e(tag, msg)
    }

    fun e(tag: String, msg: String) = error(tag, msg)

    fun e(tag: String, msg: String, tr: Throwable) {
        if (AppConfig.isDebugMode()) Log.e(tag, msg, tr)
    }
}
