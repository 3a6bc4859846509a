@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.sheet

import androidx.compose.material3.SheetValue
import app.fullscreen.ModalState

/**
 * The sheets' `confirmValueChange` callbacks, by [kind]:
 * - 5: the modal card of a [ModalState] screen (`ActionDialogKt.showModalCard`): every change is
 *   allowed; a change to [SheetValue.Hidden] first runs the state's [ModalState.onHidden].
 */
class SheetValueLambda(
    @JvmField val state: Any?,
    @JvmField val kind: Int,
) : (SheetValue) -> Boolean {

    override fun invoke(value: SheetValue): Boolean {
        when (kind) {
            5 -> {
                if (value == SheetValue.Hidden) {
                    (state as ModalState).onHidden()
                }
                return true
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
