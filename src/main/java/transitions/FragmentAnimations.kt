package transitions

import androidx.fragment.app.FragmentTransaction
import weltatra.android.locus.R

/**
 * Default animations of fragment changes in a screen's container: the new fragment slides in from
 * the left and the old one slides out, also when going back (the app's slide animations, as the
 * side panel used for replacing its fragments).
 */
object FragmentAnimations {

    @JvmStatic
    fun apply(transaction: FragmentTransaction) {
        transaction.setCustomAnimations(
            R.anim.slide_in_left,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_left)
    }
}
