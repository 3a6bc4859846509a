package app.fragment

import androidx.fragment.app.FragmentTransaction
import extensions.setFadeAnimators

/**
 * Set-up of fragment transactions that place a fragment into a part of a screen (such as a map
 * preview in a detail's overview).
 */
object TransactionUtils {

    /** The added or removed fragment fades in and out, also when going back. */
    @JvmStatic
    fun configure(transaction: FragmentTransaction): FragmentTransaction =
        transaction.setFadeAnimators()
}
