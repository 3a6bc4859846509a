package app.compose3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import runtime.ComposerUtils

/**
 * Content of the modal bottom sheet of [ActionDialogKt.showModalCard]: draws the screen
 * [content], handing it a dismiss action that first slides the sheet away ([SheetState.hide] in
 * [scope]) and calls [onDismissRequest] once the sheet is no longer visible, so a screen closing
 * itself animates out like a swipe-down does.
 *
 * @param kind the number of this body in the merged class it comes from (12); not used
 */
@OptIn(ExperimentalMaterial3Api::class)
class ModalSheetContent(
    private val content: ComposableLambda,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismissRequest: Function0<*>,
    @Suppress("unused") private val kind: Int = 12,
) : Function3<ColumnScope, Composer, Int, Any?> {

    override fun invoke(column: ColumnScope, composer: Composer, changed: Int): Any? {
        if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 17) != 16)) {
            val hideThenDismiss: () -> Unit = {
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        onDismissRequest.invoke()
                    }
                }
            }
            // the screen content takes its dismiss action as its only parameter
            content.invoke(hideThenDismiss, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
