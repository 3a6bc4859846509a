package app.auth4

import app.action5.SyncCallbackHandler
import app.auth4.LocusWorldUser as AuthUser
import app.billing2.LogResultCallback
import org.greenrobot.eventbus.EventBus
import app.form.UiStateHolder
import app.resource.BackupError
import app.resource.BackupSuccess
import app.user.request.ConfirmRequest

/**
 * Kind 0 of app.auth4.ConfirmUserCoroutine (the e-mail confirmation), moved out lines unchanged; kept out
 * of the build. The only built site (FirebaseAuthLoginHandler) builds kind 1 (GDPR); the built class throws
 * for kind 0.
 */
internal class ConfirmUserCoroutineUnbuiltCases(
    private val user: AuthUser,
    private val manager: EmailAuthViewModel
) {

    /**
     * Confirm EMail of user.
     */
    private suspend fun confirmUser() {

        // try to convert user
        val handler = manager.resultState
        // Must run before the request below, which sends user.idToken.
        fetchIdToken(user, false, LogResultCallback(1))

        // try to perform action
        when (val result = ConfirmRequest(0).execute(user.idToken)) {
            is BackupSuccess -> {

                // set new user on success
                val fbUser = result.user
                // The server response overwrites uid, e-mail and both GDPR timestamps in meta
                // before the success state is set.
                user.uidAs = fbUser.userUid
                user.email = fbUser.email
                user.meta["gdpr_locus_map_confirmed_at"] = fbUser.gdprLocusMapConfirmedAt
                user.meta["gdpr_locus_gis_confirmed_at"] = fbUser.gdprLocusGISConfirmedAt

                // finish activity
                handler.setSuccess(user)

                // notify about confirmed user
                val eventBus = EventBus.getDefault()
                user.isGdprConfirmed()
                // Posted after setSuccess, so listeners see the updated user.
                eventBus.post(SyncCallbackHandler())
            }
            is BackupError -> UiStateHolder.setError(handler, result.error)
        }
    }

}
