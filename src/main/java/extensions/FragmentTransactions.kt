package extensions

import androidx.fragment.app.FragmentTransaction
import app.map.util.LocusUtils

/**
 * Fade transitions for this transaction, the same for going forward and back
 * ([LocusUtils.setFadeAnimators]).
 */
fun FragmentTransaction.setFadeAnimators(): FragmentTransaction {
    LocusUtils.setFadeAnimators(this)
    return this
}
