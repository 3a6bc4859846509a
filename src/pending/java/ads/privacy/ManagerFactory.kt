/*
 * Builds a platform-service wrapper picked by the numeric kind given at construction: 0 gives a
 * measurement wrapper, while 1 and every other value give topics wrappers that differ only in
 * their second argument.
 */
package ads.privacy

import android.content.Context
import ads.topics.TopicsManagerWrapper
import app.tasks2.AndroidApiCompat

internal class ManagerFactory(
    private val context: Context,
    private val kind: Int
) : (Context) -> Any {

    override fun invoke(p1: Context): Any {
        return when (kind) {
            0 -> {
                val mgr = AndroidApiCompat.getMeasurementManager(context)
                // The !! makes a null measurement manager throw NullPointerException rather than
                // build a wrapper.
                MeasurementWrapper(mgr!!)
            }
            1 -> {
                val mgr = AndroidApiCompat.getTopicsManager(context)
                TopicsManagerWrapper(mgr, 0)
            }
            else -> {
                val mgr = AndroidApiCompat.getTopicsManager(context)
                TopicsManagerWrapper(mgr, 1)
            }
        }
    }
}
