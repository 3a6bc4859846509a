package app.auth4

import androidx.lifecycle.viewModelScope
import app.form.UiStateHolder
import com.dradenia.locus.features.firebase.auth.FirebaseAuthActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Buttons of the account screen's steps after sign-in, for [user], by [kind]: 0 "check" reloads the
 * user to see whether the e-mail was verified meanwhile, 1 sends the verification e-mail again, 2
 * "continue" confirms the terms (GDPR) for the user on the server. The button's id is passed in and
 * not needed; true tells the buttons panel that the click was handled.
 */
class FirebaseAuthLoginHandler(
    private val activity: FirebaseAuthActivity,
    private val user: LocusWorldUser,
    private val kind: Int
) : (Int) -> Any? {

    override fun invoke(buttonId: Int): Any? {
        val viewModel = activity.viewModel
        when (kind) {
            0 -> viewModel.authClient.Y2(user)
            1 -> viewModel.authClient.c3(user)
            2 -> {
                UiStateHolder.showLoading(viewModel.resultState, 0, null, null, null, 15)
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    ConfirmUserCoroutine(1, user, viewModel).run()
                }
            }
            else -> throw IllegalArgumentException("unknown case $kind")
        }
        return true
    }
}
