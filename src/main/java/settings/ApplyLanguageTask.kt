package settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.locus.background.AppLanguage
import app.locus.background.Language

/**
 * Applies the language the user picked in the language dialog: [language] becomes the per-app
 * locale, null returns the app to the system language. The stored preference then follows the
 * new locale through [AppLanguage.refreshSystemLanguage].
 */
class ApplyLanguageTask(
    @JvmField val language: Language?,
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
) : Runnable {

    override fun run() {
        val locale = language?.let { AppLanguage.localeFromTag(it.code) }
        val locales = if (locale == null) {
            LocaleListCompat.getEmptyLocaleList()
        } else {
            LocaleListCompat.create(locale)
        }
        AppCompatDelegate.setApplicationLocales(locales)
        AppLanguage.refreshSystemLanguage()
    }
}
