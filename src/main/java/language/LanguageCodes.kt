package language

/**
 * Display label of each language code.
 */
object LanguageCodes {
    fun languageCodes(): Map<String, String> = Language.ALL.associate { it.code to it.name }
}
