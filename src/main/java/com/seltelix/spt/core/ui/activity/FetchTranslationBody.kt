package com.seltelix.spt.core.ui.activity

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Reads the whole body as bytes and builds a String in the default charset; a null body makes !!
 * throw NullPointerException.
 */
internal suspend fun fetchTranslationBody(response: Response<ResponseBody>): String {
    return String(response.body()?.bytes()!!)
}
