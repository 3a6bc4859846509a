/*
 * Groups small top-level helpers that share no state: StringBuilder concatenation, hash combining,
 * unsigned decimal parsing, Android trace sections, regex replacement, map filling and creation of
 * a ResourceImage inside a Compose replace group. Most work only on their arguments or on a
 * builder passed in. The trace helpers act on the calling thread's stack of trace sections, and
 * the Compose helper leaves a group open on the composer. The JvmName annotation fixes the
 * Java-facing static class name as MiscUtilsKt.
 */
@file:JvmName("MiscUtilsKt")

package app.dialog

import android.os.SystemClock
import android.os.Trace
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import app.ui6.ResourceImage
import java.util.HashMap
import java.util.regex.Pattern

/**
 * The caller's builder is changed in place; the double is written in Double.toString form, so 1.0
 * becomes "1.0".
 */
fun appendDoubleBetween(builder: StringBuilder, prefix: String, value: Double, suffix: String) {
    builder.append(prefix)
    builder.append(value)
    builder.append(suffix)
}

/**
 * Tests whether other ends with first followed by second; for example first "ab", second "c" and
 * other "xabc" gives true.
 */
fun matchesConcatenated(first: String, second: String, other: String, ignoreCase: Boolean): Boolean {
    return other.endsWith(StringBuilder(first).append(second).toString(), ignoreCase)
}

/**
 * Combines hash code of [value] with previous [hash] and multiplies it by [factor].
 */
fun hashWithDouble(hash: Int, factor: Int, value: Double): Int {
    // Int arithmetic wraps silently on overflow, so a large hash times factor can turn negative.
    return (value.hashCode() + hash) * factor
}

/**
 * The list's hashCode depends on every element, so the result changes whenever the list contents
 * change.
 */
fun hashWithList(hash: Int, factor: Int, list: List<*>): Int {
    return (list.hashCode() + hash) * factor
}

/**
 * Long.hashCode folds the high and low 32 bits together before the sum, so the factor comes after
 * the hash in this signature, unlike hashWithDouble.
 */
fun hashWithLong(hash: Int, value: Long, factor: Int): Int {
    return (value.hashCode() + hash) * factor
}

/**
 * The result is value alone; a null value throws NullPointerException.
 */
fun intValueChecked(value: Int?, state: LazyListState, first: PaddingValues, second: PaddingValues): Int {
    return value!!
}

/**
 * Parse decimal text into an unsigned integer stored in [Int].
 */
fun parseUnsignedInt(text: String): Int {
    // A single leading plus is removed only when more text follows, so "+" alone still reaches
    // parseLong and throws NumberFormatException, as does an empty string.
    var digits = text
    if (text.length > 1 && text[0] == '+') {
        digits = text.substring(1)
    }
    val parsed = java.lang.Long.parseLong(digits, 10)
    // Keeps values from 0 to 4294967295; "-1" masks to 4294967295, which differs from -1, so it is
    // rejected.
    if ((0xffffffffL and parsed) != parsed) {
        throw NumberFormatException("Input $digits in base 10 is not in the range of an unsigned integer")
    }
    // Values above Int.MAX_VALUE wrap: "4294967295" becomes -1, which holds the same 32 bits.
    return parsed.toInt()
}

fun elapsedSinceNanos(start: Long): Long {
    // Closes the innermost section that the calling thread has open, so a matching beginSection
    // must come first on that thread.
    Trace.endSection()
    return SystemClock.elapsedRealtimeNanos() - start
}

/**
 * The returned handle must be closed on the same thread, in reverse order of opening, for the
 * sections to nest correctly.
 */
fun beginTrace(source: String): AutoCloseable {
    Trace.beginSection(source)
    return AutoCloseable { Trace.endSection() }
}

fun classCastAfterNext(iterator: Iterator<*>): ClassCastException {
    // Moves the iterator one element forward and throws NullPointerException if that element is
    // null; the exception is returned, not thrown.
    iterator.next()!!
    return ClassCastException()
}

fun concatWithInt(value: Int, prefix: String, middle: String, suffix: String): String {
    return StringBuilder(prefix).append(value).append(middle).append(suffix).toString()
}

fun concatWithLong(value: Long, prefix: String): String {
    return StringBuilder(prefix).append(value).toString()
}

/**
 * The returned string holds everything already in the builder, not only the two new parts.
 */
fun appendLongToString(value: Long, prefix: String, builder: StringBuilder): String {
    builder.append(prefix)
    builder.append(value)
    return builder.toString()
}

/**
 * A null value is written as "null".
 */
fun concatWithObject(value: Any?, prefix: String, suffix: String): String {
    return StringBuilder(prefix).append(value).append(suffix).toString()
}

fun concatWithChar(prefix: String, value: Char, suffix: String): String {
    return StringBuilder(prefix).append(value).append(suffix).toString()
}

fun concat(first: String, second: String): String {
    return StringBuilder(first).append(second).toString()
}

fun concatEndingWithChar(first: String, second: String, value: Char): String {
    return StringBuilder(first).append(second).append(value).toString()
}

/**
 * The pattern is compiled again on each call, and in the replacement a dollar sign or backslash is
 * read as a group reference or escape.
 */
fun replaceAllMatches(regex: String, input: String, replacement: String): String {
    val pattern = Pattern.compile(regex)
    return pattern.matcher(input).replaceAll(replacement)
}

fun appendDoubleToString(builder: StringBuilder, prefix: String, value: Double, suffix: String): String {
    builder.append(prefix)
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendToString(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

fun appendListToString(builder: StringBuilder, suffix: String, list: List<*>): String {
    builder.append(list)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Appends the toString form of the Kotlin class for type that the factory returns.
 */
fun appendKotlinClassToString(factory: kotlin.jvm.internal.ReflectionFactory, type: Class<*>, builder: StringBuilder): String {
    builder.append(factory.getOrCreateKotlinClass(type))
    return builder.toString()
}

fun builderWithObject(prefix: String, value: Any?, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix)
}

fun builderOf(first: String, second: String): StringBuilder {
    return StringBuilder(first).append(second)
}

fun builderWithDouble(prefix: String, suffix: String, value: Double): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix)
}

/**
 * Start a group with [key] on [composer] and create a new image.
 */
fun startGroupAndCreateImage(composer: androidx.compose.runtime.Composer, key: Int, first: Int, value: Function2<Any?, Any?, Any?>?, second: Int): ResourceImage {
    // The group opened here stays open, so the caller must end it on the same composer; with
    // second equal to 3, the bit test gives 2 and the image keeps its default tint.
    composer.startReplaceGroup(key)
    // Bit 2 of the mask [second] leaves the image's default tint (the callers pass null then).
    return if ((second and 2) != 0 || value == null) ResourceImage(first) else ResourceImage(first, value)
}

fun putTwo(firstValue: Int, secondValue: Int, firstKey: String, secondKey: String, map: HashMap<String, Int>) {
    // When both keys are equal, secondValue overwrites firstValue.
    map[firstKey] = firstValue
    map[secondKey] = secondValue
}

/**
 * Parameters are checked for null on entry.
 */
fun requireAllNonNull(first: String, second: String, third: String, fourth: String, fifth: String) {
}
