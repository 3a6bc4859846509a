package accounts

import app.dialog.BaseDrawerActivity

/** A feature that works with a user account and can start its login. */
interface AccountActions {

    /** Starts the login to the account from [activity]. */
    fun login(activity: BaseDrawerActivity)
}
