package app.resource

import app.error.ErrorInfo

/** The operation failed with [error]. [code] is the failure code the caller gave, if any. */
class BackupError(@JvmField val error: ErrorInfo, @JvmField val code: Int) : BackupResult(error) {

    constructor(error: ErrorInfo) : this(error, error.code)

    /** A failure known only by its [code]. */
    constructor(code: Int) : this(ErrorInfo(code), code)

    /** A failure of unknown cause. */
    constructor() : this(-1)

    /** [error] together with the [code] the caller reports it under. */
    constructor(code: Int, error: ErrorInfo) : this(error, code)

    /**
     * A failure known by its [errorCode] and an optional [message] for the user; [flags] is
     * passed by the callers next to the code and does not change the error.
     */
    constructor(errorCode: Int, flags: Int, message: String?) :
        this(ResourceError.errorOf(errorCode, message), errorCode)

    override fun toString(): String = "BackupError(code=$code, error=$error)"
}
