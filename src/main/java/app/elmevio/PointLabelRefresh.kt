package app.elmevio

/**
 * Editor event: the label of the selected track point is refreshed (ElmeVioEventHandler updates
 * it for the point selected now, if any). Carries no data.
 */
object PointLabelRefresh : ElmeVioEvent() {
    override fun toString(): String = "PointLabelRefresh"
}
