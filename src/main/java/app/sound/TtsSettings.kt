package app.sound

import app.locus.background.AppLanguage
import app.locus.background.PaidStorage
import java.util.Locale

object TtsSettings {

    /**
     * The stored default TTS locale, or the current locale if none is stored.
     */
    val cachedDefaultLocale: Locale
        get() {
            // If the stored tag gives no locale, the current app locale is used.
            return AppLanguage.localeFromTag(PaidStorage.prim.getValue("", "KEY_S_TTS_DEFAULT_LOCALE"))
                ?: AppLanguage.getCurrentLocale()
        }

    /** Java access to [cachedDefaultLocale]. */
    @JvmStatic
    fun getDefaultLocale(): Locale = cachedDefaultLocale
}
