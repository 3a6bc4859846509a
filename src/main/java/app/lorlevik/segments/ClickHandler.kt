/*
 * Adapts an UpdatesDialogFragment into a one-argument callback whose branch is fixed by kind: 0
 * shows a FileItem state, 1 calls requestArea, any other kind dismisses; nonzero kinds need an Int
 * argument and return true.
 */
package app.lorlevik.segments

import app.resource.FileItem

class ClickHandler(
    val owner: UpdatesDialogFragment,
    val kind: Int
) : (Any?) -> Any {

    override fun invoke(param: Any?): Any {
        val dialog = owner
        return when (kind) {
            0 -> {
                dialog.showState(param as FileItem)
                Unit
            }
            1 -> { param as Int; dialog.model.requestArea(); true }
            2 -> { param as Int; dialog.dismiss(); true }
            3 -> { param as Int; dialog.dismiss(); true }
            else -> { param as Int; dialog.dismiss(); true }
        }
    }
}
