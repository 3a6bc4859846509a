package app.overlay

/**
 * Filter of the items a map content shows: it decides which items are drawn and hears about each
 * item drawn.
 */
interface ItemFilter {

    /**
     * Called after [item] was drawn in [renderMode].
     */
    fun onItemRendered(item: MapItem?, renderMode: RenderMode?)

    /**
     * True when [mapItem] is to be shown.
     */
    fun matches(mapItem: MapItem): Boolean

    /**
     * True when the filter runs in its alternative mode of operation.
     */
    fun modeOfOperation(): Boolean
}
