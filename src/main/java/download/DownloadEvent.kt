package download

/**
 * An error report being written: the callback that a caller hands to the report (for example
 * AuthResultListener's report of a failed e-mail sign-up) receives it and adds the details that
 * tell what was being done. [details] is the text those details make in the report.
 */
interface DownloadEvent {

    /**
     * The details added so far, one "key: value" line each, in the order they were added.
     */
    fun details(): String
}
