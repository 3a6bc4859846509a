package app.auth4

import android.view.View
import com.dradenia.locus.features.firebase.auth.FirebaseAuthActivity

/**
 * Clicks on the sign-in buttons of the account screen's first page, by [kind]: 0 starts the Google
 * log-in, 1 the Facebook log-in, 2 opens the e-mail page (only the address is asked for first).
 */
class FirebaseAuthClickListener(
    private val activity: FirebaseAuthActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.viewModel.authClient.V2(activity)
            1 -> activity.viewModel.authClient.U2(activity)
            2 -> activity.setupEmailLayout(null)
            else -> throw IllegalArgumentException("unknown case $kind")
        }
    }
}
