package ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.error.ErrorInfo
import app.resource.ResourceError
import app.ui6.MessageSeverity
import weltatra.android.locus.R

/**
 * The error of a failed load, in place of the content: an error icon (an info icon for an INFO
 * or IDEA [ErrorInfo.severity]) over the error's text
 * (title, message, details and code, as [ErrorInfo.buildMessage] joins them), centered, with a
 * retry button when [onRetry] is given ([actionLabel] names it, "Retry" unless given), under an
 * optional [header].
 */
@Composable
fun ErrorView(
    data: ErrorInfo,
    modifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null,
    actionLabel: String? = null,
    header: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        header?.invoke()
        if (data.severity == MessageSeverity.INFO || data.severity == MessageSeverity.IDEA) {
            // a notice, not a failure
            Icon(Icons.Filled.Info, null, Modifier.size(48.dp), tint = MaterialTheme.colorScheme.primary)
        } else {
            Icon(Icons.Filled.Warning, null, Modifier.size(48.dp), tint = MaterialTheme.colorScheme.error)
        }
        Text(ErrorInfo.buildMessage(data).toString(), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        if (onRetry != null) {
            TextButton(onClick = onRetry) { Text(actionLabel ?: stringResource(R.string.retry)) }
        }
    }
}

/** The error of a failed [ResourceError] state (see the [ErrorInfo] form). */
@Composable
fun ErrorView(state: ResourceError, modifier: Modifier = Modifier, onRetry: (() -> Unit)? = null) {
    ErrorView(state.error, modifier, onRetry)
}
