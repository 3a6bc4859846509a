package app.fragments

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import o.DialogShower

/**
 * Shows [fragment], a dialog fragment held under its Fragment type, in this activity under [tag]:
 * a dialog already shown under the same tag is replaced (DialogShower.show).
 */
fun FragmentActivity.showFragment(fragment: Fragment, tag: String) {
    DialogShower.show(this, fragment as DialogFragment, tag)
}
