package tasks

import account.AccountPanel

/**
 * Task posted to the main thread (ViewUtils.runOnMainThreadDelayed) that shows an account state on
 * an [AccountPanel]. Kind 2 is the geotagged-media module's state update (its onEvent); no site
 * builds other kinds.
 */
class AccountStateTask(
    private val loggedIn: Boolean,
    private val panel: AccountPanel,
    private val account: String?,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            2 -> panel.showAccountState(loggedIn, if (loggedIn) account else null)
            else -> throw IllegalStateException("case $kind not written")
        }
        return Unit
    }
}
