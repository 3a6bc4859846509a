package app.locus.background

import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Character this locale writes between the integer and the fraction part of a number
 * ('.' in English, ',' in most of Europe).
 */
val Locale.decimalSeparator: Char
    get() = DecimalFormatSymbols.getInstance(this).decimalSeparator
