package app.geo.intent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import weltatra.android.locus.R

/**
 * The answer buttons of the point update dialog ([UpdateConfirmationFragment]): "Overwrite", the
 * waiting test's own choice (its [PointUpdateTest.defaultChoice] title, "Skip" unless set) and
 * "Ignore"; each one stores its choice for the waiting [PointUpdateTest] (choices 1, 2 and 0:
 * [DialogResultAction] kinds 0, 1 and 2), keeps it for the next points when [applyToAll] is
 * checked, and closes the [fragment].
 */
@Composable
fun ConfirmationMessage(applyToAll: MutableState<*>, fragment: UpdateConfirmationFragment) {
    val overwrite = remember(applyToAll, fragment) { DialogResultAction(applyToAll, fragment, 0) }
    val choice = remember(applyToAll, fragment) { DialogResultAction(applyToAll, fragment, 1) }
    val ignore = remember(applyToAll, fragment) { DialogResultAction(applyToAll, fragment, 2) }
    val choiceTitle = PointUpdateTest.current?.defaultChoice ?: R.string.skip
    // Mask 15564: every enabled flag, the unused extras and the modifier take their defaults.
    ComponentsKt.dialogButtons(
        AnnotatedText(R.string.overwrite, arrayOf<AnnotatedText>()), overwrite, true, null,
        AnnotatedText(choiceTitle, arrayOf<AnnotatedText>()), choice, true,
        AnnotatedText(R.string.ignore, arrayOf<AnnotatedText>()), ignore, true,
        null, null, null, currentComposer, 0, 0, 15564,
    )
}

/**
 * The question of the point update dialog: that the point being stored already exists (its name
 * from [PointUpdateTest.currentPoint]), and the "Apply to all" check box bound to [applyToAll]
 * (checked: the answer is used for the following points too, without asking).
 */
@Composable
fun ApplyToAllOption(applyToAll: MutableState<*>) {
    @Suppress("UNCHECKED_CAST")
    val checked = applyToAll as MutableState<Any?>
    val name = PointUpdateTest.currentPoint?.name.orEmpty()
    Text(stringResource(R.string.item_X_already_exist, name), style = MaterialTheme.typography.bodyMedium)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { checked.value = checked.value != true }
            .padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked.value == true, onCheckedChange = { checked.value = it })
        Text(stringResource(R.string.apply_to_all))
    }
}
