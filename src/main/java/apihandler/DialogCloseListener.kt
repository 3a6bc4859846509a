package apihandler

/**
 * Click step of a panel button (PanelButtons.setButton) on the API handler's result screen; [kind]
 * says which button. Kind 0, "Close": the click is accepted (true), so the panel runs its
 * closeAfter step, which finishes the screen (ApiHandlerActivity sets it).
 */
class DialogCloseListener(private val kind: Int) : (Int) -> Boolean {

    override fun invoke(buttonId: Int): Boolean {
        return when (kind) {
            0 -> true
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
