package routing

import android.app.Activity
import android.content.Context
import app.callback3.DirectionsSource
import app.directions.ComputeTypeRegistry
import app.list.ListItemParams

/**
 * The route sources ("routers") by id, under the name that the navigation-source preference and
 * its settings button use. Ids 5 to 8 are the built-in routers; any other id is the hash code of an
 * external route provider's package name. The registry that creates, caches and describes them is
 * ComputeTypeRegistry, so both members hand on to it.
 */
object Routers {

    /**
     * The shared source for this id. An id that matches no router gives the default router.
     */
    @JvmStatic
    fun getRouter(id: Int): DirectionsSource = ComputeTypeRegistry.getComputer(id)

    /**
     * The list entry that describes the router with this id.
     */
    @JvmStatic
    fun getListItem(id: Int): ListItemParams = ComputeTypeRegistry.INSTANCE.getItem(id)
}

/**
 * Whether the router can be used now. With an activity this is canStart, which opens the unlock
 * flow only when runCheckEnable asks for it. Without one no flow can be opened, so it is the
 * router's own availability check.
 */
fun DirectionsSource.isAvailable(context: Context, runCheckEnable: Boolean): Boolean =
    if (context is Activity) canStart(context, runCheckEnable) else isEnabledByDefault()
