package app.fragment

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.FlowCollector
import app.search4.ElneViaViewModel


/**
 * Handles one collected flow whose behaviour is picked by kind. The owner and extra values are
 * cast differently in each branch, so a kind paired with the wrong owner or extra fails with
 * ClassCastException on the first emit. Only kinds 0 and 16 are built; any other kind throws.
 */
class FlowHandler(val kind: Int, val owner: Any?, val extra: Any?) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val downstream = owner as FlowCollector<Any?>
                // Picks the first WorkInfo tagged "photo_path:" followed by the observer's path.
                // Nothing is emitted when no tag matches.
                val found = (value as List<*>).firstOrNull {
                    (it as WorkInfo).tags.contains("photo_path:" + (extra as ItemViewModel).photoPath)
                }
                if (found != null) {
                    downstream.emit(found)
                }
            }
            16 -> {
                val downstream = owner as FlowCollector<Any?>
                // The emitted value is ignored, and the preference is re-read and split on ";"
                // each time.
                value as String
                val values = (extra as ElneViaViewModel).whatWordsPref.splitTrimmed(";")
                downstream.emit(values)
            }
            // Kinds that no built site constructs (SuspendInvoker builds 0 for ItemViewModel and 16 for
            // ElneViaViewModel) stand, lines unchanged, in FlowHandlerUnbuiltCases.kt, out of the build.
            else -> throw IllegalStateException("FlowHandler kind $kind is not built")
        }
    }
}
