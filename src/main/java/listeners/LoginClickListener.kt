package listeners

import accounts.AccountActions
import app.dialog.BaseDrawerActivity

/**
 * Click listener of a panel button (PanelButtons.setButton hands it the button id). Kind 16 is the
 * login button of the geotagged-media module's file-browser panel: it starts the module's sign-in
 * from the browser activity. No site builds other kinds.
 */
class LoginClickListener(
    private val kind: Int,
    private val target: Any,
    private val activity: Any
) : (Int) -> Any? {

    override fun invoke(buttonId: Int): Any? {
        when (kind) {
            16 -> (target as AccountActions).login(activity as BaseDrawerActivity)
            else -> throw IllegalStateException("case $kind not written")
        }
        return Unit
    }
}
