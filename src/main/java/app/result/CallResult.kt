package app.result

/**
 * The outcome of a call whose caller tells success from failure by type: [SuccessResult] holds
 * the call's data, [ErrorResult] its error.
 */
abstract class CallResult
