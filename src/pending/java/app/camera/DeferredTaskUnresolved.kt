package app.camera

// Parts of DeferredTask that no site in the program builds, kept out of the build: the secondary
// constructors (a TaskTarget owner; the CameraDispatcher one that builds kind 0, whose case is in
// DeferredTaskLibraryCopies), kind 3 (androidx.core LocationManagerCompat's status callback under
// invented names) and kind 4 (InitializeFragment's progress line, from an InitializeAppProgressData
// that is declared nowhere; the fragment posts its own updates). Moved here unchanged.

import app.camera7.CameraDispatcher
import app.config.ConfigEntry
import app.initialize.InitializeFragment
import app.location.PassiveLocationProvider
import app.progress.InitializeAppProgressData
import app.providers.ProviderHolder
import app.task.TaskTarget

private class DeferredTaskUnresolved(val target: Any?, val index: Int, val argument: Any?, val kind: Int) {

    /**
     * Same as the primary constructor with argument and index given in the other order.
     */
    constructor(owner: TaskTarget, argument: Any?, index: Int, kind: Int) : this(owner, index, argument, kind)

    /**
     * Always builds kind 0; adapter is not stored.
     */
    constructor(
        dispatcher: CameraDispatcher,
        @Suppress("UNUSED_PARAMETER") adapter: AuthActivity2,
        entry: ConfigEntry,
        index: Int,
    ) : this(dispatcher, index, entry, 0)


    fun run() {
        when (kind) {
            3 -> {
                ((target as ProviderHolder).provider as PassiveLocationProvider)
                    .onProviderStatusChanged(index, argument)
            }
            4 -> {
                val theme = target as InitializeFragment
                val state = argument as InitializeAppProgressData?
                val bodyText = state?.value?.text ?: ""
                theme.tvCurrentInfo.text = bodyText
                // Index is shown as a percentage, e.g. 42 gives "42 %".
                theme.tvProgress.text = "$index %"
            }
        }
    }
}
