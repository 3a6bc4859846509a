package app.lorlevik

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.store.items.ItemRegistry
import app.ui6.AnnotatedText

/**
 * Helpers for the avoid switches that a routing source draws in its options (GraphHopperSource).
 */
object RouteOptionCards {

    /**
     * The switches can be changed only with an active basic subscription, the same check under
     * which GraphHopperSource asks the server for route details.
     */
    @JvmStatic
    @Composable
    fun isEnabled(): Boolean = remember { ItemRegistry.getBasicItem().isActive() }

    /**
     * A switch title from a string resource.
     */
    @JvmStatic
    fun getText(resId: Int): AnnotatedText = AnnotatedText(resId)
}
