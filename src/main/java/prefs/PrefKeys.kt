package prefs

/**
 * Keys of the app's SharedPreferences; KEY_PREF_NAME is the name of the preferences file.
 */
enum class PrefKeys(val key: String) {
    KEY_PREF_NAME("translator_prefs"),
    KEY_PREF_FONT_SIZE("font_size"),
    KEY_PREF_HISTORY_OPTION("history_option"),
    KEY_PREF_SELECTED_REQUEST_LANGUAGE("selected_request_language"),
    KEY_PREF_SELECTED_RESPONSE_LANGUAGE("selected_response_language")
}
