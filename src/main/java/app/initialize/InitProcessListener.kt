package app.initialize

import app.ui6.AnnotatedText

/**
 * One change of a step of the init process, as [InitProcessListener.onUpdate] receives it.
 */
typealias AddMapsBackAction = ProgressItem

/**
 * Listener of the init process (the initialize dialog), attached to its progress reporter with
 * [attachListener]: it gets every change of a step's state, and the progress texts of the running
 * step under the id of that step's [InitializeTask.info].
 */
interface InitProcessListener {

    /** A step of the process changed its state. */
    fun onUpdate(state: AddMapsBackAction)

    /** The step whose info has the id [id] reports its progress with the text [textData]. */
    fun onTextUpdate(id: Int, textData: AnnotatedText)
}
