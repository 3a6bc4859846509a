/*
 * Wraps a throwable as a serializable value whose equality and hash follow the wrapped exception.
 */
package app.values

import java.io.Serializable

class Failure(
    @JvmField
    val exception: Throwable
) : Serializable {
    override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
    override fun hashCode(): Int = exception.hashCode()
    override fun toString(): String = "Failure($exception)"
}
