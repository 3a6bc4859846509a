package app.elmevio

/**
 * Editor event: the map labels changed and are redrawn (ElmeVioEventHandler invalidates the
 * labels view of the map screen). Carries no data.
 */
object ResetEvent : ElmeVioEvent() {
    override fun toString(): String = "ResetEvent"
}
