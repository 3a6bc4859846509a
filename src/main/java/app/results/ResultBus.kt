package app.results

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Fragment results (the androidx fragment result API) for fragments that wait for the answer of a
 * dialog they open, such as GetStringFragment, which sets its result under its request key.
 */
object ResultBus {

    /**
     * Hands every result set under [requestKey] in [fragment]'s fragment manager (the manager the
     * dialogs it opens are shown in) to [handler] with the key and the result bundle, while
     * [fragment] is at least started.
     */
    fun register(fragment: Fragment, requestKey: String, handler: Function2<String, Bundle, *>) {
        fragment.parentFragmentManager.setFragmentResultListener(requestKey, fragment) { key, bundle ->
            handler.invoke(key, bundle)
        }
    }
}
