package app.auth4

import com.dradenia.locus.features.firebase.auth.FirebaseAuthActivity

/**
 * Actions of the account screen, by [kind]: 0 logs out (the toolbar's logout item); 1 and 2 start
 * the Google and the Facebook log-in, run after the warning that the entered e-mail belongs to an
 * account of that provider.
 */
class FirebaseAuthAction(
    private val activity: FirebaseAuthActivity,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> activity.viewModel.authClient.logout()
            1 -> activity.viewModel.authClient.V2(activity)
            2 -> activity.viewModel.authClient.U2(activity)
            else -> throw IllegalArgumentException("unknown case $kind")
        }
    }
}
