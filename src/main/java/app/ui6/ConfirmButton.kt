package app.ui6

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import weltatra.android.locus.R

/**
 * The confirming button at the bottom of a screen: a full-width button labelled [text] (the
 * "Ok" string when none is given) that runs [onClick].
 */
@Composable
fun ConfirmButton(
    onClick: () -> Unit,
    text: String? = null,
    modifier: Modifier = Modifier,
) {
    Button(onClick = onClick, modifier = modifier.fillMaxWidth().padding(16.dp)) {
        Text(text ?: stringResource(R.string.ok))
    }
}
