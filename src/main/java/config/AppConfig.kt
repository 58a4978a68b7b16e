package config

/**
 * The app's session state, shared by every screen through the companion: the user's input, the
 * translation result, the language codes, the image source, the language list and debug mode.
 */
class AppConfig {
    companion object {
        private const val DEFAULT_FONT_SIZE = 20
        private const val APP_VERSION = "1.0.0"

        private var debugMode = false
        private var input = ""
        private var resultText = ""
        private var sourceLanguage = "ko"
        private var targetLanguage = "ja"
        private var imageSource = 0
        private var languages: MutableList<String>? = null

        fun setDebugMode(isDebug: Boolean) {
            debugMode = isDebug
        }

        fun isDebugMode() = debugMode

        // The text the user typed.
        fun getInput() = input

        fun setInput(text: String) {
            input = text
        }

        fun getOriginalText() = input

        // The translation of the input.
        fun setResultText(text: String) {
            resultText = text
        }

        fun getTranslatedText() = resultText

        fun getSourceLanguage() = sourceLanguage

        fun setSourceLanguage(code: String) {
            sourceLanguage = code
        }

        fun getTargetLanguage() = targetLanguage

        fun setTargetLanguage(code: String) {
            targetLanguage = code
        }

        // 1 is the camera, 2 the gallery; 0 means none was chosen.
        fun getImageSource() = imageSource

        fun setImageSource(source: Int) {
            imageSource = source
        }

        // Text size in dp used until the user picks one in the settings.
        fun getFontSize() = DEFAULT_FONT_SIZE

        fun getDefaultFontSize() = DEFAULT_FONT_SIZE

        fun getAppVersion() = APP_VERSION

        // Codes of the languages offered, in the order shown.
        fun getLanguages() = languages

        fun setLanguages(list: MutableList<String>) {
            languages = list
        }
    }
}
