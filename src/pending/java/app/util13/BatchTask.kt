/*
 * Applies a snapshot of operations to a database target. Each operation is dispatched by its
 * ordinal to the owner's insert or change step, together with its array index.
 */
package app.util13

import app.layout.compose.ErrorReporter
import app.sound.SoundOperation

class BatchTask(
    private val operationsSnapshot: Array<AuthActivity2>,
    private val owner: FixSoundTimer,
    private val target: QueryDatabase
) : suspend (SoundOperation) -> Unit {

    override suspend fun invoke(value: SoundOperation) {
        operationsSnapshot.forEachIndexed { index, operation ->
            when (operation.ordinal) {
                // Ordinal 0 is skipped without doing anything.
                0 -> {
                }

                1 ->
                    owner.applyInsert(target, index)

                2 ->
                    owner.applyChange(target, index)

                else -> {
                    // An unknown ordinal reports failure and returns at once, so later operations
                    // in the snapshot are not applied.
                    ErrorReporter.fail()
                    return
                }
            }
        }
    }
}
