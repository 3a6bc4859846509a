package account

/**
 * A panel that shows the cloud-storage account of the geotagged-media module. It travels as the
 * payload of a bus.ServiceEvent; the module reads the account while the session is signed in and
 * lets a tasks.AccountStateTask show the state on the main thread.
 */
interface AccountPanel {

    /** The signed-in account's name, or null when the panel knows none. */
    fun getAccount(): String?

    /**
     * Shows the sign-in state.
     *
     * @param loggedIn whether the session is signed in
     * @param account the account to show, null when signed out
     */
    fun showAccountState(loggedIn: Boolean, account: String?)
}
