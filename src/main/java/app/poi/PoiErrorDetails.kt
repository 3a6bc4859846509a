package app.poi

import app.context.ResourceUtils
import app.error.ErrorInfo
import weltatra.android.locus.R

/**
 * Fills in the texts of an [ErrorInfo] (its init block) for a case of failure picked by [kind].
 * Its one site builds kind 10: the NTRIP caster answered the first request with "404 Distance
 * exceeded" (app.ntrip.DataReadCallback), the caster's refusal when the position the client sends
 * is too far from the mount point's station.
 */
class PoiErrorDetails(private val kind: Int) : (ErrorInfo) -> Unit {

    override fun invoke(error: ErrorInfo) {
        when (kind) {
            10 -> {
                // from its callers: the session ends with this error (ErrorInfo 12000), so the
                // user is told that the position is out of the station's range, with the caster's
                // own answer as the details.
                error.message = ResourceUtils.getStringRes(R.string.out_of_range)
                error.details = "404 Distance exceeded"
            }
            else -> throw IllegalArgumentException("PoiErrorDetails: unknown kind $kind")
        }
    }
}
