package app.sound

import app.locus.background.AppLanguage
import app.settings.PrefStorage
import java.util.Locale

object TtsSettings {

    /**
     * The stored default TTS locale, or the current locale if none is stored.
     */
    val cachedDefaultLocale: Locale
        get() {
            // If the stored tag gives no locale, the current app locale is used.
            return AppLanguage.localeFromTag(PrefStorage.prim.load("", "KEY_S_TTS_DEFAULT_LOCALE"))
                ?: AppLanguage.currentLocale
        }
}
