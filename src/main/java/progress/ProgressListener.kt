package progress

/**
 * Progress of a running job (a download or an archive extraction): the percent done with the text
 * to show, and whether the job that reports it is paused.
 */
interface ProgressListener {

    /** Progress in percent, 0 to 100, with the text to show (null keeps the shown text). */
    fun onProgress(progress: Int, text: String?)

    /** A listener that belongs to no pausable job is never paused. */
    fun isPaused(): Boolean = false
}
