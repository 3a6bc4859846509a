package app.window

/**
 * Callbacks of the dialog windows merged into one class; [kind] selects the body.
 */
class DialogLambdas(@JvmField val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // The click handler of a dialog's card (app.compose.ComposeLambda kind 15): it takes the
            // tap so that it does not reach the scrim around the card, whose click dismisses the
            // dialog; the tap itself changes nothing.
            0 -> return
            else -> throw IllegalStateException("DialogLambdas: case $kind not written")
        }
    }
}
