package app.auth4

import app.auth4.LocusWorldUser
import app.errors.CodedException
import app.form.UiStateHolder
import app.maps.MapFeatures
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
    private val user: LocusWorldUser,
    private val manager: EmailAuthViewModel
) {

    /**
     * Run the confirmation task selected by [kind].
     */
    suspend fun run() {
        when (kind) {
            // kind 0 (confirmUser): no built site builds it; it stands, lines unchanged, in ConfirmUserCoroutineUnbuiltCases
            0 -> throw IllegalStateException("ConfirmUserCoroutine kind 0 is not built")
            else -> confirmGdpr()
        }
    }

    /**
     * Confirm GDPR section.
     */
    private suspend fun confirmGdpr() {

        // create object
        val fbUser = AsGdprConfirm(
            user.idToken,
            if (MapFeatures.getTrackingState().code in 3000..3999) { // a GIS version, as LocusWorldUser.isGisVersion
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

    /**
     * From its callers: the consent is tracked as "LOCUS_MAP" in a Locus Map version, the config's
     * first version range (0..1999), as LocusWorldUser.isMapVersion reads it.
     */
    private fun isTrackingEnabled(): Boolean = MapFeatures.getTrackingState().code in 0..1999
}
