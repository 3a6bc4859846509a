/*
 * Wraps a native KeyEvent; equality, hash code and text all delegate to the wrapped event.
 */
package app.input4

import android.view.KeyEvent

/**
 * Wrapper around a native Android [KeyEvent].
 */
class KeyEventWrapper(val nativeKeyEvent: KeyEvent) {

    /**
     * Wrappers of equal events count as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is KeyEventWrapper && nativeKeyEvent == other.nativeKeyEvent

    override fun hashCode(): Int = nativeKeyEvent.hashCode()

    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
    }
}
