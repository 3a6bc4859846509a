package app.geocache4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import weltatra.android.locus.R

/**
 * The bars of the waypoint edit screen (the same parts as WaypointActionsLambda), told apart by
 * [index]:
 * - 0: the top bar, a back arrow that closes the screen (WaypointEditAction 3) and the title,
 *   "Edit" for an edited waypoint, "Add new waypoint" otherwise;
 * - any other: the actions, "Edit" or "Add" (WaypointEditAction 0: store the waypoint), "Cancel"
 *   (1) and "Guide to" (2: store it and guide to it).
 */
@Composable
fun WaypointEditBar(fragment: WaypointEditFragment, index: Int) {
    val editMode = fragment.viewModel.editMode
    if (index == 0) {
        val onBack = remember(fragment) { WaypointEditAction(fragment, 3) }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = { onBack() }) {
                Icon(painterResource(R.drawable.ic_arrow_complex_left), contentDescription = null)
            }
            Text(
                text = stringResource(if (editMode) R.string.edit else R.string.add_new_waypoint),
                style = MaterialTheme.typography.titleLarge,
            )
        }
    } else {
        val onConfirm = remember(fragment) { WaypointEditAction(fragment, 0) }
        val onCancel = remember(fragment) { WaypointEditAction(fragment, 1) }
        val onGuide = remember(fragment) { WaypointEditAction(fragment, 2) }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(onClick = { onGuide() }) {
                Text(stringResource(R.string.guide_to))
            }
            TextButton(onClick = { onCancel() }) {
                Text(stringResource(R.string.cancel))
            }
            Button(onClick = { onConfirm() }) {
                Text(stringResource(if (editMode) R.string.edit else R.string.add))
            }
        }
    }
}
