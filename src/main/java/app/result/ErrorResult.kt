package app.result

import app.error.ErrorInfo

/** A failed call: [error] is what went wrong (its code, message and the exception behind it). */
class ErrorResult(@JvmField val error: ErrorInfo) : CallResult() {

    override fun toString(): String = "ErrorResult(error=$error)"
}
