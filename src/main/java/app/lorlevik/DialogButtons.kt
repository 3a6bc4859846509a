package app.lorlevik

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import weltatra.android.locus.R

/**
 * Button rows of the compiled dialogs, as (Composer, changed) lambdas, one case a building site.
 * Case 0: the close button of a routing profile's help dialog, which hides the help again.
 */
class DialogButtons(private val case: Int, private val state: Any?) : Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (case) {
            0 -> {
                val shown = state as MutableState<Any?>
                draw(composer) {
                    TextButton(onClick = { shown.value = false }) { Text(stringResource(R.string.close)) }
                }
            }
            else -> throw IllegalStateException("case $case not written")
        }
    }
}
