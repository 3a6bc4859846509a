/*
 * Holds either a plain value or a Failure in one untyped field. toString and exceptionOrNull tell
 * the two apart only by checking for Failure.
 */
package app.values

import java.io.Serializable

class Result<out T>(value: Any?) : Serializable {
    public val value: Any? = value

    public companion object {
        @JvmStatic
        public fun exceptionOrNull(value: Any?): Throwable? = (value as? Failure)?.exception
    }

    override fun equals(other: Any?): Boolean = other is Result<*> && value == other.value
    override fun hashCode(): Int = value?.hashCode() ?: 0
    override fun toString(): String = when (value) {
        is Failure -> value.toString()
        else -> "Success($value)"
    }
}
