/*
 * Works out the app's language. The locale comes from the per-app AppCompat locale list or,
 * failing that, Locale.getDefault(), and it is cached in cachedLocale. That locale is matched
 * against Language.ALL, and EN_UK is used when nothing matches. refreshSystemLanguage drops the
 * cache and compares the result with KEY_S_APP_LANGUAGE in PaidStorage.prim. When they differ, it
 * stores the new code and asks LanguageRequester for the locale. normalizeLanguageCode turns codes
 * into lowercase primary language codes.
 */
package app.locus.background

import androidx.appcompat.app.AppCompatDelegate
import app.dispatch20.PathUtils
import app.language.LanguageRequester
import androidx.core.os.LocaleListCompat
import kotlin.collections.toList
import kotlin.collections.emptyList
import kotlin.collections.listOf
import app.text.equalsIgnoreCase
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

object AppLanguage {
  val DEFAULT_LANGUAGE: Language = Language.EN_UK

  /**
   * Null means not resolved yet; refreshSystemLanguage clears it so that a changed app locale list
   * is read again.
   */
  var cachedLocale: Locale? = null

  @JvmStatic
  fun currentLanguage(): Language {
    val locale: Locale = getSystemLocale()
    return findLanguageFor(locale) ?: DEFAULT_LANGUAGE
  }

  @JvmStatic
  fun currentLanguageCode(): String {
    // The code may be null, and normalizeLanguageCode then falls back to the default locale's
    // language.
    val code: String? = currentLanguage().code
    return normalizeLanguageCode(code)
  }

  @JvmStatic
  fun getSystemLocale(): Locale {
    var locale = cachedLocale
    if (locale == null) {
      // An empty application locale list means no per-app language is set.
      val cache: LocaleListCompat? = AppCompatDelegate.getApplicationLocales().takeUnless { it.isEmpty() }
      locale = cache?.get(0) ?: Locale.getDefault()
      cachedLocale = locale
    }
    return locale!!
  }

  /**
   * Locale the app currently works in (the per-app language when set, else the system one), as
   * [getSystemLocale] resolves it.
   */
  @JvmStatic
  fun getCurrentLocale(): Locale = getSystemLocale()

  @JvmStatic
  fun getStoredLanguage(): String? {
    // Blank and "default" both mean no stored choice and give null.
    val value = PaidStorage.prim.getPref("", "KEY_S_APP_LANGUAGE") as String
    return if (!value.isNullOrBlank() && value != "default") value else null
  }

  @JvmStatic
  fun findLanguageFor(locale: Locale): Language? {
    val languages = Language.ALL.toList()

    // The first pass compares the full name from LocaleUtils.localeToName case-insensitively, so
    // an entry matching the whole name wins. The second pass compares normalized primary codes,
    // e.g. a locale language "pt" against an entry whose code normalizes to "pt".
    return languages.find { language ->
      equalsIgnoreCase(
        language.code, LocaleUtils.localeToName(
          locale
        )
      )
    } ?: languages.find { language ->
      equalsIgnoreCase(
        normalizeLanguageCode(language.code), normalizeLanguageCode(
          locale.language
        )
      )
    }
  }

  @JvmStatic
  fun refreshSystemLanguage() {
    cachedLocale = null
    // With no per-app locale set, current stays null and is compared as null.
    val current: Language? = if (AppCompatDelegate.getApplicationLocales().isEmpty()) {
      null
    } else {
      currentLanguage()
    }
    val category = LogCategory.CORE
    if (category.minPriority.value <= 3) {
      val logger = Logger.instance ?: LoggerDefault
      logger.debug(
        Logger.buildTag(category, null),
        "setAppLangFromSystemIfChanged(), current: " + current?.code + ", pref: " + getStoredLanguage() + ", localeSystem: " + Locale.getDefault(),
        null
      )
    }
    // Example: a stored "default" reads as null, so a null current writes nothing. A stored code
    // with a null current writes "", which later also reads as null.
    if (current?.code != getStoredLanguage()) {
      PaidStorage.prim.putPref(current?.code ?: "", "KEY_S_APP_LANGUAGE")
      cachedLocale = null
      LanguageRequester.pendingRequestId
      LanguageRequester.requestLanguage(getSystemLocale())
    }
  }

