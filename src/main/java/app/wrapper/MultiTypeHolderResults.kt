package app.wrapper

import app.error.ErrorInfo
import resultfactory.ResultFactory

/**
 * The result names that MultiTypeHolder's elevation-grid reader (type 16) uses on ErrorInfo.
 */

/** A factory whose success() is ErrorInfo.ok(): code 0, no message. */
internal val ErrorInfo.Companion.FACTORY: ResultFactory
    get() = OkResults

private object OkResults : ResultFactory {
    override fun success(): ErrorInfo = ErrorInfo.ok()
}

/** The exception behind a failed result (ErrorInfo.exception). */
internal var ErrorInfo.cause: Throwable?
    get() = exception
    set(value) {
        exception = value
    }
