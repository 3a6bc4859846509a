package app.settings

import app.locus.background.LocaleUtils
import java.util.Locale

/** The locale's stored name: language, then "_" and the country when it has one ("de", "en_US"). */
fun Locale.localeToName(): String = LocaleUtils.localeToName(this)
