package observers

import app.auto.screens.NavigationScreen
import app.carmap.CarMapRenderer
import app.carmap.MapClickedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

/**
 * Blocks that a car screen runs while its lifecycle stays in one state, selected by [kind]; the
 * screen hands them to repeatOnLifecycle, so each run is cancelled when the state is left and
 * started again when it comes back.
 *
 * Kind 3 (NavigationScreen, while resumed): handles the map clicks that the screen's onEvent puts
 * into its eventChannel. A click on a single point or track selects it; a click on several items
 * lists them, and a row of the list selects one (GeoDataClickListener).
 */
class ScreenStateObserver(
    private val screen: Any?,
    session: Any?,
    private val renderer: Any?,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            3 -> {
                val navigation = screen as NavigationScreen
                val mapRenderer = renderer as CarMapRenderer
                (navigation.eventChannel as Flow<*>).collect { event ->
                    if (event is MapClickedEvent) {
                        val items = event.items
                        // A new click replaces what an earlier click selected.
                        navigation.setSelectedPoint(null)
                        navigation.setSelectedTrack(null)
                        if (items.size == 1) {
                            when (val item = items[0]) {
                                is Point -> navigation.setSelectedPoint(item)
                                is Track -> navigation.setSelectedTrack(item)
                            }
                        } else if (items.size > 1) {
                            navigation.setItems(items)
                        }
                        // A selected point moves the camera, so the map is drawn again.
                        mapRenderer.requestRedraw()
                    }
                }
            }
            else -> throw IllegalArgumentException("ScreenStateObserver: no block of kind $kind")
        }
    }
}
