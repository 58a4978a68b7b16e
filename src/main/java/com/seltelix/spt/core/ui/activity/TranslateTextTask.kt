/*
 * Turns a translation HTTP response into result text. A null or empty body ends with an error
 * toast. A false result flag shows the decoded errorDesc instead. Otherwise transText is decoded,
 * run through CommonUtils.htmlToText, stored in AppConfig and followed by loadHistoryOptionFrom.
 * Reading and decoding run on Dispatchers.IO through async that is awaited at once, so the toasts
 * run back in the caller's context.
 */
package com.seltelix.spt.core.ui.activity

import com.seltelix.spt.core.util.CommonUtils
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import util.Logger
import okhttp3.ResponseBody
import org.json.JSONObject
import res.StringRes
import retrofit2.Response

internal suspend fun MainActivity.translateTextTask(
    scope: CoroutineScope,
    response: Response<ResponseBody>
) {
    if (response.body() == null) {
        val errorMsg = getString(StringRes.error_except_translate)
        showToast(errorMsg)
        return
    }

    // The immediate await suspends until the IO read finishes; a response body can be consumed
    // only once, so this is its only read.
    val body = scope.async(Dispatchers.IO) { fetchTranslationBody(response) }.await()

    Logger.log(TAG, "translate response body = $body")

    if (body.isEmpty()) {
        // The "[79] " prefix tells this empty-body toast apart from the null-body one above.
        val errorMsg = "[79] ".plus(getString(StringRes.error_except_translate))
        showToast(errorMsg)
        return
    }

    // A malformed body or a missing result field makes JSONObject or getBoolean throw
    // JSONException, and nothing here catches it.
    val parser = JSONObject(body)
    val result = parser.getBoolean("result")
    if (!result) {
        val errorMsg = scope.async(Dispatchers.IO) { decodeErrorDesc(parser) }.await()
        showToast(errorMsg)
        return
    }

    val transText = scope.async(Dispatchers.IO) { decodeTransText(parser) }.await()

    Logger.log(TAG, "Result Translated Text [$transText]")
    AppConfig.setResultText(CommonUtils.htmlToText(transText))
    loadHistoryOptionFrom(this@translateTextTask)
}
