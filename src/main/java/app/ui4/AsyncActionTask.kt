package app.ui4

import app.progress.TaskContext
import geometry.model.TreeVisitor

/**
 * Progress task that runs one action off the main thread, as [ViewUtils.runAsyncWithDialog] needs:
 * the action runs in [visit] (the worker thread of [TaskContext]) while the progress dialog is
 * shown; the dialog is closed by [TaskContext] once the action returned. The action has no
 * outcome to apply on the main thread. Like the other progress tasks (ServerRequestStep,
 * PurchaseTask) it overrides only visit and finish.
 */
class AsyncActionTask(private val action: () -> Unit) : TreeVisitor(4) {

    override fun visit(taskContext: TaskContext) {
        action()
    }

    override fun finish() {
        // the action's result, if any, is applied by the action itself
    }
}
