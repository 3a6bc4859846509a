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
 * The bottom bar of a form: a full-width "Submit" button ([text] instead when given) that runs
 * [onSubmit]; it can be pressed only while [enabled] (a form being loaded or sent is not).
 */
@Composable
fun SubmitBar(
    enabled: Boolean,
    onSubmit: () -> Unit,
    text: String? = null,
    modifier: Modifier = Modifier,
) {
    Button(
        onClick = onSubmit,
        enabled = enabled,
        modifier = modifier.fillMaxWidth().padding(16.dp),
    ) {
        Text(text ?: stringResource(R.string.submit))
    }
}
