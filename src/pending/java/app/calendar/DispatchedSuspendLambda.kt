package app.calendar

import app.ui8.SettingsHolder
import priority.InputPriority
import tasks.TaskScope

/**
 * Runs [SettingsHolder.runWithPriority]; [variant] 0 uses the default priority, any other value user input.
 */
class DispatchedSuspendLambda(
    private val settingsHolder: SettingsHolder,
    private val variant: Int
) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        // Only variant 0 gets the default priority; every other value, negative ones included,
        // uses user-input priority.
        when (this.variant) {
            0 -> settingsHolder.runWithPriority(InputPriority.Default)
            else -> settingsHolder.runWithPriority(InputPriority.UserInput)
        }
    }

}
