package app.exitlog

import app.error.ErrorInfo

/**
 * Ends the running operation with [errorInfo], which the code that catches it reports as the
 * result (for example the data export, which shows it instead of a generic error).
 */
class ExitLogException(@JvmField val errorInfo: ErrorInfo) : Exception(errorInfo.message?.toString())
