package globals

import android.content.Context

/**
 * The application context of the process, set once when the app starts (AppInitializer), for code
 * that runs without a context of its own.
 */
object GlobalContext {

    lateinit var context: Context
}
