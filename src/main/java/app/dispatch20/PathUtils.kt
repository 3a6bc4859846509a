package app.dispatch20

import android.os.Bundle
import java.util.regex.Matcher

/**
 * Small shared building blocks: joining text pieces and paths, finishing the StringBuilders of
 * toString() and log messages, cutting text at regex matches, one-entry bundles and the linear
 * "(a - b) * t + c" step used for interpolation and projection.
 */
object PathUtils {

    // ---------------------------------------------------------------------------------------------
    // Joining pieces of text. Every piece is appended in the given order, exactly as written by
    // the caller (separators and brackets are passed as pieces); null appends "null", as the
    // string "+" operator does.
    // ---------------------------------------------------------------------------------------------

    private fun joinAll(parts: Array<out Any?>): String {
        val sb = StringBuilder()
        for (part in parts) {
            sb.append(part)
        }
        return sb.toString()
    }

    @JvmStatic
    fun concat(vararg parts: Any?): String = joinAll(parts)

    @JvmStatic
    fun concat3(vararg parts: Any?): String = joinAll(parts)

    @JvmStatic
    fun concat5(vararg parts: Any?): String = joinAll(parts)

    @JvmStatic
    fun concatAll(vararg parts: Any?): String = joinAll(parts)

    @JvmStatic
    fun concatStrings(vararg parts: Any?): String = joinAll(parts)

    @JvmStatic
    fun join(vararg parts: Any?): String = joinAll(parts)

    @JvmStatic
    fun join5(vararg parts: Any?): String = joinAll(parts)

    @JvmStatic
    fun joinParts(vararg parts: Any?): String = joinAll(parts)

    @JvmStatic
    fun joinWithSeparator(vararg parts: Any?): String = joinAll(parts)

    @JvmStatic
    fun format(vararg parts: Any?): String = joinAll(parts)

    @JvmStatic
    fun buildLink(vararg parts: Any?): String = joinAll(parts)

    @JvmStatic
    fun buildPath(vararg parts: Any?): String = joinAll(parts)

    /** Base directory path followed by a relative part, e.g. root + "data/geoNames/". */
    @JvmStatic
    fun getExternalDataDir(root: Any?, relative: String): String = joinAll(arrayOf(root, relative))

    /** The key with a suffix appended, e.g. "scroll" + "_item". */
    @JvmStatic
    fun withSuffix(key: Any?, suffix: String): String = joinAll(arrayOf(key, suffix))

    /** A label directly followed by a detail text. */
    @JvmStatic
    fun combine(label: String?, detail: String?): String = joinAll(arrayOf(label, detail))

    /** Last segment of a path: the text after the final '/' or '\' (the whole text if none). */
    @JvmStatic
    fun getFileName(path: String?): String {
        if (path == null) return ""
        val cut = maxOf(path.lastIndexOf('/'), path.lastIndexOf('\\'))
        return if (cut >= 0) path.substring(cut + 1) else path
    }

    // ---------------------------------------------------------------------------------------------
    // StringBuilders of toString() and log messages.
    // ---------------------------------------------------------------------------------------------

    /** prefix + value + middle + number + suffix, as a builder the caller may extend. */
    private fun numberedBuilder(number: Any?, prefix: String, value: Any?, middle: String, suffix: String) =
        StringBuilder(prefix).append(value).append(middle).append(number).append(suffix)

    @JvmStatic
    fun createBuilder(number: Int, prefix: String, value: Any?, middle: String, suffix: String): StringBuilder =
        numberedBuilder(number, prefix, value, middle, suffix)

    @JvmStatic
    fun startBuilder(number: Int, prefix: String, value: Any?, middle: String, suffix: String): StringBuilder =
        numberedBuilder(number, prefix, value, middle, suffix)

    @JvmStatic
    fun builderWith(number: Int, prefix: String, value: Any?, middle: String, suffix: String): StringBuilder =
        numberedBuilder(number, prefix, value, middle, suffix)

    @JvmStatic
    fun buildWithInt(number: Int, prefix: String, value: Any?, middle: String, suffix: String): StringBuilder =
        numberedBuilder(number, prefix, value, middle, suffix)

    @JvmStatic
    fun builderWithInt(number: Int, prefix: String, value: Any?, middle: String, suffix: String): StringBuilder =
        numberedBuilder(number, prefix, value, middle, suffix)

    /** Same text as [createBuilder], returned as a string. */
    @JvmStatic
    fun concatWithInt(number: Int, prefix: String, value: Any?, middle: String, suffix: String): String =
        numberedBuilder(number, prefix, value, middle, suffix).toString()

