/*
 * Supplies the text context menu's data and its position from a holder, picked by kind. Kinds 0
 * and 1 pass a callback to owner.dispatcher.observe and expect it to fill a Ref before observe
 * returns; otherwise they throw UninitializedPropertyAccessException. Kind 1 nests a kind-2
 * supplier, which computes the content bounds in window coordinates.
 */
package app.textmenu2

import app.action4.ActionRunnable
import app.actionmode.ActionModeParams
import app.lorlevik.segments.TaskDispatcher
import app.geometry2.Rect2
import app.textmenu.TextContextMenuData
import kotlin.jvm.internal.Ref
import layout.measure.NodeCoordinates

class MenuResultSupplier(
    val owner: ViewActionHolder,
    val source: ActionModeParams,
    val kind: Int
) : Function0<Any> {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val action = owner.dataAction
                val args = TaskDispatcher(source, 11)
                // result is filled by the ActionRunnable while observe runs, and only then read
                // back.
                val result = Ref.ObjectRef<Any?>()
                owner.dispatcher.observe("dataBuilder", action, ActionRunnable(4, result, args))
                val value = result.element
                    ?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")
                return value as TextContextMenuData
            }
            1 -> {
                val action = owner.positionAction
                val args = MenuResultSupplier(owner, source, 2)
                val result = Ref.ObjectRef<Any?>()
                owner.dispatcher.observe("positioner", action, ActionRunnable(4, result, args))
                val value = result.element
                    ?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")
                return value as Rect2
            }
            else -> {
                val node = owner.coordinatesProvider.invoke() as NodeCoordinates
                val value: NodeCoordinates? = if (node.isAttached()) node else null
                // A detached node gives Rect2.ZERO. Otherwise the content bounds are shifted by
                // the window position of local origin 0L.
                return if (value == null) Rect2.ZERO else source.contentBounds(value).translateByOffset(value.localToWindow(0L))
            }
        }
    }
}
