package app.progress

/**
 * Receives the progress of a long file operation (e.g. walking the entries of a ZIP archive).
 */
interface ProgressCallback {

    /**
     * @param progress percent done, 0..100
     * @param message  what is being done now (e.g. "analyzing" or "working")
     * @param fileName name of the file being processed
     */
    fun onProgress(progress: Int, message: String, fileName: String)
}
