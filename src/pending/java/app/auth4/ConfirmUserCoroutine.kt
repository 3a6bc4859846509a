package app.auth4

import app.action5.SyncCallbackHandler
import app.auth4.LocusWorldUser as AuthUser
import app.billing2.LogResultCallback
import org.greenrobot.eventbus.EventBus
import app.errors.CodedException
import app.form.UiStateHolder
import app.locus.util2.ConfigHolder
import app.resource.BackupError
import app.resource.BackupSuccess
import app.user.model.AsGdprConfirm
import app.user.request.ConfirmRequest

/**
 * Runs one confirmation step for a user. kind 0 confirms the e-mail, and any other value confirms
 * GDPR.
 */
class ConfirmUserCoroutine(
    private val kind: Int,
    private val user: AuthUser,
    private val manager: EmailAuthViewModel
) {

    /**
     * Run the confirmation task selected by [kind].
     */
    suspend fun run() {
        when (kind) {
            0 -> confirmUser()
            else -> confirmGdpr()
        }
    }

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

    /**
     * Confirm GDPR section.
     */
    private suspend fun confirmGdpr() {

        // create object
        val fbUser = AsGdprConfirm(
            user.idToken,
            if (ConfigHolder.isGisVersion) {
                "LOCUS_GIS"
            } else if (isTrackingEnabled()) {
                "LOCUS_MAP"
            } else {
                // Checked before any request is sent. GIS builds take precedence over the tracking
                // check. The exception leaves run() uncaught.
                throw CodedException(
                    "Version not support for confirm task",
                    13
                )
            }
        )

        // try to perform action
        when (val result = ConfirmRequest(1).execute(fbUser)) {
            is BackupSuccess -> manager.processResult(user)
            is BackupError -> UiStateHolder.setError(manager.resultState, result.error)
        }
    }
}
