package panels

/**
 * Tells whether a panel of the main screen may follow its configured visibility (auto-hide or
 * hidden); while it answers false the panel stays visible (it shows something the user must see,
 * such as a coverage warning).
 */
fun interface PanelListener {
    fun canFollowVisibility(): Boolean
}
