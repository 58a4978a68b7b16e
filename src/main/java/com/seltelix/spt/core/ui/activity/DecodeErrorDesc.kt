/*
 * Reads the errorDesc string from a parsed JSON response and URL-decodes it as UTF-8, so %XX
 * sequences and plus signs become characters.
 */
package com.seltelix.spt.core.ui.activity

import java.net.URLDecoder
import org.json.JSONObject

internal suspend fun decodeErrorDesc(parser: JSONObject): String {
    return URLDecoder.decode(
        parser.getString("errorDesc"),
        "utf-8"
    )
}
