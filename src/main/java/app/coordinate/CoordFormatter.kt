/*
 * Converts between coordinate arrays and grid-reference text made of two letters and two
 * four-digit numbers, such as "AB 1234 7890". To format, it runs the point through the lazily
 * loaded projection's forward and turns the leading digits of the rounded results into letters. To
 * parse, it looks each letter up in the same tables and passes the rebuilt values to inverse.
 */
package app.coordinate

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import app.context.ResourceUtils as ResUtils

import kotlin.math.roundToLong

import weltatra.android.locus.R

import app.locus.ui.ConfigSupplier
import app.locus.ui.ProjTransformer

/**
 * Helper coordinates parser/renderer.
 */
object CoordFormatter : FormatRenderer() {

    private val projection by lazy { ConfigSupplier(id = 28).invoke() as ProjTransformer }
    @Suppress("UNCHECKED_CAST")
    private val firstLetters by lazy { ConfigSupplier(id = 29).invoke() as Map<String, String> }
    @Suppress("UNCHECKED_CAST")
    private val secondLetters by lazy { SwitchProvider(0).invoke() as Map<String, String> }

    // implementation

    override fun projectToDisplay(p: DoubleArray): Any {
        return formatCoords(p, false)
    }

    // format/parse methods

    override fun parseCoordinates(text1: String): DoubleArray? {
        // split code
        val strings = text1.split(" ")
        // Any text that is not exactly three space-separated tokens gives null here.
        if (strings.size != 3) {
            // wrong format
            return null
        }

        // to one variable
        val a = DoubleArray(2)

        // fill hundreds of kilometres from the letters
        for (key in firstLetters.keys) {
            if (firstLetters[key] == strings[0][0].toString()) {
                // This is a reverse lookup by value: the key whose letter matches, times 100000,
                // so key "5" gives 500000.0.
                a[0] = key.toInt() * 100000.0
            }
        }
        for (key2 in secondLetters.keys) {
            if (secondLetters[key2] == strings[0][1].toString()) {
                a[1] = key2.toInt() * 100000.0
            }
        }
        // fill last data
        a[0] = a[0] + strings[1].toInt() * 10
        // The four-digit parts count tens, so "1234" adds 12340, which makes up for the last digit
        // that formatting drops.
        a[1] = a[1] + strings[2].toInt() * 10

        // finally do transformation
        return projection.inverse(a, null)
    }

    /**
     * A 6-digit x gives a one-digit letter key and uses digits two to five; a longer x uses two
     * key digits. For x 512345 that is key "5" and "1234". y always uses two key digits, then
     * digits three to six.
     */
    fun formatCoords(loc: DoubleArray, coma: Boolean): String {
        try {
            val projected = projection.forward(loc)

            // x[0]
            val x = projected[0].roundToLong().toString()

            // x[1]
            val y = projected[1].roundToLong().toString()

            // convert
            val firstLetter = firstLetters[x.substring(0, (if (x.length == 6) 1 else 2))]!!
            val secondLetter = secondLetters[y.substring(0, 2)]!!

            // convert
            val xPart = x.substring(if (x.length == 6) 1 else 2, (if (x.length == 6) 5 else 6))
            val yPart = y.substring(2, 6)

            // finalize
            return "$firstLetter$secondLetter $xPart $yPart"
        } catch (e: Exception) {
            // This is reached on any exception, such as a prefix missing from a table or a string
            // too short for substring, and the out-of-range text below is returned instead.
            val category = LogCategory.f
            if (category.b.a <= 5) {
                val logger = Logger.a ?: LoggerDefault.a
                logger.c(Logger.a(category, null), "format(" + loc.contentToString() + ", " + coma + ")", e)
            }
        }

        return ResUtils.getStringRes(R.string.out_of_range)
    }
}
