/*
 * Two behaviours share one suspend function type, chosen by kind. Kind 0 runs owner.transact on a
 * SoundOperation. Any other kind treats the value as a QueryDatabase and runs a kind-0 task inside
 * an IMMEDIATE transaction.
 */
package app.util13

import android.database.SQLException
import app.sound.SoundOperation

class SuspendingQueryTask(
    private val owner: FixSoundTimer,
    private val kind: Int
) : suspend (Any?) -> Any? {

    override suspend fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> owner.transact(value as SoundOperation)
            else -> {
                val db = value as QueryDatabase
                // A skipped database and a SQLException both yield an empty set instead of
                // propagating.
                if (db.shouldSkip()) {
                    emptySet<Any?>()
                } else {
                    try {
                        db.withTransaction(
                            SettingsItemLambda.IMMEDIATE,
                            SuspendingQueryTask(owner, 0)
                        ) as Set<*>
                    } catch (e: SQLException) {
                        emptySet<Any?>()
                    }
                }
            }
        }
    }
}