    /** Appends the last value and the closing text, and returns the whole text. */
    @JvmStatic
    fun appendAndBuild(value: Any?, end: String, sb: StringBuilder): String =
        sb.append(value).append(end).toString()

    @JvmStatic
    fun appendLong(value: Any?, end: String, sb: StringBuilder): String =
        sb.append(value).append(end).toString()

    @JvmStatic
    fun appendLongAndEnd(value: Any?, end: String, sb: StringBuilder): String =
        sb.append(value).append(end).toString()

    @JvmStatic
    fun finish(value: Any?, end: String, sb: StringBuilder): String =
        sb.append(value).append(end).toString()

    /**
     * Appends the value already labelled by the builder's tail, then the label of the last value,
     * the last value and the closing text: sb + first + label + second + end.
     */
    @JvmStatic
    fun appendAndBuild(first: Any?, second: Any?, label: String, end: String, sb: StringBuilder): String =
        sb.append(first).append(label).append(second).append(end).toString()

    @JvmStatic
    fun appendAndClose(first: Any?, second: Any?, label: String, end: String, sb: StringBuilder): String =
        sb.append(first).append(label).append(second).append(end).toString()

    @JvmStatic
    fun appendTail(first: Any?, second: Any?, label: String, end: String, sb: StringBuilder): String =
        sb.append(first).append(label).append(second).append(end).toString()

    @JvmStatic
    fun appendPair(first: Any?, second: Any?, separator: String, end: String, sb: StringBuilder): String =
        sb.append(first).append(separator).append(second).append(end).toString()

    @JvmStatic
    fun appendValueAndGet(sb: StringBuilder, value: Any?, tail: String): String =
        sb.append(value).append(tail).toString()

    // ---------------------------------------------------------------------------------------------
    // Splitting text at regex matches: the part before the current match is added and the
    // match end returned as the next start; after the last match the tail is added.
    // ---------------------------------------------------------------------------------------------

    private fun addBefore(matcher: Matcher, input: CharSequence, start: Int, out: MutableList<in String>): Int {
        out.add(input.subSequence(start, matcher.start()).toString())
        return matcher.end()
    }

    private fun addTail(start: Int, input: CharSequence, out: MutableList<in String>) {
        out.add(input.subSequence(start, input.length).toString())
    }

    @JvmStatic
    fun addSplitPart(matcher: Matcher, input: CharSequence, start: Int, out: MutableList<in String>): Int =
        addBefore(matcher, input, start, out)

    @JvmStatic
    fun addMatchPart(matcher: Matcher, input: CharSequence, start: Int, out: MutableList<in String>): Int =
        addBefore(matcher, input, start, out)

    @JvmStatic
    fun addPartBeforeMatch(matcher: Matcher, input: CharSequence, start: Int, out: MutableList<in String>): Int =
        addBefore(matcher, input, start, out)

    @JvmStatic
    fun appendGroup(matcher: Matcher, input: CharSequence, start: Int, out: MutableList<in String>): Int =
        addBefore(matcher, input, start, out)

    @JvmStatic
    fun addSplitTail(start: Int, input: CharSequence, out: MutableList<in String>) = addTail(start, input, out)

    @JvmStatic
    fun addRemainder(start: Int, input: CharSequence, out: MutableList<in String>) = addTail(start, input, out)

    @JvmStatic
    fun appendRemainder(start: Int, input: CharSequence, out: MutableList<in String>) = addTail(start, input, out)

    // ---------------------------------------------------------------------------------------------
    // One-entry bundles.
    // ---------------------------------------------------------------------------------------------

    @JvmStatic
    fun createBundle(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }

    @JvmStatic
    fun bundleOf(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }

    // ---------------------------------------------------------------------------------------------
    // The linear step (a - b) * t + c: interpolation between two values (lerp(to, from, t, from)),
    // exponential smoothing (combine(1, k, value, k * old)) and projection of a coordinate around
    // a centre onto the screen (project(value, centre, scale, halfSize)).
    // ---------------------------------------------------------------------------------------------

    @JvmStatic
    fun lerp(a: Double, b: Double, t: Double, c: Double): Double = (a - b) * t + c

    @JvmStatic
    fun interpolate(a: Double, b: Double, t: Double, c: Double): Double = (a - b) * t + c

    @JvmStatic
    fun project(a: Double, b: Double, t: Double, c: Double): Double = (a - b) * t + c

    @JvmStatic
    fun combine(a: Double, b: Double, t: Double, c: Double): Double = (a - b) * t + c

    @JvmStatic
    fun scaleFromRatio(a: Double, b: Double, t: Double, c: Double): Double = (a - b) * t + c
}
