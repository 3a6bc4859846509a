package util

import java.io.IOException

/**
 * Shared throw helpers: each member builds its exception from the message pieces it gets and
 * throws it, so a call site reads as one statement (`ThrowHelpers.illegalState("...")`) and the
 * code after it is never reached.
 */
object ThrowHelpers {

    /** State error: `check`-style failures. */
    @JvmStatic
    fun illegalState(message: Any?): Nothing = throw IllegalStateException(message.toString())

    /** Argument error: `require`-style failures. */
    @JvmStatic
    fun illegalArgument(message: Any?): Nothing = throw IllegalArgumentException(message.toString())

    /** Argument error for a value that can't be used (invalid name, key used twice, ...). */
    @JvmStatic
    fun invalidArgument(message: Any?): Nothing = throw IllegalArgumentException(message.toString())

    /** Input/output failure (EOF, unreadable file, failed encoding). */
    @JvmStatic
    fun ioFailure(message: Any?): Nothing = throw IOException(message.toString())

    /** Input/output failure whose message is the four parts joined (text and values in turn). */
    @JvmStatic
    fun ioFailureJoined(part1: Any?, part2: Any?, part3: Any?, part4: Any?): Nothing =
        throw IOException("$part1$part2$part3$part4")

    /** Input/output failure for a position outside the data: message is prefix + value. */
    @JvmStatic
    fun outOfRange(value: Long, prefix: String): Nothing = throw IOException(prefix + value)

    /**
     * Cast that can't succeed: the callers check the value for null first (a null passes a cast),
     * so a non-null value of the impossible type ends here.
     */
    @JvmStatic
    fun impossibleCast(): Nothing = throw ClassCastException()

    /** Search with no matching element (first/last with a predicate, empty list). */
    @JvmStatic
    fun noSuchElement(message: Any?): Nothing = throw NoSuchElementException(message.toString())

    /** Broken internal invariant; a Throwable argument becomes the cause. */
    @JvmStatic
    fun assertionFailed(detail: Any?): Nothing = throw AssertionError(detail)

    /** Argument error whose message is prefix + the offending value. */
    @JvmStatic
    fun illegalArgumentValue(value: Int, prefix: CharSequence): Nothing = throw IllegalArgumentException(prefix.toString() + value)

    /** State error whose message is prefix + the offending value. */
    @JvmStatic
    fun illegalStateValue(value: Any?, prefix: String): Nothing = throw IllegalStateException(prefix + value)

    /** Index error: the builder holds "Index: i, Size: " and the size is appended. */
    @JvmStatic
    fun indexOutOfBounds(size: Int, builder: StringBuilder): Nothing = throw IndexOutOfBoundsException(builder.append(size).toString())
}
