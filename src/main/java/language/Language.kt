package language

import config.AppConfig

/**
 * A language the app translates: its code and its display label (Korean name, then the English
 * name in brackets on a second line).
 */
class Language(val code: String, val name: String) {

    companion object {
        val LOCALE_KO = Language("ko", "한국어\n(Korean)")
        val LOCALE_EN = Language("en", "영어\n(English)")
        val LOCALE_JA = Language("ja", "일본어\n(Japanese)")
        val LOCALE_ZH_CN = Language("zh-CN", "중국어(간체)\n(Chinese Simplified)")
        val LOCALE_ZH_TW = Language("zh-TW", "중국어(번체)\n(Chinese Traditional)")
        val LOCALE_DE = Language("de", "독일어\n(German)")
        val LOCALE_FR = Language("fr", "프랑스어\n(French)")
        val LOCALE_RU = Language("ru", "러시아어\n(Russian)")

        internal val ALL = listOf(
            LOCALE_KO, LOCALE_EN, LOCALE_JA, LOCALE_ZH_CN,
            LOCALE_ZH_TW, LOCALE_DE, LOCALE_FR, LOCALE_RU
        )

        // The languages whose codes AppConfig lists, in that order.
        fun getLanguageList(): List<Language> =
            AppConfig.getLanguages().orEmpty().mapNotNull { code -> ALL.firstOrNull { it.code == code } }
    }
}
