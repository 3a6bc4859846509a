package preconditions

import androidx.core.util.Preconditions

object Checks {
    /** Throws IllegalStateException with [message] when [expression] is false. */
    @JvmStatic
    fun checkState(message: String, expression: Boolean) {
        Preconditions.checkState(expression, message)
    }
}
