package app.initialize

import app.ui6.AnnotatedText
import app.widgets.ImageColorAdjuster

/**
 * Attaches [listener] to this progress reporter of the init process (its progress mode): the
 * stored state changes are replayed to it first, then each new one follows; the progress texts go
 * to the step running at the time. Detached by setting the reporter's listener (scratchMatrix) to
 * null.
 */
fun ImageColorAdjuster.attachListener(listener: InitProcessListener) {
    attach(object : ProgressListener {

        /** The step that reported RUNNING last and has not finished since. */
        private var running: InitializeTask? = null

        override fun onItem(item: ProgressItem) {
            if (item.state == TaskState.RUNNING) {
                running = item.task
            } else if (item.task === running) {
                running = null
            }
            listener.onUpdate(item)
        }

        override fun onProgress(progress: Int, info: AnnotatedText?) {
            val task = running ?: return
            if (info != null) {
                listener.onTextUpdate(task.info.id, info)
            }
        }
    })
}

/**
 * Id of this text object. A step's [InitializeTask.info] is one stored object, so its id names
 * that step (and its row in the initialize dialog).
 */
val AnnotatedText.id: Int
    get() = System.identityHashCode(this)

/**
 * The lines of a progress text that reports several parts (a step in SPECIAL_PROGRESS), one text
 * each, blank lines left out; null when the text has fewer than two such lines.
 */
fun AnnotatedText.progressSplit(): List<AnnotatedText>? {
    val parts = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
    return if (parts.size < 2) null else parts.map { AnnotatedText(it) }
}

/** A progress figure at the end of a text: "45%", "(45 %)", "3/8" or "(3 / 8)". */
private val trailingProgress = Regex("""\s*\(?\s*\d+\s*(%|/\s*\d+)\s*\)?\s*$""")

/**
 * This text without the progress figure at its end (a percentage or a "done / total" count);
 * null when nothing else is left.
 */
fun AnnotatedText.filterProgress(): AnnotatedText? {
    val rest = text.replace(trailingProgress, "")
    return when {
        rest.isBlank() -> null
        rest == text -> this
        else -> AnnotatedText(rest)
    }
}
