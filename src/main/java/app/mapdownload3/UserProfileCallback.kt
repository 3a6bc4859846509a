package app.mapdownload3

import app.auth4.LocusWorldUser
import app.error.ErrorInfo
import app.resource.Callback2
import app.toast.Toaster

/**
 * Answer of a user request ([app.account2.UserManager2.fetchUser]) made for the map download,
 * chosen by [kind]:
 * - 29: the user's store profile (the points the user has), which the download of a purchasable
 *   map waits for: the profile of the loaded user is kept in the view model [target] and the
 *   download of [name] starts again with it. A failed request shows its error and the download
 *   does not start.
 */
class UserProfileCallback(
    private val name: Any?,
    private val kind: Int,
    private val target: Any?
) : Callback2<Any?> {

    init {
        require(kind == 29) { "UserProfileCallback: unknown kind $kind" }
    }

    override fun onSuccess(result: Any?) {
        val viewModel = target as MapDownloadViewModel
        val user = result as LocusWorldUser
        val store = user.store
        if (store == null) {
            // a user without store data can't go on: asking again would only repeat the request
            Toaster.showUnsuccessful()
            return
        }
        viewModel.userProfileStore = store
        viewModel.startDownload(name as String)
    }

    override fun onFailed(error: ErrorInfo) {
        Toaster.showError(error)
    }
}
