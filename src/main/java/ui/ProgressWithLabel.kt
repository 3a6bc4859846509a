package ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText

/**
 * A progress bar across the width of [modifier], filled to [progress] % when it is above 0 and
 * running (indeterminate) otherwise (0 = unknown, -1 = cancelling), with [label] centered below it
 * when given. Without a label it is the bar alone, as tall as [modifier] lets it be.
 */
@Composable
fun ProgressWithLabel(progress: Int = 0, label: AnnotatedText? = null, modifier: Modifier = Modifier) {
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (progress > 0) {
            val fraction = progress.coerceAtMost(100) / 100f
            LinearProgressIndicator({ fraction }, Modifier.fillMaxWidth())
        } else {
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
        if (label != null) {
            Text(
                label.value,
                inlineContent = label.inlineContent,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
