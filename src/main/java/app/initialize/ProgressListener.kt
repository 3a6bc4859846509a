package app.initialize

import app.ui6.AnnotatedText

/**
 * Listener attached to the init process' progress reporter (app.widgets.ImageColorAdjuster in its
 * progress mode): it gets every change of a step's state and the overall progress in percent
 * with the text of the running step.
 */
interface ProgressListener {

    /** A step of the process changed its state. */
    fun onItem(item: ProgressItem)

    /** Overall progress of the process (0 to 100) and the info text of the running step. */
    fun onProgress(progress: Int, info: AnnotatedText?)
}