  @JvmStatic
  fun localeFromTag(tag: String): Locale? {
    // An empty tag returns the current locale instead of searching.
    if (tag.isEmpty()) {
      return getSystemLocale()
    }
    // A linear scan with a case-insensitive name match where the first match wins; when nothing
    // matches it logs and returns null.
    val locales: Array<Locale> = Locale.getAvailableLocales()
    var index: Int = 0
    val count: Int = locales.size
    while (index < count) {
      val locale: Locale = locales[index]
      if (LocaleUtils.localeToName(locale).equals(tag, true)) {
        return locale
      }
      index++
    }
    val category = LogCategory.CORE
    if (category.minPriority.value <= 3) {
      val logger = Logger.instance ?: LoggerDefault
      logger.debug(
        Logger.buildTag(category, null),
        "getLocale($tag), unable to find valid locale",
        null
      )
    }
    return null
  }

  @JvmStatic
  fun findByCode(code: String?): Language? {
    // The exact code or altCode match comes first. The fallback compares each entry's normalized
    // code with the code as given, so the argument itself is not normalized.
    if (code != null && !code.isNullOrBlank()) {
      val languages = Language.ALL.toList()
      val found: Language? = languages.find { language ->
        language.code == code || language.altCode == code
      }
      return if (found != null) found else {
        languages.find { language ->
          normalizeLanguageCode(language.code) == code
        }
      }
    }
    return null
  }

  @JvmStatic
  fun normalizeLanguageCode(code: String?): String {
    // These inputs recurse with Locale.getDefault().language.
    if (code == null || code.isNullOrBlank() || code == "default") {
      return normalizeLanguageCode(Locale.getDefault().language)
    }
    if (code.length == 2) {
      return code.lowercase(Locale.ROOT)
    }
    // Example: "pt_BR" splits into ["pt", "BR"], trailing empty parts are dropped, and the first
    // part is lowercased to "pt".
    if (code.contains("_", false)
    ) {
      // split by "_" and use the first part
      val pattern: Pattern = Pattern.compile("_")
      require(0 >= 0) { "Limit must be non-negative, but was 0" }
      val matcher: Matcher = pattern.matcher(code)
      val result: List<String>
      if (!matcher.find()) {
        result = listOf(code.toString())
      } else {
        val parts: ArrayList<String> = ArrayList(10)
        var start: Int = 0
        do {
          // Collects the text before each "_" match, then the text after the last one.
          start = PathUtils.appendGroup(matcher, code, start, parts)
        } while (matcher.find())
        PathUtils.appendRemainder(start, code, parts)
        result = parts
      }
      // drop trailing empty parts
      var trimmed: Collection<String> = emptyList()
      if (!result.isEmpty()) {
        val iterator = result.listIterator(result.size)
        while (iterator.hasPrevious()) {
          if (iterator.previous().length != 0) {
            trimmed = result.take(iterator.nextIndex() + 1)
            break
          }
        }
      }
      return trimmed.toTypedArray()[0].lowercase(Locale.ROOT)
    }
    val category = LogCategory.CORE
    if (category.minPriority.value <= 6) {
      val logger = Logger.instance ?: LoggerDefault
      logger.error(
        Logger.buildTag(category, null),
        "Invalid language ID: $code",
        null
      )
    }
    // Any other length without "_" is logged as invalid. "fil" maps to "tl", and anything else
    // (e.g. "eng") becomes "en", with a second log that carries an Exception for its stack trace.
    val lowerCase: String = code.lowercase(Locale.ROOT)
    if (lowerCase == "fil") {
      return "tl"
    } else {
      val error = Exception()
      if (category.minPriority.value <= 6) {
        val logger = Logger.instance ?: LoggerDefault
        logger.error(
          Logger.buildTag(category, null),
          "Invalid language ID: $code",
          error
        )
      }
      return "en"
    }
  }

}
