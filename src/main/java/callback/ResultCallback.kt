package callback

/**
 * Answer handler of a store/server request (ServerHelper.executeRequest): [handleValue] gets the
 * result of a request that succeeded, [handleCode] the error code of one that failed.
 */
abstract class ResultCallback {

    /** Called with the request's result when it succeeded. */
    abstract fun handleValue(value: Any)

    /** Called with the error code when the request failed. */
    abstract fun handleCode(code: Int)
}
