package app.errors

import app.location2.RouteResult

/**
 * Initializer of a failed [RouteResult] (the init block the result runs once its code and message
 * are set), chosen by [kind].
 */
class ErrorAction(val kind: Int) : (RouteResult) -> Unit {

    override fun invoke(result: RouteResult) {
        when (kind) {
            // An external compute-track service failed or gave no track: the user is offered
            // another router, as for the other failing directions sources.
            12 -> result.offerOtherRouter = true
            else -> throw IllegalStateException("ErrorAction: unknown kind $kind")
        }
    }
}
