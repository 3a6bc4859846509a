package app.fullscreen

/**
 * A screen presented as a modal bottom sheet (`app.compose3.ActionDialogKt.showModalCard` draws
 * it; `showStateContent` picks that presentation by this class).
 *
 * @param skipPartiallyExpanded whether the sheet skips its half-open state and opens (and closes)
 * in full: the sheet state's own flag
 * @param onHidden runs when the sheet is about to be hidden (swiped down, a tap on the scrim, back),
 * before the screen's dismiss request, so the screen can set its result first
 */
class ModalState(
    @JvmField val skipPartiallyExpanded: Boolean,
    @JvmField val onHidden: () -> Unit,
) {

    /**
     * The form the callers use: bit 1 of [defaultsMask] leaves [skipPartiallyExpanded] at its
     * default, true (the sheet opens in full: it shows a whole screen).
     */
    constructor(defaultsMask: Int, onHidden: () -> Unit) : this(
        defaultsMask and 1 != 0,
        onHidden,
    )
}
