package app.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Results that dialogs hand back through the fragment result API. A dialog such as
 * GetStringFragment is shown in the activity's fragment manager and sets its result there under
 * its "request_key", so a listener is registered with that same manager; it is bound to
 * [fragment]'s lifecycle and is dropped when the fragment is destroyed.
 */
object FragmentResults {

    @JvmStatic
    fun listen(fragment: Fragment, requestKey: String, onResult: (Bundle) -> Unit) {
        fragment.requireActivity().supportFragmentManager
            .setFragmentResultListener(requestKey, fragment) { _, result -> onResult(result) }
    }
}
