package app.auth4

import app.resource.FileItem
import app.resource.ResourceSuccess
import com.dradenia.locus.features.firebase.auth.FirebaseAuthActivity

/**
 * Receives the account screen's view-model states, by [kind]: 0 the sign-in result state, which the
 * screen binds as it is; 1 the e-mail check state, whose result (the address with the sign-in
 * providers known for it) sets up the e-mail page. The other e-mail check states change nothing
 * there: their progress and errors go through the result state.
 */
class FirebaseAuthStateHandler(
    private val activity: FirebaseAuthActivity,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(state: Any?): Any? {
        when (kind) {
            0 -> activity.bindState(state as FileItem)
            1 -> if (state is ResourceSuccess) {
                activity.setupEmailLayout(state.item as EmailLoginValidator?)
            }
            else -> throw IllegalArgumentException("unknown case $kind")
        }
        return Unit
    }
}
