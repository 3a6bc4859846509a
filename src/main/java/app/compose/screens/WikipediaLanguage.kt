package app.compose.screens

import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefInteger

/**
 * Language editions of Wikipedia offered by the Wikipedia search. [code] is the edition's
 * sub-domain (as used by LocusUtils.getWikipediaUrl), [title] the language's own name.
 */
enum class WikipediaLanguage(val code: String, val title: String) {
    ENGLISH("en", "English"),
    GERMAN("de", "Deutsch"),
    FRENCH("fr", "Français"),
    SPANISH("es", "Español"),
    ITALIAN("it", "Italiano"),
    PORTUGUESE("pt", "Português"),
    DUTCH("nl", "Nederlands"),
    POLISH("pl", "Polski"),
    CZECH("cs", "Čeština"),
    SLOVAK("sk", "Slovenčina"),
    SWEDISH("sv", "Svenska"),
    NORWEGIAN("no", "Norsk bokmål"),
    DANISH("da", "Dansk"),
    FINNISH("fi", "Suomi"),
    HUNGARIAN("hu", "Magyar"),
    RUSSIAN("ru", "Русский"),
    UKRAINIAN("uk", "Українська"),
    JAPANESE("ja", "日本語"),
    CHINESE("zh", "中文");

    /**
     * Second line of the language's row: the edition's host name.
     */
    fun description(): AnnotatedText = AnnotatedText("$code.wikipedia.org")

    companion object {

        /**
         * Position (in [entries]) of the selected language; English when nothing is stored.
         */
        @JvmField
        val setting = PrefInteger(
            "KEY_I_WIKIPEDIA_LANGUAGE", ENGLISH.ordinal,
            minValue = 0, maxValue = entries.size - 1
        )

    }
}
