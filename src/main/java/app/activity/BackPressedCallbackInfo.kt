package app.activity

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LifecycleOwner
import app.listeners2.Utils

/**
 * Holds a back-press callback together with its optional lifecycle owner.
 * @param owner (optional) the [LifecycleOwner] of the callback.
 * @param callback the callback.
 */
class BackPressedCallbackInfo (
    val owner: LifecycleOwner?,
    val callback: OnBackPressedCallback
) : Any() {
    /**
     * Equal only when both the callback and the owner are equal. A null owner matches only another
     * null owner.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is BackPressedCallbackInfo) {
            return false
        }

        if (callback != other.callback) {
            return false
        }

        if (owner != other.owner) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = callback.hashCode()
        // Combines the fields with the usual 31 multiplier. A null owner contributes 0, which
        // keeps this consistent with equals.
        result = 31 * result + (owner?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OnBackPressedCallbackInfo(callback=$callback, owner=$owner)"
    }
}
