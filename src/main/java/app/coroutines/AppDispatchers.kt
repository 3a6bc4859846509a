package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Dispatchers the app runs its coroutines on, under the names its callers use.
 */
object AppDispatchers {

    /**
     * Work that runs in the background: the default dispatcher, the same one
     * CoroutineLaunchers.launchBackground uses.
     */
    @JvmStatic
    val background: CoroutineDispatcher
        get() = Dispatchers.Default
}
