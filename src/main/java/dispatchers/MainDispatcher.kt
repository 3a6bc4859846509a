package dispatchers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/** kotlinx.coroutines' main-thread dispatcher (`Dispatchers.Main`) under the name its callers use. */
object MainDispatcher {

    /** `Dispatchers.Main`: runs the launched work on the Android main thread. */
    @JvmStatic
    val dispatcher: MainCoroutineDispatcher
        get() = Dispatchers.Main
}
