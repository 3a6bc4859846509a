/*
 * Wraps one of three gesture detector calls as a suspend function of a scope, and the scope
 * argument is never used. Kind 1 and kind 0 pick their own detector, and any other kind builds
 * start, end and item callbacks around owner.
 */
package app.coroutines.layout

import app.editor.EditorTextWatcher
import app.list.AppListItem
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a gesture detector on [source] that reports to [owner]; [kind] selects the detector.
 */
class DispatchSuspendLambda(
    val source: q4.a0_2,
    val owner: GestureObserver,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // The watcher is built around owner, so events go to the same observer as in the other
            // branches.
            1 -> z1.c_2.i(source, EditorTextWatcher(owner, null, 2))
            0 -> detectGestures(source, owner)
            else -> z1.b1_2.g(
                source,
                StartCallback(owner, 0),
                EndCallback(owner, 0),
                EndCallback(owner, 1),
                AppListItem(owner, 11),
            )
        }
    }
}
