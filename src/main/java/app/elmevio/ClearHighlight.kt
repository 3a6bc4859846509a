package app.elmevio

/**
 * Editor event: draws attention to the action info text (ElmeVioEventHandler flashes it between
 * the primary and the accent colour). Carries no data.
 */
object ClearHighlight : ElmeVioEvent() {
    override fun toString(): String = "ClearHighlight"
}
