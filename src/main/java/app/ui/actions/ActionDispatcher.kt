package app.ui.actions

import app.storeitems.ButtonsBarButton
import app.strings.toText
import weltatra.android.locus.R

/**
 * The geocache menu button of the point actions (PointDetailsUi.addPointActions, button 1344):
 * kind 0 sets the button up, kind 1 is its click, which runs [action].
 */
class ActionDispatcher(@JvmField val action: () -> Unit, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val button = p1 as ButtonsBarButton
                button.title = button.toText(R.string.geocaching)
                button.onClick = ActionDispatcher(action, 1)
            }
            1 -> action()
            else -> throw IllegalStateException("case $kind not written")
        }
        return Unit
    }
}
