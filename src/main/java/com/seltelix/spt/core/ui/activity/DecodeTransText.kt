package com.seltelix.spt.core.ui.activity

import java.net.URLDecoder
import org.json.JSONObject

/**
 * A missing transText field makes getString throw JSONException; otherwise the value is
 * URL-decoded as UTF-8, e.g. "a+b%21" becomes "a b!".
 */
internal suspend fun decodeTransText(parser: JSONObject): String {
    return URLDecoder.decode(parser.getString("transText"), "utf-8")
}
