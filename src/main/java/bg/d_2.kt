package bg

import app.dialog.BaseDrawerActivity
import app.importer.FileImporter
import app.search3.ImportEvent
import app.search3.SearchCachesFullFragment
import locus.api.objects.geoData.GeoData
import app.ui4.ElmeVioEvent
import kotlin.coroutines.Continuation

/**
 * Event handlers of fragments' compiled screens, handed each event that the view model sends
 * (the events collector runs them as suspend functions: event, continuation). [continuation] is
 * the compiled lambda's slot, null at the building sites.
 * Case 25, SearchCachesFullFragment (with its close action [content]): the view model's plain
 * event (sendDefaultEvent) closes the screen, as the other dialogs' handlers do; the found
 * caches ([ImportEvent], sent by app.search3.GeocacheSearchCoroutine) go to the data import
 * (FileImporter.importDataPoints2, as app.events2.ActionTask 14 imports points) and the screen
 * closes; other events are not its.
 */
class d_2(
    private val fragment: Any?,
    private val content: Any?,
    private val continuation: Any?,
    private val kind: Int,
) : Function2<Any?, Continuation<Any?>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(event: Any?, continuation: Continuation<Any?>): Any? {
        when (kind) {
            25 -> {
                fragment as SearchCachesFullFragment
                if (event === ElmeVioEvent.DEFAULT) {
                    (content as () -> Unit).invoke()
                } else if (event is ImportEvent) {
                    // from its callers: the search's result is a list of points to import
                    FileImporter.importDataPoints2(
                        fragment.requireActivity() as BaseDrawerActivity, event.points as List<GeoData>
                    )
                    (content as () -> Unit).invoke()
                }
            }
            else -> throw IllegalStateException("d_2: case $kind not written")
        }
        return Unit
    }
}
