package app.locus.background;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.dialog.MiscUtilsKt;

import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

import kotlin.text.StringsKt;

import app.dispatch20.PathUtils;

public abstract class LocaleUtils {

    // decimal separators cached by ISO3 language code and country
    public static final HashMap<String, Character> decimalSeparatorCache = new HashMap<>();

    /**
     * Results are cached per ISO3 language and country, so locales that share a language but differ
     * by country each get their own separator.
     */
    public static final char decimalSeparatorAsCharOfLocaleSafe(Locale locale) {
        String iso3Language;
        try {
            iso3Language = locale.getISO3Language();
        } catch (MissingResourceException er) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.tag(category, null), "getIso3Language(" + locale + ")", er);
            }
            // getISO3Language throws when the locale has no three-letter code. Such locales share
            // the "eng" cache slot of their country, so once it is stored, they return that slot's separator
            // instead of their own.
            iso3Language = "eng";
        }
        String cacheKey = iso3Language + "_" + locale.getCountry();
        Character cached = decimalSeparatorCache.get(cacheKey);
        char separator;
        if (cached != null) {
            separator = cached;
        } else {
            separator = new DecimalFormatSymbols(locale).getDecimalSeparator();
            decimalSeparatorCache.put(cacheKey, separator);
        }
        return separator;
    }

    /**
     * Produces "language" or "language_country", e.g. en + US gives "en_US", and en with a blank
     * country gives "en".
     */
    public static final String localeToKey(Locale locale) {
        StringBuilder sb = new StringBuilder();
        sb.append(locale.getLanguage());
        String country = locale.getCountry();
        if (StringsKt.isBlank(country)) {
            country = null;
        }
        if (country != null) {
            sb.append("_");
            sb.append(country);
        }
        return sb.toString();
    }

    public static final String localeToName(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return PathUtils.concat(language,
                !StringsKt.isBlank(country) ? MiscUtilsKt.concat("_", locale.getCountry()) : "");
    }
}
