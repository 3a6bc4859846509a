package app.compose

/**
 * Supplies the horizontal offset of an indicator; [callback], when set, is run to ask for a new
 * offset.
 */
interface HorizontalOffsetProvider {
    val callback: (() -> Unit)?
}
